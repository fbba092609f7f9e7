/*
 * Binds the app rating user experience details layout and exposes its title, body, two buttons and
 * a type icon. inflate builds the tree and calls bind. bind checks all five children in order and
 * throws a NullPointerException naming the first one it cannot find. The root must be a
 * ConstraintLayout, and every field is non-null after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_app_rating_user_experience_details layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the ConstraintLayout, Button, TextView, ImageView views.
 */
public final class UserExperienceDetailsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from user_experience_details_body; the short field names drop the id prefixes.
   */
  @NonNull
  public final TextView body;

  @NonNull
  public final TextView title;

  /**
   * Filled from user_experience_first_button.
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * Filled from user_experience_type_icon.
   */
  @NonNull
  public final ImageView typeIcon;

  private UserExperienceDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull TextView title, @NonNull Button firstButton, @NonNull Button secondButton,
      @NonNull ImageView typeIcon) {
    this.rootView = rootView;
    this.body = body;
    this.title = title;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.typeIcon = typeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserExperienceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; the root is attached below only on request.
    View root = inflater.inflate(R.layout.layout_app_rating_user_experience_details, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserExperienceDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Order is body, title, first button, second button, icon. For example, a layout lacking both
    // buttons reports user_experience_first_button.
    missingId: {
      id = R.id.user_experience_details_body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.user_experience_details_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_experience_first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.user_experience_second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.user_experience_type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is another type. This
      // happens only after all five lookups succeed.
      return new UserExperienceDetailsBinding((ConstraintLayout) rootView, body, title, firstButton,
          secondButton, typeIcon);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
