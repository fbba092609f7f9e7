/*
 * Gives typed access to the views of the vhf_view layout, whose root is a RelativeLayout. inflate
 * creates the layout, attaches it only on request and ends in bind. bind checks twelve child ids
 * in a fixed order and keeps six of them as public final fields, among them the VerticalSeekBar.
 * Any missing id ends bind with a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.VerticalSeekBar;

public final class VhfViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it, letting getRoot return that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final TextView scanTextView;

  @NonNull
  public final VerticalSeekBar squelchSeekBar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trackOfTextView;

  private VhfViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView chapter,
      @NonNull TextView scanTextView, @NonNull VerticalSeekBar squelchSeekBar,
      @NonNull TextView time, @NonNull TextView title, @NonNull TextView trackOfTextView) {
    this.rootView = rootView;
    this.chapter = chapter;
    this.scanTextView = scanTextView;
    this.squelchSeekBar = squelchSeekBar;
    this.time = time;
    this.title = title;
    this.trackOfTextView = trackOfTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it after inflation.
    View root = inflater.inflate(R.layout.vhf_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhfViewBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // Six of the twelve ids checked in this block have no field: bottomScale, seuelchText,
    // squelchLayout, squelchLine, squelchLineLayout and topScale must still be in the layout or
    // bind fails.
    missingId: {
      id = R.id.bottomScale;
      TextView bottomScale = ViewBindings.findChildViewById(rootView, id);
      if (bottomScale == null) {
        break missingId;
      }

      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.scanTextView;
      TextView scanTextView = ViewBindings.findChildViewById(rootView, id);
      if (scanTextView == null) {
        break missingId;
      }

      id = R.id.seuelchText;
      TextView seuelchText = ViewBindings.findChildViewById(rootView, id);
      if (seuelchText == null) {
        break missingId;
      }

      id = R.id.squelchLayout;
      RelativeLayout squelchLayout = ViewBindings.findChildViewById(rootView, id);
      if (squelchLayout == null) {
        break missingId;
      }

      id = R.id.squelchLine;
      View squelchLine = ViewBindings.findChildViewById(rootView, id);
      if (squelchLine == null) {
        break missingId;
      }

      id = R.id.squelchLineLayout;
      RelativeLayout squelchLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (squelchLineLayout == null) {
        break missingId;
      }

      id = R.id.squelchSeekBar;
      // The generic lookup is assigned to a VerticalSeekBar, so a view of an unrelated class under
      // this id throws ClassCastException here rather than producing a missing-view message.
      VerticalSeekBar squelchSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (squelchSeekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topScale;
      TextView topScale = ViewBindings.findChildViewById(rootView, id);
      if (topScale == null) {
        break missingId;
      }

      id = R.id.trackOfTextView;
      TextView trackOfTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackOfTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all twelve lookups succeed.
      return new VhfViewBinding((RelativeLayout) rootView, chapter, scanTextView, squelchSeekBar,
          time, title, trackOfTextView);
    }
    // For example, with squelchLine absent and everything before it present, id is
    // R.id.squelchLine and the message ends in id/squelchLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
