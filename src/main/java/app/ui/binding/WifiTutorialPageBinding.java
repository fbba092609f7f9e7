/*
 * Gives typed access to the fragment_wifi_tutorial_page layout's LinearLayout root and its two
 * LinearLayout children, wifi_option_one and wifi_option_two. inflate builds the layout and passes
 * the root to bind. bind requires both children and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class WifiTutorialPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wifiOptionOne;

  @NonNull
  public final LinearLayout wifiOptionTwo;

  private WifiTutorialPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout wifiOptionOne, @NonNull LinearLayout wifiOptionTwo) {
    this.rootView = rootView;
    this.wifiOptionOne = wifiOptionOne;
    this.wifiOptionTwo = wifiOptionTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since it is used directly for
    // addView.
    View root = inflater.inflate(R.layout.fragment_wifi_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiTutorialPageBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // ahead of any missing-view check.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.wifi_option_one;
      LinearLayout wifiOptionOne = ViewBindings.findChildViewById(rootView, id);
      if (wifiOptionOne == null) {
        break missingId;
      }

      // Reached only if wifi_option_one was found; with both children missing, only
      // wifi_option_one is named.
      id = R.id.wifi_option_two;
      LinearLayout wifiOptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (wifiOptionTwo == null) {
        break missingId;
      }

      return new WifiTutorialPageBinding(rootView1, wifiOptionOne, wifiOptionTwo);
    }
    // The message holds the full resource name of whichever id broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
