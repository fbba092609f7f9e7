/*
 * View binding for activity_titlebar_base: inflate builds the tree and bind resolves 19 child
 * views by id in a fixed order, stopping at the first one missing and throwing a
 * NullPointerException with its resource name. Fifteen of them are kept in final fields;
 * green_separator, mute_layout_background, toolbar and view only have to exist. The root must be a
 * ConstraintLayout, and three fields are ConstraintLayout Group helpers rather than ordinary
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class TitlebarBaseBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which refers to other views by id rather than containing them.
   */
  @NonNull
  public final Group bottomPlayView;

  @NonNull
  public final ConstraintLayout bottomPlayViewContainer;

  /**
   * contentFrame is the FrameLayout looked up by content_frame, third in bind's order.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final Group muteLayout;

  @NonNull
  public final ImageButton muteLayoutButton;

  @NonNull
  public final TextView playSubtitle;

  @NonNull
  public final TextView playTitle;

  @NonNull
  public final TextView playValue;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Group progressValues;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageButton sourceAwareButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalLength;

  /**
   * Private: only bind constructs it, after all 19 lookups have succeeded.
   */
  private TitlebarBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group bottomPlayView, @NonNull ConstraintLayout bottomPlayViewContainer,
      @NonNull FrameLayout contentFrame, @NonNull ImageButton leftButton,
      @NonNull Group muteLayout, @NonNull ImageButton muteLayoutButton,
      @NonNull TextView playSubtitle, @NonNull TextView playTitle, @NonNull TextView playValue,
      @NonNull ProgressBar progress, @NonNull Group progressValues,
      @NonNull ImageButton settingsButton, @NonNull ImageButton sourceAwareButton,
      @NonNull TextView title, @NonNull TextView totalLength) {
    this.rootView = rootView;
    this.bottomPlayView = bottomPlayView;
    this.bottomPlayViewContainer = bottomPlayViewContainer;
    this.contentFrame = contentFrame;
    this.leftButton = leftButton;
    this.muteLayout = muteLayout;
    this.muteLayoutButton = muteLayoutButton;
    this.playSubtitle = playSubtitle;
    this.playTitle = playTitle;
    this.playValue = playValue;
    this.progress = progress;
    this.progressValues = progressValues;
    this.settingsButton = settingsButton;
    this.sourceAwareButton = sourceAwareButton;
    this.title = title;
    this.totalLength = totalLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlebarBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching is done below by
    // hand.
    View root = inflater.inflate(R.layout.activity_titlebar_base, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true with a null parent.
      parent.addView(root);
    }
    // If bind throws, a root attached above stays in parent.
    return bind(root);
  }

  @NonNull
  public static TitlebarBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Here bottom_play_view must be a Group; findChildViewById's generic result is cast at this
      // assignment, so a view of another class throws ClassCastException.
      id = R.id.bottom_play_view;
      Group bottomPlayView = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayView == null) {
        break missingId;
      }

      id = R.id.bottom_play_view_container;
      ConstraintLayout bottomPlayViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayViewContainer == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // green_separator must exist but is not stored.
      id = R.id.green_separator;
      View greenSeparator = ViewBindings.findChildViewById(rootView, id);
      if (greenSeparator == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.mute_layout;
      Group muteLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteLayout == null) {
        break missingId;
      }

      // mute_layout_background is likewise required but not kept.
      id = R.id.mute_layout_background;
      View muteLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (muteLayoutBackground == null) {
        break missingId;
      }

      id = R.id.mute_layout_button;
      ImageButton muteLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (muteLayoutButton == null) {
        break missingId;
      }

      id = R.id.play_subtitle;
      TextView playSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (playSubtitle == null) {
        break missingId;
      }

      id = R.id.play_title;
      TextView playTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTitle == null) {
        break missingId;
      }

      id = R.id.play_value;
      TextView playValue = ViewBindings.findChildViewById(rootView, id);
      if (playValue == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // progress_values is the last lookup before the root cast.
      id = R.id.progress_values;
      Group progressValues = ViewBindings.findChildViewById(rootView, id);
      if (progressValues == null) {
        break missingId;
      }

      // The cast comes after 13 lookups: a root that is not a ConstraintLayout but also lacks
      // content_frame reports the missing id, not a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.source_aware_button;
      ImageButton sourceAwareButton = ViewBindings.findChildViewById(rootView, id);
      if (sourceAwareButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolbar must be an appcompat Toolbar for the cast to pass; it is not kept.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_length;
      TextView totalLength = ViewBindings.findChildViewById(rootView, id);
      if (totalLength == null) {
        break missingId;
      }

      // The view with id view is the final requirement; if only it is absent, the message ends in
      // id/view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with the four unkept views left out.
      return new TitlebarBaseBinding(root, bottomPlayView, bottomPlayViewContainer, contentFrame,
          leftButton, muteLayout, muteLayoutButton, playSubtitle, playTitle, playValue, progress,
          progressValues, settingsButton, sourceAwareButton, title, totalLength);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as a NullPointerException whose text starts with the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
