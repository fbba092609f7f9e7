/*
 * Binds the bottom progress dialog layout and exposes its button, title, message, progress bar and
 * progress text. inflate creates the tree and passes it to bind. bind checks all five children in
 * order and throws a NullPointerException naming the first one it cannot find. The root is cast to
 * LinearLayout, and every field is non-null once construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_bottom_progress_dialog layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the Button, TextView, ProgressBar views.
 */
public final class BottomProgressDialogBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view that was handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Progress bar that callers reach through this field once bind has confirmed it exists.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  private BottomProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.button = button;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed the parent for layout params only. The root is attached later, and
    // only when the flag asks for it.
    View root = inflater.inflate(R.layout.layout_bottom_progress_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomProgressDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Checks button, dialog_message, dialog_title, progress_bar, progress_text in that order. With
    // progress_bar and progress_text both absent, only progress_bar is reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Fields are only assigned here, after every lookup returned a view, so no field is ever
      // null.
      return new BottomProgressDialogBinding((LinearLayout) rootView, button, dialogMessage,
          dialogTitle, progressBar, progressText);
    }
    // Maps the id of the first missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
