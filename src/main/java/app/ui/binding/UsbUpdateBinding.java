/*
 * Binds the USB update layout, in which two children each carry a nested layout bound through
 * FirstLineBinding. bind finds each child by id, wraps it with FirstLineBinding.bind, and throws a
 * NullPointerException naming the first id it cannot find. The root is cast to LinearLayout.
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

/**
 * A view binding class for the layout_fragment_usb_update layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the FirstLineBinding views.
 */
public final class UsbUpdateBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the erx_usb child, not a raw view.
   */
  @NonNull
  public final FirstLineBinding erxUsb;

  @NonNull
  public final FirstLineBinding headUnitUsb;

  private UsbUpdateBinding(@NonNull LinearLayout rootView, @NonNull FirstLineBinding erxUsb,
      @NonNull FirstLineBinding headUnitUsb) {
    this.rootView = rootView;
    this.erxUsb = erxUsb;
    this.headUnitUsb = headUnitUsb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsbUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is for layout params only; attaching depends on the flag.
    View root = inflater.inflate(R.layout.layout_fragment_usb_update, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsbUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.erx_usb;
      // Looked up as a plain View, because FirstLineBinding.bind takes the child as its own root.
      View erxUsb = ViewBindings.findChildViewById(rootView, id);
      if (erxUsb == null) {
        break missingId;
      }
      // Runs before head_unit_usb is checked, so any failure inside this nested bind happens
      // first.
      FirstLineBinding binding_erxUsb = FirstLineBinding.bind(erxUsb);

      id = R.id.head_unit_usb;
      View headUnitUsb = ViewBindings.findChildViewById(rootView, id);
      if (headUnitUsb == null) {
        break missingId;
      }
      FirstLineBinding binding_headUnitUsb = FirstLineBinding.bind(headUnitUsb);

      // Wraps both nested bindings; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new UsbUpdateBinding((LinearLayout) rootView, binding_erxUsb, binding_headUnitUsb);
    }
    // Reports erx_usb or head_unit_usb, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
