/*
 * Binds the views of the layout_activity_debug_settings layout to typed fields so callers can
 * reach them without repeated id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up sixteen child views by id in a fixed order and fails with a NullPointerException naming
 * the first one it cannot find. Fourteen of those views are kept as public final fields; the other
 * two are only checked for presence.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * Each instance is fixed once built: every field is final and set once by the private constructor,
 * which only bind calls, after every lookup has returned a view.
 */
public final class DebugSettingsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it, so getRoot can narrow the ViewBinding
   * return type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appRatingDetails;

  @NonNull
  public final LinearLayout betaEsm;

  @NonNull
  public final TextView betaEsnValue;

  @NonNull
  public final LinearLayout customFirebaseProp;

  @NonNull
  public final TextView customFirebasePropValue;

  @NonNull
  public final LinearLayout debugSupInterval;

  @NonNull
  public final TextView dspNotificationIntervalValue;

  @NonNull
  public final LinearLayout dspNotificationPopup;

  @NonNull
  public final LinearLayout ignoreLastChecks;

  @NonNull
  public final TextView ignoreLastChecksValue;

  @NonNull
  public final LinearLayout ignoreUnitSoftware;

  @NonNull
  public final TextView ignoreUnitSoftwareValue;

  @NonNull
  public final LinearLayout startRatingFlow;

  @NonNull
  public final TextView supIntervalValue;

  /**
   * Stores the views exactly as bind found them; no checks happen here, because all presence
   * checks run in bind before this constructor is reached.
   */
  private DebugSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView appRatingDetails,
      @NonNull LinearLayout betaEsm, @NonNull TextView betaEsnValue,
      @NonNull LinearLayout customFirebaseProp, @NonNull TextView customFirebasePropValue,
      @NonNull LinearLayout debugSupInterval, @NonNull TextView dspNotificationIntervalValue,
      @NonNull LinearLayout dspNotificationPopup, @NonNull LinearLayout ignoreLastChecks,
      @NonNull TextView ignoreLastChecksValue, @NonNull LinearLayout ignoreUnitSoftware,
      @NonNull TextView ignoreUnitSoftwareValue, @NonNull LinearLayout startRatingFlow,
      @NonNull TextView supIntervalValue) {
    this.rootView = rootView;
    this.appRatingDetails = appRatingDetails;
    this.betaEsm = betaEsm;
    this.betaEsnValue = betaEsnValue;
    this.customFirebaseProp = customFirebaseProp;
    this.customFirebasePropValue = customFirebasePropValue;
    this.debugSupInterval = debugSupInterval;
    this.dspNotificationIntervalValue = dspNotificationIntervalValue;
    this.dspNotificationPopup = dspNotificationPopup;
    this.ignoreLastChecks = ignoreLastChecks;
    this.ignoreLastChecksValue = ignoreLastChecksValue;
    this.ignoreUnitSoftware = ignoreUnitSoftware;
    this.ignoreUnitSoftwareValue = ignoreUnitSoftwareValue;
    this.startRatingFlow = startRatingFlow;
    this.supIntervalValue = supIntervalValue;
  }

  /**
   * Returns the same root that bind received, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent: passes a null parent and false, so the root is neither attached
   * nor given layout params from a parent.
   */
  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params for the root from
    // the parent without attaching it; attaching, when asked for, is done by hand just below.
    View root = inflater.inflate(R.layout.layout_activity_debug_settings, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static DebugSettingsBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // The lookups run in this order and only the first missing one is reported; for example, with
    // both beta_esm and sup_interval_value absent, the message names beta_esm.
    missingId: {
      id = R.id.app_rating_details;
      // ViewBindings.findChildViewById searches below the root for the id and returns null rather
      // than throwing when nothing matches, which the null checks rely on.
      TextView appRatingDetails = ViewBindings.findChildViewById(rootView, id);
      if (appRatingDetails == null) {
        break missingId;
      }

      // app_rating_details_container is not stored in any field, yet the layout must still contain
      // it or bind fails here.
      id = R.id.app_rating_details_container;
      LinearLayout appRatingDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (appRatingDetailsContainer == null) {
        break missingId;
      }

      id = R.id.beta_esm;
      LinearLayout betaEsm = ViewBindings.findChildViewById(rootView, id);
      if (betaEsm == null) {
        break missingId;
      }

      id = R.id.beta_esn_value;
      TextView betaEsnValue = ViewBindings.findChildViewById(rootView, id);
      if (betaEsnValue == null) {
        break missingId;
      }

      id = R.id.custom_firebase_prop;
      LinearLayout customFirebaseProp = ViewBindings.findChildViewById(rootView, id);
      if (customFirebaseProp == null) {
        break missingId;
      }

      id = R.id.custom_firebase_prop_value;
      TextView customFirebasePropValue = ViewBindings.findChildViewById(rootView, id);
      if (customFirebasePropValue == null) {
        break missingId;
      }

      // debug_separator is likewise required without a field; removing it from the layout breaks
      // bind even though no caller can read it.
      id = R.id.debug_separator;
      View debugSeparator = ViewBindings.findChildViewById(rootView, id);
      if (debugSeparator == null) {
        break missingId;
      }

      id = R.id.debug_sup_interval;
      LinearLayout debugSupInterval = ViewBindings.findChildViewById(rootView, id);
      if (debugSupInterval == null) {
        break missingId;
      }

      id = R.id.dsp_notification_interval_value;
      TextView dspNotificationIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (dspNotificationIntervalValue == null) {
        break missingId;
      }

      id = R.id.dsp_notification_popup;
      LinearLayout dspNotificationPopup = ViewBindings.findChildViewById(rootView, id);
      if (dspNotificationPopup == null) {
        break missingId;
      }

      id = R.id.ignore_last_checks;
      LinearLayout ignoreLastChecks = ViewBindings.findChildViewById(rootView, id);
      if (ignoreLastChecks == null) {
        break missingId;
      }

      id = R.id.ignore_last_checks_value;
      TextView ignoreLastChecksValue = ViewBindings.findChildViewById(rootView, id);
      if (ignoreLastChecksValue == null) {
        break missingId;
      }

      id = R.id.ignore_unit_software;
      LinearLayout ignoreUnitSoftware = ViewBindings.findChildViewById(rootView, id);
      if (ignoreUnitSoftware == null) {
        break missingId;
      }

      id = R.id.ignore_unit_software_value;
      TextView ignoreUnitSoftwareValue = ViewBindings.findChildViewById(rootView, id);
      if (ignoreUnitSoftwareValue == null) {
        break missingId;
      }

      id = R.id.start_rating_flow;
      LinearLayout startRatingFlow = ViewBindings.findChildViewById(rootView, id);
      if (startRatingFlow == null) {
        break missingId;
      }

      id = R.id.sup_interval_value;
      TextView supIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (supIntervalValue == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all sixteen lookups succeed, and throws
      // ClassCastException if the root is some other view type.
      return new DebugSettingsBinding((LinearLayout) rootView, appRatingDetails, betaEsm,
          betaEsnValue, customFirebaseProp, customFirebasePropValue, debugSupInterval,
          dspNotificationIntervalValue, dspNotificationPopup, ignoreLastChecks,
          ignoreLastChecksValue, ignoreUnitSoftware, ignoreUnitSoftwareValue, startRatingFlow,
          supIntervalValue);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in id/beta_esn_value when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: bind either builds the full object above or ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
