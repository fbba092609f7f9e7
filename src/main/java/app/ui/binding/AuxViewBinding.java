/*
 * Exposes the widgets of the aux_view layout through final fields. inflate creates the tree and
 * bind resolves five required children by id: a value text, two VerticalSeekBar gain controls,
 * their container and a time text. If a child is missing, bind throws at the first one it cannot
 * find, naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.VerticalSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AuxViewBinding implements ViewBinding {
  /**
   * This holds the root given to bind, already cast to LinearLayout, and getRoot returns it
   * unchanged.
   */
  private final LinearLayout rootView;

  public final TextView auxValue;

  public final VerticalSeekBar negativeGain;

  public final VerticalSeekBar positiveGain;

  public final LinearLayout seekbarContainer;

  public final TextView time;

  private AuxViewBinding(LinearLayout rootView, TextView auxValue,
      VerticalSeekBar negativeGain, VerticalSeekBar positiveGain,
      LinearLayout seekbarContainer, TextView time) {
    this.rootView = rootView;
    this.auxValue = auxValue;
    this.negativeGain = negativeGain;
    this.positiveGain = positiveGain;
    this.seekbarContainer = seekbarContainer;
    this.time = time;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AuxViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added to parent by hand, so bind receives the
    // inflated root; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.aux_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuxViewBinding bind(View rootView) {
    // This cast runs before any child is checked, so a root that is not a LinearLayout fails with
    // ClassCastException even when every child is present.
    LinearLayout rootView2 = (LinearLayout) rootView;
    int id;
    // The checks run in order and the first null breaks out of the block, with id still set to
    // that child's id for the message below.
    missingId: {
      id = R.id.aux_value;
      TextView auxValue = ViewBindings.findChildViewById(rootView, id);
      if (auxValue == null) {
        break missingId;
      }

      id = R.id.negative_gain;
      VerticalSeekBar negativeGain = ViewBindings.findChildViewById(rootView, id);
      if (negativeGain == null) {
        break missingId;
      }

      id = R.id.positive_gain;
      VerticalSeekBar positiveGain = ViewBindings.findChildViewById(rootView, id);
      if (positiveGain == null) {
        break missingId;
      }

      id = R.id.seekbar_container;
      LinearLayout seekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarContainer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new AuxViewBinding(rootView2, auxValue, negativeGain, positiveGain,
          seekbarContainer, time);
    }
    // This is reached only through a break. For example, if only positive_gain is missing, the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
