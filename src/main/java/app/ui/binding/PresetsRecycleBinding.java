/*
 * Binds the presets list layout and exposes its delete button, save button and RecyclerView.
 * inflate builds the tree and calls bind. bind checks the three children in order and throws a
 * NullPointerException naming the first one it cannot find. The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_presets_recycle layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the LinearLayout, ImageButton, RecyclerView views.
 */
public final class PresetsRecycleBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id delete; the field name differs from the id.
   */
  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Filled from the view with id save.
   */
  @NonNull
  public final ImageButton saveButton;

  private PresetsRecycleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull RecyclerView recycler,
      @NonNull ImageButton saveButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.recycler = recycler;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresetsRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.layout_presets_recycle, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresetsRecycleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Order is delete, recycler, save. A layout missing both buttons reports only delete.
    missingId: {
      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.save;
      ImageButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is a different view type.
      return new PresetsRecycleBinding((LinearLayout) rootView, delete, recycler, save);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
