/*
 * Gives typed access to the two image views of the fragment_tutorial_main_page layout, either by
 * inflating it through inflate or by wrapping an existing root with bind. bind needs both bt_help
 * and wifi_help to be present and keeps them as public final fields. It stops at the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class TutorialMainPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btHelp;

  @NonNull
  public final ImageView wifiHelp;

  private TutorialMainPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btHelp,
      @NonNull ImageView wifiHelp) {
    this.rootView = rootView;
    this.btHelp = btHelp;
    this.wifiHelp = wifiHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since it is used for addView.
    View root = inflater.inflate(R.layout.fragment_tutorial_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialMainPageBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // If both ids are absent only bt_help is reported, as it is looked up first.
    missingId: {
      id = R.id.bt_help;
      ImageView btHelp = ViewBindings.findChildViewById(rootView, id);
      if (btHelp == null) {
        break missingId;
      }

      id = R.id.wifi_help;
      ImageView wifiHelp = ViewBindings.findChildViewById(rootView, id);
      if (wifiHelp == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups, so a wrong root type shows up as a
      // ClassCastException rather than a missing-view message.
      return new TutorialMainPageBinding((LinearLayout) rootView, btHelp, wifiHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
