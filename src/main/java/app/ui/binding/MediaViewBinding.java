/*
 * Binds the media_view layout to typed fields: inflate creates the tree, and bind resolves
 * children by id in a fixed order, throwing at the first required one that is absent. Three
 * marquee text views are looked up without a check and may be null. Two required containers,
 * MediaView and linearLayout2, must be present but are not stored. The resulting object gives
 * callers album art, a progress bar, progress, duration and time text, repeat and shuffle buttons,
 * two pandora buttons, and title and chapter text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fusion.link.remote.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaViewBinding implements ViewBinding {
  /**
   * This is the root given to bind, cast to LinearLayout at construction and returned by getRoot.
   */
  private final LinearLayout rootView;

  /**
   * This field is filled from the lookup of R.id.ProgressBar, whose capitalised id differs from
   * the field name.
   */
  public final ProgressBar progressBar;

  public final ImageView albumArt;

  public final ImageView albumArtSmall;

  public final TextView chapter;

  /**
   * chapterMarquee, timeMarquee and titleMarquee are null whenever the layout has no such child,
   * so callers must check them before use.
   */
  public final TextView chapterMarquee;

  public final TextView durationTextView;

  public final ImageButton pandoraDown;

  public final ImageButton pandoraUp;

  public final TextView progressTextView;

  public final ImageButton repeatButton;

  public final ImageButton shuffleButton;

  public final TextView time;

  public final TextView timeMarquee;

  public final TextView title;

  public final TextView titleMarquee;

  public final TextView trackOfTextView;

  private MediaViewBinding(LinearLayout rootView, ProgressBar progressBar,
      ImageView albumArt, ImageView albumArtSmall, TextView chapter,
      TextView chapterMarquee, TextView durationTextView,
      ImageButton pandoraDown, ImageButton pandoraUp,
      TextView progressTextView, ImageButton repeatButton,
      ImageButton shuffleButton, TextView time, TextView timeMarquee,
      TextView title, TextView titleMarquee, TextView trackOfTextView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.albumArt = albumArt;
    this.albumArtSmall = albumArtSmall;
    this.chapter = chapter;
    this.chapterMarquee = chapterMarquee;
    this.durationTextView = durationTextView;
    this.pandoraDown = pandoraDown;
    this.pandoraUp = pandoraUp;
    this.progressTextView = progressTextView;
    this.repeatButton = repeatButton;
    this.shuffleButton = shuffleButton;
    this.time = time;
    this.timeMarquee = timeMarquee;
    this.title = title;
    this.titleMarquee = titleMarquee;
    this.trackOfTextView = trackOfTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MediaViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to parent by hand, so bind always receives
    // the layout root; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaViewBinding bind(View rootView) {
    int id;
    // A null result from any required lookup breaks out with id still naming that child, and the
    // code after the block turns it into the message.
    missingId: {
      // This container must exist or binding fails, yet it is not passed to the constructor, so
      // the binding gives no access to it.
      id = R.id.MediaView;
      LinearLayout MediaView = ViewBindings.findChildViewById(rootView, id);
      if (MediaView == null) {
        break missingId;
      }

      id = R.id.ProgressBar;
      // This local becomes the progressBar field; its name follows the id rather than the field.
      ProgressBar ProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBar == null) {
        break missingId;
      }

      id = R.id.album_art;
      ImageView albumArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArt == null) {
        break missingId;
      }

      id = R.id.album_art_small;
      ImageView albumArtSmall = ViewBindings.findChildViewById(rootView, id);
      if (albumArtSmall == null) {
        break missingId;
      }

      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      // Optional: may be null.
      TextView chapterMarquee = ViewBindings.findChildViewById(rootView, R.id.chapter_marquee);

      // The optional lookup above passes its id inline and leaves id unchanged, so every required
      // step resets id before it can break; otherwise a failure would report the previous child's
      // name.
      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      // linearLayout2 is required like the others but is dropped after the check, just as the
      // MediaView container is.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.pandora_down;
      ImageButton pandoraDown = ViewBindings.findChildViewById(rootView, id);
      if (pandoraDown == null) {
        break missingId;
      }

      id = R.id.pandora_up;
      ImageButton pandoraUp = ViewBindings.findChildViewById(rootView, id);
      if (pandoraUp == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.repeat_button;
      ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.shuffle_button;
      ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButton == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Optional: may be null.
      TextView timeMarquee = ViewBindings.findChildViewById(rootView, R.id.time_marquee);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Optional: may be null.
      TextView titleMarquee = ViewBindings.findChildViewById(rootView, R.id.title_marquee);

      // This is the last required check; once it passes, construction cannot fail for a missing
      // view.
      id = R.id.trackOfTextView;
      TextView trackOfTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackOfTextView == null) {
        break missingId;
      }

      // The marquee references go into the fields unchanged, possibly null, while every other
      // argument is already known to be non-null.
      return new MediaViewBinding((LinearLayout) rootView, ProgressBar, albumArt, albumArtSmall,
          chapter, chapterMarquee, durationTextView, pandoraDown, pandoraUp, progressTextView,
          repeatButton, shuffleButton, time, timeMarquee, title, titleMarquee, trackOfTextView);
    }
    // For example, if only repeat_button is missing, every earlier check passes, id stays at
    // R.id.repeat_button, and the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
