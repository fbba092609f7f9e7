/*
 * Holds the tutorial screen's LinearLayout root and its single message TextView, so callers reach
 * the text without doing their own lookups. inflate builds the layout from its resource and passes
 * the root to bind. bind returns the holder when the message view is present and otherwise throws,
 * naming its id.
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

public final class BluetoothTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tutorialMessage;

  private BluetoothTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tutorialMessage) {
    this.rootView = rootView;
    this.tutorialMessage = tutorialMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // waits for the flag below, so a true flag with a null parent fails at addView.
    @NonNull View root = inflater.inflate(R.layout.fragment_tutorial_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothTutorialBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id.
    int id;
    missingId: {
      id = R.id.bluetooth_tutorial_message;
      TextView tutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialMessage == null) {
        break missingId;
      }

      return new BluetoothTutorialBinding((LinearLayout) rootView, tutorialMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
