/*
 * Builds a debug screen of toggle rows. Each row shows the current value of a BetaEsnPolicy flag
 * and flips it on tap. One more row edits a custom Firebase property through an input dialog, and
 * another starts the star rating flow. onCreate wires every row from the view binding. The
 * dialog's answer comes back through onClick, matched by its tag, which stores the text and may
 * pass it to AnalyticsLogger; onResume rereads the stored property so its label stays current.
 * Every flag read and write goes through the application context, not the activity.
 */
package fusion.link.remote.ui.activity;

import analytics.AnalyticsLogger;
import analytics.BetaEsnPolicy;
import analytics.DialogUtils;
import app.ui.binding.DebugSettingsBinding;
import rating.StarRatingManager;
import text.TextFormatter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

@SuppressWarnings({"PMD.TooManyFields"})
public final class DebugSettingsActivity
        extends BaseTitleBarPhoneActivity
        implements DialogUtils.DialogResultListener {
    // View binding for the whole screen; every row and label field below is taken from it in
    // onCreate.
    private DebugSettingsBinding binding2;

    private LinearLayout dspIntervalRow;
    private TextView dspIntervalValue;
    private LinearLayout backgroundIntervalRow;
    private TextView backgroundIntervalValue;
    private LinearLayout backgroundVersionRow;
    private TextView backgroundVersionValue;
    private LinearLayout betaEsnRow;
    private TextView betaEsnValue;
    private LinearLayout ignoreUnitVersionRow;
    private TextView ignoreUnitVersionValue;
    private LinearLayout customFirebasePropRow;
    private TextView customFirebasePropValue;
    // Unlike the other rows it has no value label; it is only made clickable and given a listener.
    private LinearLayout appRatingRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait and tablets to landscape.
        int requestedOrientation =
                !FusionLinkApplication.isTablet()
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(requestedOrientation);
        // Set before the binding is inflated so the inflated views use this theme.
        setTheme(R.style.Theme_Fusion_Redesign);

        binding2 = DebugSettingsBinding.inflate(getLayoutInflater());

        setContentView(binding2.getRoot());

        setLeftToolbarButtonVisibility(View.VISIBLE);
        setRightToolbarButtonVisibility(View.GONE);

        this.shouldShowBottomPlayingView(false);

        setLeftButtonAsBack();

        // Each toggle row follows one pattern: show the current flag on its label, then on tap
        // write the negated value and read it back to choose the label. The label therefore shows
        // what the policy reports after the write, not an assumed value. Row and label are
        // null-checked separately, so either can be absent without breaking the other.
        backgroundIntervalRow = binding2.debugSupInterval;
        backgroundIntervalValue = binding2.supIntervalValue;
        if (backgroundIntervalValue != null) {
            Context context = FusionLinkApplication.getContext();
            if (BetaEsnPolicy.isBackgroundUpdateCheckDebugInterval(context)) {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_SUP_INTERVAL_VALUE_15_MIN, backgroundIntervalValue);
            } else {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_SUP_INTERVAL_VALUE_1_WEEK, backgroundIntervalValue);
            }
        }
        if (backgroundIntervalRow != null) {
            backgroundIntervalRow.setClickable(true);
            backgroundIntervalRow.setFocusable(true);
            // Besides flipping the interval between the 15 minute and one week labels, this is the
            // only row that calls initSoftwareUpdateCheckWorker after its toggle.
            backgroundIntervalRow.setOnClickListener(view -> {
                Context baseContext = FusionLinkApplication.getContext();
                BetaEsnPolicy.setBackgroundUpdateCheckDebugInterval(
                        baseContext,
                        !BetaEsnPolicy.isBackgroundUpdateCheckDebugInterval(baseContext));
                if (backgroundIntervalValue != null) {
                    if (BetaEsnPolicy.isBackgroundUpdateCheckDebugInterval(baseContext)) {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_SUP_INTERVAL_VALUE_15_MIN, backgroundIntervalValue);
                    } else {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_SUP_INTERVAL_VALUE_1_WEEK, backgroundIntervalValue);
                    }
                }
                // Runs after the write, so anything it reads from BetaEsnPolicy already sees the
                // new interval.
                FusionLinkApplication.getInstance().initSoftwareUpdateCheckWorker();
            });
        }


        // The DSP notification row toggles the SelveVel check interval, labelled two minutes when
        // set and one day otherwise; its tap calls nothing beyond the policy and the label.
        dspIntervalRow = binding2.dspNotificationPopup;
        dspIntervalValue = binding2.dspNotificationIntervalValue;
        if (dspIntervalValue != null) {
            Context context = FusionLinkApplication.getContext();
            if (BetaEsnPolicy.isSelveVelCheckDebugInterval(context)) {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_DSP_NOTIFICATION_POPUP_2_MIN, dspIntervalValue);
            } else {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_DSP_NOTIFICATION_POPUP_1_DAY, dspIntervalValue);
            }
        }

        if (dspIntervalRow != null) {
            dspIntervalRow.setClickable(true);
            dspIntervalRow.setFocusable(true);
            dspIntervalRow.setOnClickListener(view -> {

                Context baseContext = FusionLinkApplication.getContext();
                BetaEsnPolicy.setSelveVelCheckDebugInterval(
                        baseContext,
                        !BetaEsnPolicy.isSelveVelCheckDebugInterval(baseContext));
                if (dspIntervalValue != null) {
                    if (BetaEsnPolicy.isSelveVelCheckDebugInterval(baseContext)) {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_DSP_NOTIFICATION_POPUP_2_MIN, dspIntervalValue);
                    } else {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_DSP_NOTIFICATION_POPUP_1_DAY, dspIntervalValue);
                    }
                }
            });
        }


        // Toggles whether the last background check version is overridden, labelled with the
        // shared on and off strings.
        backgroundVersionRow = binding2.ignoreLastChecks;
        backgroundVersionValue = binding2.ignoreLastChecksValue;
        if (backgroundVersionValue != null) {
            Context context = FusionLinkApplication.getContext();
            if (BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(context)) {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_ON_VALUE, backgroundVersionValue);
            } else {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_OFF_VALUE, backgroundVersionValue);
            }
        }

        if (backgroundVersionRow != null) {
            backgroundVersionRow.setClickable(true);
            backgroundVersionRow.setFocusable(true);
            backgroundVersionRow.setOnClickListener(view -> {
                Context baseContext = FusionLinkApplication.getContext();
                BetaEsnPolicy.setOverrideLastBackgroundCheckVersion(
                        baseContext,
                        !BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(baseContext));
                if (backgroundVersionValue != null) {
                    if (BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(baseContext)) {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_ON_VALUE, backgroundVersionValue);
                    } else {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_OFF_VALUE, backgroundVersionValue);
                    }
                }
            });
        }

        // Toggles whether the current unit version is ignored; the setter here is
        // ignoreCurrentUnitVersion, which takes the new boolean.
        ignoreUnitVersionRow = binding2.ignoreUnitSoftware;
        ignoreUnitVersionValue = binding2.ignoreUnitSoftwareValue;
        if (ignoreUnitVersionValue != null) {
            Context context = FusionLinkApplication.getContext();
            if (BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(context)) {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_ON_VALUE, ignoreUnitVersionValue);
            } else {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_OFF_VALUE, ignoreUnitVersionValue);
            }
        }
        if (ignoreUnitVersionRow != null) {
            ignoreUnitVersionRow.setClickable(true);
            ignoreUnitVersionRow.setFocusable(true);
            ignoreUnitVersionRow.setOnClickListener(view -> {
                Context baseContext = FusionLinkApplication.getContext();
                BetaEsnPolicy.ignoreCurrentUnitVersion(
                        baseContext,
                        !BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(baseContext));
                if (ignoreUnitVersionValue != null) {
                    if (BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(baseContext)) {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_ON_VALUE, ignoreUnitVersionValue);
                    } else {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_OFF_VALUE, ignoreUnitVersionValue);
                    }
                }
            });
        }

        // Toggles use of the beta ESN through useBetaESN, with the same read, negate, write and
        // reread steps.
        betaEsnRow = binding2.betaEsm;
        betaEsnValue = binding2.betaEsnValue;
        if (betaEsnValue != null) {
            Context context = FusionLinkApplication.getContext();
            if (BetaEsnPolicy.shouldUseBetaESN(context)) {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_ON_VALUE, betaEsnValue);
            } else {
                TextFormatter.setTextFromResource(this, R.string.DEBUG_OFF_VALUE, betaEsnValue);
            }
        }
        if (betaEsnRow != null) {
            betaEsnRow.setClickable(true);
            betaEsnRow.setFocusable(true);
            betaEsnRow.setOnClickListener(view -> {
                Context baseContext = FusionLinkApplication.getContext();
                BetaEsnPolicy.useBetaESN(
                        baseContext,
                        !BetaEsnPolicy.shouldUseBetaESN(baseContext));
                if (betaEsnValue != null) {
                    if (BetaEsnPolicy.shouldUseBetaESN(baseContext)) {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_ON_VALUE, betaEsnValue);
                    } else {
                        TextFormatter.setTextFromResource(DebugSettingsActivity.this, R.string.DEBUG_OFF_VALUE, betaEsnValue);
                    }
                }
            });
        }

        // This row does not toggle: it shows the stored text, and tapping opens an input dialog.
        // The new value is saved only later, in onClick.
        customFirebasePropRow = binding2.customFirebaseProp;
        customFirebasePropValue = binding2.customFirebasePropValue;
        if (customFirebasePropValue != null) {
            Context context = FusionLinkApplication.getContext();
            // Read again in onResume, so the label also matches the stored value after the screen
            // comes back.
            customFirebasePropValue.setText(BetaEsnPolicy.getCustomFirebaseProp(context));
        }
        if (customFirebasePropRow != null) {
            View viewFirebaseProp = customFirebasePropRow;
            viewFirebaseProp.setClickable(true);
            viewFirebaseProp.setFocusable(true);
            viewFirebaseProp.setOnClickListener((view) -> {
                // The tag passed here is the one onClick checks; if the two differ, the entered
                // text is never shown or saved.
                DialogUtils.showDialog(getSupportFragmentManager(),
                        DialogUtils.createInputDialog("Custom Firebase Property",
                                "Set Property Value",
                                null,
                                getString(R.string.DLG_ENABLE_BUTTON),
                                getString(R.string.DLG_DISMISS_BUTTON)),
                        "dialog_tag_custom_firebase_property");
            });
        }

        this.appRatingRow = binding2.startRatingFlow;

        if (this.appRatingRow != null) {
            this.appRatingRow.setClickable(true);
            this.appRatingRow.setFocusable(true);
        }

        // The rating state is observed for this activity's lifecycle through
        // DebugSettingsObserver, which hands each value to a DebugFeedbackHandler built from this
        // activity.
        StarRatingManager.Instance.getStarRatingState().observe(this, new DebugSettingsObserver(new DebugFeedbackHandler(this)));

        if (this.appRatingRow != null) {
            // The listener is attached only after the observer is registered, so a flow started by
            // a tap has its state changes observed.
            this.appRatingRow.setOnClickListener(view -> {
                StarRatingManager.Instance.startRatingFlow(DebugSettingsActivity.this);
            });

        }

        // Read once here; unlike the custom property, it is not refreshed in onResume.
        TextView appRatingDetails = binding2.appRatingDetails;
        if (appRatingDetails != null) {
            appRatingDetails.setText(StarRatingManager.Instance.getDebugAppRatingDetails());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored property each time the screen resumes, so the label reflects the
        // stored value even if it changed while this screen was hidden.
        if (customFirebasePropValue != null) {
            Context context = FusionLinkApplication.getContext();
            customFirebasePropValue.setText(
                    BetaEsnPolicy.getCustomFirebaseProp(context));
        }
    }

    @Override
    public void onClick(String tag, int which, Bundle arguments) {
        if ("dialog_tag_custom_firebase_property".equals(tag)) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                // A missing input key yields an empty string, which is still shown and saved.
                String input = arguments.getString("input_text", "");
                if (customFirebasePropValue != null) {
                    // The label takes the input directly, before the value is saved.
                    customFirebasePropValue.setText(input);
                }
                Context context = FusionLinkApplication.getContext();
                BetaEsnPolicy.saveCustomFirebaseProp(context, input);
                // The analytics user property is set only on QA or DEBUG builds and only for
                // non-empty input. For example, submitting an empty field clears the label and
                // saves the empty string but sends nothing to AnalyticsLogger.
                if ((FusionLinkApplication.getVariant() == FusionLinkApplication.BuildVariant.QA
                        || FusionLinkApplication.getVariant() == FusionLinkApplication.BuildVariant.DEBUG)
                        && !TextUtils.isEmpty(input)) {
                    AnalyticsLogger.setDebugCustomUserProperty(FusionLinkApplication.getContext(), input);
                }
            }
        }
    }

    // Dismissing or cancelling the dialog leaves the stored property and its label as they were.
    @Override
    public void onDismiss(String tag) {
    }

    @Override
    public void onCancel(String tag) {
    }
}
