/*
 * Binds the dvd_remote_view layout, whose root is a RelativeLayout, to six button fields: center,
 * down, left, menu, right and up. inflate creates the tree and hands it to bind. bind resolves
 * each button by id in a fixed order and throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import fusion.link.remote.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DvdRemoteViewBinding implements ViewBinding {
  /**
   * This is the root passed to bind, stored as RelativeLayout and returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final Button dvdCenter;

  public final Button dvdDown;

  public final Button dvdLeft;

  public final Button dvdMenu;

  public final Button dvdRight;

  public final Button dvdUp;

  private DvdRemoteViewBinding(RelativeLayout rootView, Button dvdCenter,
      Button dvdDown, Button dvdLeft, Button dvdMenu,
      Button dvdRight, Button dvdUp) {
    this.rootView = rootView;
    this.dvdCenter = dvdCenter;
    this.dvdDown = dvdDown;
    this.dvdLeft = dvdLeft;
    this.dvdMenu = dvdMenu;
    this.dvdRight = dvdRight;
    this.dvdUp = dvdUp;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DvdRemoteViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand when asked, so bind always sees the
    // layout root; a null parent with attachToParent true cannot be used.
    View root = inflater.inflate(R.layout.dvd_remote_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DvdRemoteViewBinding bind(View rootView) {
    int id;
    // Each lookup assigns id first, so when a null lookup breaks out, id names the button that was
    // not found.
    missingId: {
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

      // The root is cast only here, after all six buttons are found, so a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new DvdRemoteViewBinding((RelativeLayout) rootView, dvdCenter, dvdDown, dvdLeft,
          dvdMenu, dvdRight, dvdUp);
    }
    // This is reached only by a break; the failing id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
