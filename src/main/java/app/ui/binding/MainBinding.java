/*
 * View binding for the main layout: inflate creates the tree from R.layout.main and bind resolves
 * child views by id, checking each for null in a fixed order, then wraps nine of them with the
 * RelativeLayout root. bind also requires a mainProgress child, which it hands to
 * MainLayoutBinding.bind. It fails with a NullPointerException naming the first id it cannot find,
 * so a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button powerDisconnectButton;

  @NonNull
  public final FrameLayout fragmentMain;

  @NonNull
  public final RelativeLayout muteLayout;

  @NonNull
  public final ImageButton muteLayoutButton;

  @NonNull
  public final RelativeLayout powerLayout;

  @NonNull
  public final ImageButton powerLayoutButton;

  @NonNull
  public final TextView powerLayoutMessage;

  @NonNull
  public final TextView volumeValue;

  @NonNull
  public final RelativeLayout volumeValueLayout;

  /**
   * Private: instances come only from bind, after all lookups succeeded.
   */
  private MainBinding(@NonNull RelativeLayout rootView,
      @NonNull Button powerDisconnectButton, @NonNull FrameLayout fragmentMain,
      @NonNull RelativeLayout muteLayout, @NonNull ImageButton muteLayoutButton,
      @NonNull RelativeLayout powerLayout, @NonNull ImageButton powerLayoutButton,
      @NonNull TextView powerLayoutMessage, @NonNull TextView volumeValue,
      @NonNull RelativeLayout volumeValueLayout) {
    this.rootView = rootView;
    this.powerDisconnectButton = powerDisconnectButton;
    this.fragmentMain = fragmentMain;
    this.muteLayout = muteLayout;
    this.muteLayoutButton = muteLayoutButton;
    this.powerLayout = powerLayout;
    this.powerLayoutButton = powerLayoutButton;
    this.powerLayoutMessage = powerLayoutMessage;
    this.volumeValue = volumeValue;
    this.volumeValueLayout = volumeValueLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; parent only shapes the layout params, and attaching
    // is done by hand so bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and id always holds the one being tried, so on a break it names
      // the first missing view. Example: if fragmentMain and volume_value are both absent, the
      // message names fragmentMain only.
      id = R.id.button_power_disconnect;
      Button powerDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (powerDisconnectButton == null) {
        break missingId;
      }

      id = R.id.fragmentMain;
      FrameLayout fragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMain == null) {
        break missingId;
      }

      // The cast happens only after the first two views are found: a non-RelativeLayout root that
      // also lacks button_power_disconnect reports the missing id rather than a
      // ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.mainProgress;
      View mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }
      // Any exception thrown by MainLayoutBinding.bind propagates out of this bind.
      MainLayoutBinding binding_mainProgress = MainLayoutBinding.bind(mainProgress);

      id = R.id.mute_layout;
      RelativeLayout muteLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteLayout == null) {
        break missingId;
      }

      id = R.id.mute_layout_button;
      ImageButton muteLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (muteLayoutButton == null) {
        break missingId;
      }

      id = R.id.power_layout;
      RelativeLayout powerLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerLayout == null) {
        break missingId;
      }

      id = R.id.power_layout_button;
      ImageButton powerLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (powerLayoutButton == null) {
        break missingId;
      }

      id = R.id.power_layout_message;
      TextView powerLayoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (powerLayoutMessage == null) {
        break missingId;
      }

      id = R.id.volume_value;
      TextView volumeValue = ViewBindings.findChildViewById(rootView, id);
      if (volumeValue == null) {
        break missingId;
      }

      id = R.id.volume_value_layout;
      RelativeLayout volumeValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeValueLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new MainBinding(root, powerDisconnectButton, fragmentMain,
          muteLayout, muteLayoutButton, powerLayout, powerLayoutButton, powerLayoutMessage,
          volumeValue, volumeValueLayout);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/volume_value; an id unknown to the resources would instead make it throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
