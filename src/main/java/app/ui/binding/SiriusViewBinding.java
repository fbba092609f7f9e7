/*
 * Holds typed references to the sirius_view layout's text views, images, progress bar and
 * tune-mode container under a LinearLayout root. inflate builds the layout and hands the root to
 * bind, which looks up sixteen ids in a fixed order and keeps fifteen of them as fields. The
 * holder is returned only when all sixteen are found; otherwise a NullPointerException names the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class SiriusViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The small album art is the only album image kept as a field; the album_art view that bind
   * requires is reached through getRoot when needed.
   */
  @NonNull
  public final ImageView albumArtSmall;

  @NonNull
  public final AppCompatTextView artist;

  @NonNull
  public final AppCompatTextView category;

  @NonNull
  public final AppCompatTextView channel;

  @NonNull
  public final AppCompatTextView channelName;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final ImageView iconReplayIndicator;

  @NonNull
  public final AppCompatTextView instruction;

  @NonNull
  public final ProgressBar playbackPosition;

  @NonNull
  public final AppCompatTextView timeBefore;

  @NonNull
  public final AppCompatTextView timeToLive;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout tuneModeContainer;

  @NonNull
  public final ImageView tuneModeImage;

  @NonNull
  public final AppCompatTextView tuningMode;

  /**
   * Only bind calls this, after all sixteen lookups pass, so no field is null. Ten parameters are
   * AppCompatTextView and three are ImageView, so a swapped pair of the same type still compiles
   * and wires a field to the wrong view; keep the order matched to the call in bind.
   */
  private SiriusViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView albumArtSmall,
      @NonNull AppCompatTextView artist, @NonNull AppCompatTextView category,
      @NonNull AppCompatTextView channel, @NonNull AppCompatTextView channelName,
      @NonNull AppCompatTextView content, @NonNull ImageView iconReplayIndicator,
      @NonNull AppCompatTextView instruction, @NonNull ProgressBar playbackPosition,
      @NonNull AppCompatTextView timeBefore, @NonNull AppCompatTextView timeToLive,
      @NonNull AppCompatTextView title, @NonNull LinearLayout tuneModeContainer,
      @NonNull ImageView tuneModeImage, @NonNull AppCompatTextView tuningMode) {
    this.rootView = rootView;
    this.albumArtSmall = albumArtSmall;
    this.artist = artist;
    this.category = category;
    this.channel = channel;
    this.channelName = channelName;
    this.content = content;
    this.iconReplayIndicator = iconReplayIndicator;
    this.instruction = instruction;
    this.playbackPosition = playbackPosition;
    this.timeBefore = timeBefore;
    this.timeToLive = timeToLive;
    this.title = title;
    this.tuneModeContainer = tuneModeContainer;
    this.tuneModeImage = tuneModeImage;
    this.tuningMode = tuningMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiriusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and a true flag with a
    // null parent fails at addView.
    @NonNull View root = inflater.inflate(R.layout.sirius_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiriusViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // album_art is checked first and must exist for bind to succeed, even though no field
      // receives it; a layout without it fails with album_art named in the exception.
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

      id = R.id.artist;
      AppCompatTextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.category;
      AppCompatTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.channel;
      AppCompatTextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.channelName;
      AppCompatTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon_replay_indicator;
      ImageView iconReplayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconReplayIndicator == null) {
        break missingId;
      }

      id = R.id.instruction;
      AppCompatTextView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.playback_position;
      // SeekBar derives from ProgressBar, so a SeekBar under this id also binds; a view of an
      // unrelated class throws ClassCastException at this assignment.
      ProgressBar playbackPosition = ViewBindings.findChildViewById(rootView, id);
      if (playbackPosition == null) {
        break missingId;
      }

      id = R.id.time_before;
      AppCompatTextView timeBefore = ViewBindings.findChildViewById(rootView, id);
      if (timeBefore == null) {
        break missingId;
      }

      id = R.id.time_to_live;
      AppCompatTextView timeToLive = ViewBindings.findChildViewById(rootView, id);
      if (timeToLive == null) {
        break missingId;
      }

      // AppCompatTextView extends TextView, so a plain TextView declared under this id fails the
      // assignment with ClassCastException instead of reaching the null check.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tune_mode_container;
      LinearLayout tuneModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tuneModeContainer == null) {
        break missingId;
      }

      id = R.id.tune_mode_image;
      ImageView tuneModeImage = ViewBindings.findChildViewById(rootView, id);
      if (tuneModeImage == null) {
        break missingId;
      }

      // tuning_mode is the last lookup, so it is reported missing only when every earlier id was
      // found.
      id = R.id.tuning_mode;
      AppCompatTextView tuningMode = ViewBindings.findChildViewById(rootView, id);
      if (tuningMode == null) {
        break missingId;
      }

      // albumArt is not passed; the other fifteen views go in the constructor's parameter order,
      // which starts with albumArtSmall.
      return new SiriusViewBinding((LinearLayout) rootView, albumArtSmall, artist, category, channel,
          channelName, content, iconReplayIndicator, instruction, playbackPosition, timeBefore,
          timeToLive, title, tuneModeContainer, tuneModeImage, tuningMode);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // package:id/name string, and throws its own NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
