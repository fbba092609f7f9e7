/*
 * Exposes the widgets of the menu_about_fragment_layout tree through typed final fields. inflate
 * builds the tree and passes its root to bind. bind looks up each required child by id in a fixed
 * order and stops at the first one that is missing, throwing with that child's resource name. When
 * every child is found, bind passes them all to the private constructor, and getRoot later returns
 * the same view bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fusion.link.remote.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutFragmentBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout; getRoot returns it so a caller can
   * attach or show the whole tree.
   */
  private final LinearLayout rootView;

  public final TextView appVersion;

  public final Button credits;

  public final Button endUserLicenseAgreement;

  public final ImageView fusionLogo;

  public final Button privacyPolicy;

  public final TextView stereoInfo;

  public final TextView versionCode;

  private AboutFragmentBinding(LinearLayout rootView, TextView appVersion,
      Button credits, Button endUserLicenseAgreement,
      ImageView fusionLogo, Button privacyPolicy, TextView stereoInfo,
      TextView versionCode) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.credits = credits;
    this.endUserLicenseAgreement = endUserLicenseAgreement;
    this.fusionLogo = fusionLogo;
    this.privacyPolicy = privacyPolicy;
    this.stereoInfo = stereoInfo;
    this.versionCode = versionCode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AboutFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here and the view is added by hand below, so bind always gets the
    // layout's own root rather than the parent; when attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.menu_about_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutFragmentBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id still holds the child that failed.
    // For example, if both credits and privacy_policy are absent, the credits check runs first and
    // only its name is reported.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.credits;
      Button credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.end_user_license_agreement;
      Button endUserLicenseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (endUserLicenseAgreement == null) {
        break missingId;
      }

      id = R.id.fusion_logo;
      ImageView fusionLogo = ViewBindings.findChildViewById(rootView, id);
      if (fusionLogo == null) {
        break missingId;
      }

      // The cast runs only after the first four lookups succeed, so a root that is not a
      // LinearLayout raises ClassCastException only once those children have been found.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.privacy_policy;
      Button privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.stereo_info;
      TextView stereoInfo = ViewBindings.findChildViewById(rootView, id);
      if (stereoInfo == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      return new AboutFragmentBinding(rootView2, appVersion, credits, endUserLicenseAgreement,
          fusionLogo, privacyPolicy, stereoInfo, versionCode);
    }
    // getResourceName turns the failing int id into its package:type/entry name, so the message
    // says which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
