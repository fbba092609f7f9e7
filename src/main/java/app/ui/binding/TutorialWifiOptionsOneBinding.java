/*
 * Wraps the root of the fragmnet_tutorial_wifi_options_one layout and exposes nothing else: there
 * are no child views to look up, so bind only checks for a null root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fusion.link.remote.R;

public final class TutorialWifiOptionsOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TutorialWifiOptionsOneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialWifiOptionsOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragmnet_tutorial_wifi_options_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialWifiOptionsOneBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation; a null root throws a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any LinearLayout root passes; any other view type fails here with ClassCastException.
    return new TutorialWifiOptionsOneBinding((LinearLayout) rootView);
  }
}
