/*
 * Gives typed access to the views of the layout_activity_file_send_status layout. inflate builds
 * the layout, optionally adds it to a parent, then hands the root to bind. bind requires eight
 * child views by id and stops with a NullPointerException naming the first one missing. Six of the
 * eight are kept in public final fields alongside the LinearLayout root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class FileSendStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView doNotCloseText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressValue;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView warningText;

  private FileSendStatusBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull TextView doNotCloseText, @NonNull ProgressBar progressBar,
      @NonNull TextView progressValue, @NonNull TextView status, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.back = back;
    this.doNotCloseText = doNotCloseText;
    this.progressBar = progressBar;
    this.progressValue = progressValue;
    this.status = status;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSendStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSendStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false lets the parent shape the root's layout params while
    // the attach below stays under this method's control; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_activity_file_send_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a bind failure leaves the root already attached.
    return bind(root);
  }

  @NonNull
  public static FileSendStatusBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    // Lookups follow this order, so if both progress_bar and status are absent the message names
    // progress_bar.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.do_not_close_text;
      TextView doNotCloseText = ViewBindings.findChildViewById(rootView, id);
      if (doNotCloseText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_value;
      TextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The toolbar and the view looked up after it are required but not kept: a layout lacking
      // either fails bind although no field refers to them.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The root cast runs last and throws ClassCastException for a root that is not a
      // LinearLayout.
      return new FileSendStatusBinding((LinearLayout) rootView, back, doNotCloseText, progressBar,
          progressValue, status, warningText);
    }
    // The message carries the full resource name of the failing id, for example ending in
    // id/toolbar when only the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
