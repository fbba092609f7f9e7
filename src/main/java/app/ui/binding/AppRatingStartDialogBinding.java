/*
 * Wraps the app rating start dialog layout in a ViewBinding that exposes its three buttons.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id,
 * stops at the first one it cannot find, and throws a NullPointerException naming that resource.
 * The root must be a ConstraintLayout, because bind casts it before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_dialog_app_rating_start layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the ConstraintLayout and Button views.
 */
public final class AppRatingStartDialogBinding implements ViewBinding {
  /**
   * Same object that was passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noThanksButton;

  @NonNull
  public final Button remindMeLaterButton;

  @NonNull
  public final Button reviewAppButton;

  private AppRatingStartDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button noThanksButton, @NonNull Button remindMeLaterButton,
      @NonNull Button reviewAppButton) {
    this.rootView = rootView;
    this.noThanksButton = noThanksButton;
    this.remindMeLaterButton = remindMeLaterButton;
    this.reviewAppButton = reviewAppButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppRatingStartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the flag below, so with attachToParent false the root stays detached.
    View root = inflater.inflate(R.layout.layout_dialog_app_rating_start, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppRatingStartDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The title and body text views must also exist for bind to succeed, even though the binding
    // keeps fields only for the buttons.
    missingId: {
      id = R.id.button_no_thanks;
      Button noThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.button_remind_me_later;
      Button remindMeLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (remindMeLaterButton == null) {
        break missingId;
      }

      id = R.id.button_review_app;
      Button reviewAppButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewAppButton == null) {
        break missingId;
      }

      id = R.id.star_rating_dialog_body;
      TextView starRatingDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (starRatingDialogBody == null) {
        break missingId;
      }

      id = R.id.star_rating_dialog_title;
      TextView starRatingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (starRatingDialogTitle == null) {
        break missingId;
      }

      // The cast happens only after all five lookups pass. A root of another view type then throws
      // ClassCastException instead of the missing-view error.
      return new AppRatingStartDialogBinding((ConstraintLayout) rootView, noThanksButton,
          remindMeLaterButton, reviewAppButton);
    }
    // id holds the lookup that failed. For example, a layout lacking button_review_app reports
    // that name, because both buttons before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
