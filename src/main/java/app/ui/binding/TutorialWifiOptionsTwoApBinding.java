/*
 * Wraps the root of the fragment_tutorial_wifi_options_two_ap layout with no child views bound, so
 * bind does nothing beyond a null check and a cast to LinearLayout.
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

public final class TutorialWifiOptionsTwoApBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TutorialWifiOptionsTwoApBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialWifiOptionsTwoApBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false and attached by hand only when asked; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tutorial_wifi_options_two_ap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialWifiOptionsTwoApBinding bind(@NonNull View rootView) {
    // The null check is explicit because no findChildViewById call touches rootView before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException; no layout content is checked.
    return new TutorialWifiOptionsTwoApBinding((LinearLayout) rootView);
  }
}
