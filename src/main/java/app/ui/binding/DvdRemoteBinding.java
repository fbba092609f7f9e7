/*
 * Holds typed references to the DVD remote layout's controls: seven buttons, an image button,
 * three text views and two container layouts under a RelativeLayout root. inflate builds the
 * layout and passes the root to bind, which looks up all thirteen children in a fixed order. It
 * returns the holder only when each child is found and otherwise throws a NullPointerException
 * naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class DvdRemoteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose RelativeLayout return type narrows the View that
   * ViewBinding declares, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton dvdRemoteButton;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final Button dvdCenter;

  @NonNull
  public final Button dvdDown;

  @NonNull
  public final Button dvdLeft;

  @NonNull
  public final Button dvdMenu;

  @NonNull
  public final ConstraintLayout dvdRemoteView;

  @NonNull
  public final Button dvdReturn;

  @NonNull
  public final Button dvdRight;

  @NonNull
  public final Button dvdUp;

  @NonNull
  public final LinearLayout mainDvdView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Reachable only through bind, so every field is non-null once the holder is built. Seven
   * parameters share the Button type, so swapping two of them still compiles but wires a field to
   * the wrong control; keep this order in step with the call in bind.
   */
  private DvdRemoteBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton dvdRemoteButton,
      @NonNull TextView chapter, @NonNull Button dvdCenter, @NonNull Button dvdDown,
      @NonNull Button dvdLeft, @NonNull Button dvdMenu, @NonNull ConstraintLayout dvdRemoteView,
      @NonNull Button dvdReturn, @NonNull Button dvdRight, @NonNull Button dvdUp,
      @NonNull LinearLayout mainDvdView, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.dvdRemoteButton = dvdRemoteButton;
    this.chapter = chapter;
    this.dvdCenter = dvdCenter;
    this.dvdDown = dvdDown;
    this.dvdLeft = dvdLeft;
    this.dvdMenu = dvdMenu;
    this.dvdRemoteView = dvdRemoteView;
    this.dvdReturn = dvdReturn;
    this.dvdRight = dvdRight;
    this.dvdUp = dvdUp;
    this.mainDvdView = mainDvdView;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvdRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added once below, while the parent still
    // supplies layout params for the root.
    @NonNull View root = inflater.inflate(R.layout.dvd_view, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvdRemoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if button_dvd_remote and title are both
      // absent, the message names button_dvd_remote because it is checked first.
      id = R.id.button_dvd_remote;
      ImageButton dvdRemoteButton = ViewBindings.findChildViewById(rootView, id);
      if (dvdRemoteButton == null) {
        break missingId;
      }

      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.dvd_center;
      Button dvdCenter = ViewBindings.findChildViewById(rootView, id);
      if (dvdCenter == null) {
        break missingId;
      }

      id = R.id.dvd_down;
      Button dvdDown = ViewBindings.findChildViewById(rootView, id);
      if (dvdDown == null) {
        break missingId;
      }

      id = R.id.dvd_left;
      Button dvdLeft = ViewBindings.findChildViewById(rootView, id);
      if (dvdLeft == null) {
        break missingId;
      }

      id = R.id.dvd_menu;
      Button dvdMenu = ViewBindings.findChildViewById(rootView, id);
      if (dvdMenu == null) {
        break missingId;
      }

      // A ConstraintLayout is expected here; a view of another class under this id makes the
      // assignment throw ClassCastException instead of taking the missing-view path.
      id = R.id.dvd_remote_view;
      ConstraintLayout dvdRemoteView = ViewBindings.findChildViewById(rootView, id);
      if (dvdRemoteView == null) {
        break missingId;
      }

      id = R.id.dvd_return;
      Button dvdReturn = ViewBindings.findChildViewById(rootView, id);
      if (dvdReturn == null) {
        break missingId;
      }

      id = R.id.dvd_right;
      Button dvdRight = ViewBindings.findChildViewById(rootView, id);
      if (dvdRight == null) {
        break missingId;
      }

      id = R.id.dvd_up;
      Button dvdUp = ViewBindings.findChildViewById(rootView, id);
      if (dvdUp == null) {
        break missingId;
      }

      id = R.id.main_dvd_view;
      LinearLayout mainDvdView = ViewBindings.findChildViewById(rootView, id);
      if (mainDvdView == null) {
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

      return new DvdRemoteBinding((RelativeLayout) rootView, dvdRemoteButton, chapter, dvdCenter,
          dvdDown, dvdLeft, dvdMenu, dvdRemoteView, dvdReturn, dvdRight, dvdUp, mainDvdView, time,
          title);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null;
    // getResourceName turns that number into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
