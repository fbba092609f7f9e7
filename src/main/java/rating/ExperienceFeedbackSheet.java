/*
 * Bottom sheet that follows up on the user's chosen experience type. The type comes from the typed
 * constructor or, after recreation, from the fragment arguments. In onViewCreated the type's
 * ordinal picks the title, icon, body text and first-button action. The second button is always
 * set up as "no thanks". Cancelling the sheet clears the shared StarRatingManager state. The two
 * static helpers end the flow by calling postponeForever with the sheet's type and then dismissing
 * the sheet.
 */
package rating;

import app.ui.binding.UserExperienceDetailsBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fusion.link.remote.ui.widgets.OwnerClickListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ExperienceFeedbackSheet extends BottomSheetDialogFragment {
    
    /**
     * Set in onCreateView. Every later access first checks for null and throws
     * UninitializedPropertyAccessException, so any use before onCreateView fails at once.
     */
    private UserExperienceDetailsBinding viewBinding;
    /**
     * The typed constructor fills this in. After a no-argument recreation it stays null until
     * onViewCreated reads it back from the arguments.
     */
    private StarRatingManager.ExperienceType experienceType;
    
    /**
     * The framework makes the sheet again with this constructor after a rotation or a restore;
     * onViewCreated then takes the type from the arguments.
     */
    public ExperienceFeedbackSheet() {
    }

    public ExperienceFeedbackSheet(final StarRatingManager.ExperienceType experienceType) {
        Intrinsics.checkNotNullParameter(experienceType, "experienceType");
        this.experienceType = experienceType;
        // Stores the type in the arguments as well as the field, under the key that onViewCreated
        // reads, so it survives recreation through the no-argument constructor.
        final Bundle arguments = new Bundle();
        arguments.putSerializable("experienceType", experienceType);
        this.setArguments(arguments);
    }
    
    // Runs the first button's action, then stops asking for a rating and closes the sheet.
    public static void onViewCreated$lambda$2$lambda$1(final Function0 $buttonAction, final ExperienceFeedbackSheet this$0) {
        Intrinsics.checkNotNullParameter($buttonAction, "$buttonAction");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The action runs first. If it throws, postponeForever and dismiss are skipped.
        $buttonAction.invoke();
        StarRatingManager.Instance.postponeForever(this$0.experienceType);
        this$0.dismiss();
    }
    
    // Stops asking for a rating and closes the sheet.
    public static void onViewCreated$lambda$0(final ExperienceFeedbackSheet this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The same ending as the helper above, but without running a button action first.
        StarRatingManager.Instance.postponeForever(this$0.experienceType);
        this$0.dismiss();
    }
    
    /**
     * Called only at the end of the branches for ordinals 1, 2 and 3. For any other ordinal the
     * second button keeps its layout defaults and has no listener.
     */
    private final void setupNoThanksButton() {
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        final Button secondButton = this.viewBinding.secondButton;
        final int textRes = fusion.link.remote.R.string.TXT_NO_THANKS;
        secondButton.setText(textRes);
        // The listener gets this sheet and index 1; what the click does is decided inside
        // OwnerClickListener.
        secondButton.setOnClickListener(new OwnerClickListener(this, 1));
    }
    
    @Override
    public void onCancel(final DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
        StarRatingManager.Instance.clearState();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        this.viewBinding = UserExperienceDetailsBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(this.viewBinding, "inflate(inflater, container, false)");
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        final ConstraintLayout root = this.viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "viewBinding.root");
        return root;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // If no arguments were set, requireArguments throws. If the key is missing, the cast gives
        // null, and ordinal() below throws NullPointerException.
        if (this.experienceType == null) {
            this.experienceType = (StarRatingManager.ExperienceType) this.requireArguments().getSerializable("experienceType");
        }
        // The branch is chosen by ordinal. Example: ordinal 2 passes the first test (2 != 1),
        // fails the second and takes the else branch at "just OK". Ordinal 1 goes to the final
        // else branch (rate the app). Ordinal 3 gets the "sorry" texts. Ordinal 0 passes both
        // tests, fails == 3 and leaves the sheet unconfigured.
        final int ordinal = this.experienceType.ordinal();
        final int n = 1;
        if (ordinal != n) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    if (this.viewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    }
                    this.viewBinding.title.setText(fusion.link.remote.R.string.TXT_WE_ARE_SORRY);
                    if (this.viewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    }
                    // The icon resource differs per type; each branch sets its own literal id.
                    this.viewBinding.typeIcon.setImageResource(2131230989);
                    if (this.viewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    }
                    this.viewBinding.body.setText(fusion.link.remote.R.string.TXT_WE_ARE_HERE_TO_HELP);
                    if (this.viewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    }
                    final Button firstButton = this.viewBinding.firstButton;
                    final int textRes = fusion.link.remote.R.string.TXT_SEND_FEEDBACK;
                    // The string is only the name reported if the button were null.
                    Intrinsics.checkNotNullExpressionValue(firstButton, "onViewCreated$lambda$2");
                    // Bound to the shared StarRatingManager.Instance, so the click acts on the
                    // same manager the helpers postpone on.
                    final ContactSupportFeedbackAction contactSupportFeedbackAction = new ContactSupportFeedbackAction(StarRatingManager.Instance);
                    firstButton.setText(textRes);
                    // The listener gets 7, the action and this sheet; what the click does with
                    // them is decided in FeedbackActionClickListener.
                    firstButton.setOnClickListener(new FeedbackActionClickListener(7, contactSupportFeedbackAction, this));
                    this.setupNoThanksButton();
                }
            }
            else {
                if (this.viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                }
                this.viewBinding.title.setText(fusion.link.remote.R.string.TXT_JUST_OK);
                if (this.viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                }
                this.viewBinding.typeIcon.setImageResource(2131230988);
                if (this.viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                }
                this.viewBinding.body.setText(fusion.link.remote.R.string.TXT_WED_LOVE_TO_IMPROVE);
                if (this.viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                }
                final Button firstButton2 = this.viewBinding.firstButton;
                final int textRes2 = fusion.link.remote.R.string.TXT_SEND_FEEDBACK;
                Intrinsics.checkNotNullExpressionValue(firstButton2, "onViewCreated$lambda$1");
                // Calls openCustomerSupport, the same target as the ordinal 3 branch, but through
                // the other action class.
                final ContactSupportAction contactSupportAction = new ContactSupportAction(StarRatingManager.Instance);
                firstButton2.setText(textRes2);
                firstButton2.setOnClickListener(new FeedbackActionClickListener(7, contactSupportAction, this));
                this.setupNoThanksButton();
            }
        }
        else {
            if (this.viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            this.viewBinding.title.setText(fusion.link.remote.R.string.TXT_GLAD_TO_HEAR_IT);
            if (this.viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            this.viewBinding.typeIcon.setImageResource(2131230987);
            if (this.viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            this.viewBinding.body.setText(fusion.link.remote.R.string.TXT_SHARE_YOUR_EXPERIENCE_IN_THE_STORE);
            if (this.viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            }
            final Button firstButton3 = this.viewBinding.firstButton;
            final int textRes3 = fusion.link.remote.R.string.TXT_RATE_THE_APP;
            Intrinsics.checkNotNullExpressionValue(firstButton3, "onViewCreated$lambda$0");
            // Only this branch sends the user to rating the app; the other two open customer
            // support.
            final RateAppAction rateAppAction = new RateAppAction(StarRatingManager.Instance);
            firstButton3.setText(textRes3);
            firstButton3.setOnClickListener(new FeedbackActionClickListener(7, rateAppAction, this));
            this.setupNoThanksButton();
        }
    }
}
