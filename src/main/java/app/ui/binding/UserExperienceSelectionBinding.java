/*
 * Binds the app rating user experience selection layout and exposes two buttons plus three item
 * containers. bind requires twelve children: the two buttons, a title, and an icon, text and
 * container for each of three items. It throws a NullPointerException naming the first one it
 * cannot find. Only five of those views, plus the root, are kept as fields. The root must be a
 * ConstraintLayout.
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
 * A view binding class for the layout_app_rating_user_experience_selection layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the ConstraintLayout and Button views.
 */
public final class UserExperienceSelectionBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from button_dont_ask_again.
   */
  @NonNull
  public final Button dontAskAgainButton;

  @NonNull
  public final Button remindMeLaterButton;

  /**
   * Container found under item_great; its icon and text are checked by bind but not kept.
   */
  @NonNull
  public final ConstraintLayout itemGreat;

  @NonNull
  public final ConstraintLayout itemOk;

  @NonNull
  public final ConstraintLayout itemPoor;

  private UserExperienceSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dontAskAgainButton, @NonNull Button remindMeLaterButton,
      @NonNull ConstraintLayout itemGreat, @NonNull ConstraintLayout itemOk,
      @NonNull ConstraintLayout itemPoor) {
    this.rootView = rootView;
    this.dontAskAgainButton = dontAskAgainButton;
    this.remindMeLaterButton = remindMeLaterButton;
    this.itemGreat = itemGreat;
    this.itemOk = itemOk;
    this.itemPoor = itemPoor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserExperienceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is controlled by the flag below.
    View root = inflater.inflate(R.layout.layout_app_rating_user_experience_selection, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserExperienceSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Twelve lookups run in a fixed order, and the first null ends the block. For example, if
    // icon_ok and item_ok are both absent, icon_ok is reported because it is checked first.
    missingId: {
      id = R.id.button_dont_ask_again;
      Button dontAskAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (dontAskAgainButton == null) {
        break missingId;
      }

      id = R.id.button_remind_me_later;
      Button remindMeLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (remindMeLaterButton == null) {
        break missingId;
      }

      id = R.id.experience_dialog_title;
      // The title must exist for bind to succeed, but no field keeps it.
      TextView experienceDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (experienceDialogTitle == null) {
        break missingId;
      }

      id = R.id.icon_great;
      // The three icons, like the three texts further down, act only as presence checks.
      ImageView iconGreat = ViewBindings.findChildViewById(rootView, id);
      if (iconGreat == null) {
        break missingId;
      }

      id = R.id.icon_ok;
      ImageView iconOk = ViewBindings.findChildViewById(rootView, id);
      if (iconOk == null) {
        break missingId;
      }

      id = R.id.icon_poor;
      ImageView iconPoor = ViewBindings.findChildViewById(rootView, id);
      if (iconPoor == null) {
        break missingId;
      }

      id = R.id.item_great;
      // The item containers are the only per-item views the binding exposes.
      ConstraintLayout itemGreat = ViewBindings.findChildViewById(rootView, id);
      if (itemGreat == null) {
        break missingId;
      }

      id = R.id.item_ok;
      ConstraintLayout itemOk = ViewBindings.findChildViewById(rootView, id);
      if (itemOk == null) {
        break missingId;
      }

      id = R.id.item_poor;
      ConstraintLayout itemPoor = ViewBindings.findChildViewById(rootView, id);
      if (itemPoor == null) {
        break missingId;
      }

      id = R.id.text_great;
      // The text views are checked last, so a missing text view is reported only when every
      // earlier view was found.
      TextView textGreat = ViewBindings.findChildViewById(rootView, id);
      if (textGreat == null) {
        break missingId;
      }

      id = R.id.text_ok;
      TextView textOk = ViewBindings.findChildViewById(rootView, id);
      if (textOk == null) {
        break missingId;
      }

      id = R.id.text_poor;
      TextView textPoor = ViewBindings.findChildViewById(rootView, id);
      if (textPoor == null) {
        break missingId;
      }

      // The cast runs after all twelve lookups pass. A root that is not a ConstraintLayout then
      // throws ClassCastException.
      return new UserExperienceSelectionBinding((ConstraintLayout) rootView, dontAskAgainButton,
          remindMeLaterButton, itemGreat, itemOk, itemPoor);
    }
    // id still holds the lookup that failed, so the message names that single resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
