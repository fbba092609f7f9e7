/*
 * View binding for the main_fragment_phone layout: inflate builds the tree and bind resolves 36
 * child views by id, including custom views such as TunerView and DvdView, a ComposeView and a
 * FragmentContainerView. Each lookup is null-checked in a fixed order and the first failure ends
 * the search, so bind either returns a binding whose 33 public fields are all set or throws a
 * NullPointerException naming that id. Three of the required views are checked but not kept in any
 * field. The root must be a LinearLayout, which getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;
import fusion.link.remote.ui.views.AndroidView;
import fusion.link.remote.ui.views.AuxView;
import fusion.link.remote.ui.views.DvdRemoteView;
import fusion.link.remote.ui.views.DvdView;
import fusion.link.remote.ui.views.MediaView;
import fusion.link.remote.ui.views.SiriusView;
import fusion.link.remote.ui.views.TunerView;
import fusion.link.remote.ui.views.UnknownView;
import fusion.link.remote.ui.views.VhfView;

public final class MainFragmentPhoneBinding implements ViewBinding {
  /**
   * The LinearLayout the whole layout hangs from; kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeZoneLabel;

  @NonNull
  public final AndroidView androidView;

  @NonNull
  public final AuxView auxView;

  @NonNull
  public final ConstraintLayout bottomPlayView;

  @NonNull
  public final ImageButton btnVolume;

  @NonNull
  public final ImageButton buttonBackward;

  @NonNull
  public final ImageButton buttonCenter;

  @NonNull
  public final ImageButton buttonDown;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonMenu;

  @NonNull
  public final ImageButton buttonPandora;

  @NonNull
  public final ImageButton buttonUp;

  /**
   * This and the other fields ending in ViewLink come from ids of the same name.
   */
  @NonNull
  public final DvdRemoteView dvdRemoteViewLink;

  @NonNull
  public final DvdView dvdViewLink;

  /**
   * headUnit is a plain Button, unlike the ImageButton fields around it.
   */
  @NonNull
  public final Button headUnit;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final MediaView mediaViewLink;

  @NonNull
  public final ImageButton playAwareButton;

  @NonNull
  public final TextView playSubtitle;

  @NonNull
  public final TextView playTitle;

  @NonNull
  public final TextView playValue;

  /**
   * A ProgressBar; bind only finds it and sets no range or value.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SiriusView siriusViewLink;

  /**
   * A FragmentContainerView: this binding only locates it and adds no fragment.
   */
  @NonNull
  public final FragmentContainerView sourceAndZoneView;

  @NonNull
  public final ImageButton sourceAwareButton;

  @NonNull
  public final ImageView sourceIcon;

  @NonNull
  public final TextView totalLength;

  @NonNull
  public final TunerView tunerViewLink;

  @NonNull
  public final UnknownView unknownViewLink;

  @NonNull
  public final VhfView vhfViewLink;

  /**
   * A ComposeView; its content is not set by this binding.
   */
  @NonNull
  public final ComposeView volumeBar;

  /**
   * The LinearLayout looked up by volume_bar_container, which is checked last in bind.
   */
  @NonNull
  public final LinearLayout volumeBarContainer;

  /**
   * Private: bind is the only caller and passes views in the order the fields are declared. With
   * ten ImageButton parameters, swapping two arguments would still compile, so keep the call in
   * bind aligned with this order.
   */
  private MainFragmentPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeZoneLabel, @NonNull AndroidView androidView,
      @NonNull AuxView auxView, @NonNull ConstraintLayout bottomPlayView,
      @NonNull ImageButton btnVolume, @NonNull ImageButton buttonBackward,
      @NonNull ImageButton buttonCenter, @NonNull ImageButton buttonDown,
      @NonNull ImageButton buttonForward, @NonNull ImageButton buttonMenu,
      @NonNull ImageButton buttonPandora, @NonNull ImageButton buttonUp,
      @NonNull DvdRemoteView dvdRemoteViewLink, @NonNull DvdView dvdViewLink,
      @NonNull Button headUnit, @NonNull LinearLayout layoutButtons,
      @NonNull RelativeLayout layoutMain, @NonNull MediaView mediaViewLink,
      @NonNull ImageButton playAwareButton, @NonNull TextView playSubtitle,
      @NonNull TextView playTitle, @NonNull TextView playValue, @NonNull ProgressBar progress,
      @NonNull SiriusView siriusViewLink, @NonNull FragmentContainerView sourceAndZoneView,
      @NonNull ImageButton sourceAwareButton, @NonNull ImageView sourceIcon,
      @NonNull TextView totalLength, @NonNull TunerView tunerViewLink,
      @NonNull UnknownView unknownViewLink, @NonNull VhfView vhfViewLink,
      @NonNull ComposeView volumeBar, @NonNull LinearLayout volumeBarContainer) {
    // Stores each view as given; there are no null checks here because bind has already rejected
    // nulls.
    this.rootView = rootView;
    this.activeZoneLabel = activeZoneLabel;
    this.androidView = androidView;
    this.auxView = auxView;
    this.bottomPlayView = bottomPlayView;
    this.btnVolume = btnVolume;
    this.buttonBackward = buttonBackward;
    this.buttonCenter = buttonCenter;
    this.buttonDown = buttonDown;
    this.buttonForward = buttonForward;
    this.buttonMenu = buttonMenu;
    this.buttonPandora = buttonPandora;
    this.buttonUp = buttonUp;
    this.dvdRemoteViewLink = dvdRemoteViewLink;
    this.dvdViewLink = dvdViewLink;
    this.headUnit = headUnit;
    this.layoutButtons = layoutButtons;
    this.layoutMain = layoutMain;
    this.mediaViewLink = mediaViewLink;
    this.playAwareButton = playAwareButton;
    this.playSubtitle = playSubtitle;
    this.playTitle = playTitle;
    this.playValue = playValue;
    this.progress = progress;
    this.siriusViewLink = siriusViewLink;
    this.sourceAndZoneView = sourceAndZoneView;
    this.sourceAwareButton = sourceAwareButton;
    this.sourceIcon = sourceIcon;
    this.totalLength = totalLength;
    this.tunerViewLink = tunerViewLink;
    this.unknownViewLink = unknownViewLink;
    this.vhfViewLink = vhfViewLink;
    this.volumeBar = volumeBar;
    this.volumeBarContainer = volumeBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers always state the parent and the attach flag.
   */
  @NonNull
  public static MainFragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false: parent only supplies layout params, and attaching happens
    // below so bind gets the layout's own root either way.
    View root = inflater.inflate(R.layout.main_fragment_phone, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind may throw NullPointerException or ClassCastException; when attachToParent was true, the
    // view has already been added to parent by then.
    return bind(root);
  }

  @NonNull
  public static MainFragmentPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On any break, id still holds the id just looked up, which the code after the block turns
    // into the message; lookups after it are skipped.
    missingId: {
      // findChildViewById is generic, so each assignment also casts: a view with this id but the
      // wrong class throws ClassCastException instead of being reported as missing. Matches come
      // from the root's descendants, not the root itself.
      id = R.id.active_zone_label;
      TextView activeZoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeZoneLabel == null) {
        break missingId;
      }

      // Field androidView is bound from id androidViewLink, and auxView below from auxViewLink.
      id = R.id.androidViewLink;
      AndroidView androidView = ViewBindings.findChildViewById(rootView, id);
      if (androidView == null) {
        break missingId;
      }

      id = R.id.auxViewLink;
      AuxView auxView = ViewBindings.findChildViewById(rootView, id);
      if (auxView == null) {
        break missingId;
      }

      // In this layout bottom_play_view must be a ConstraintLayout.
      id = R.id.bottom_play_view;
      ConstraintLayout bottomPlayView = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayView == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.button_backward;
      ImageButton buttonBackward = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackward == null) {
        break missingId;
      }

      id = R.id.button_center;
      ImageButton buttonCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonCenter == null) {
        break missingId;
      }

      id = R.id.button_down;
      ImageButton buttonDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonDown == null) {
        break missingId;
      }

      id = R.id.button_forward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      // button_gain_up must exist and be a ToggleButton for bind to succeed, though no field keeps
      // it.
      id = R.id.button_gain_up;
      ToggleButton buttonGainUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonGainUp == null) {
        break missingId;
      }

      id = R.id.button_menu;
      ImageButton buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      id = R.id.button_pandora;
      ImageButton buttonPandora = ViewBindings.findChildViewById(rootView, id);
      if (buttonPandora == null) {
        break missingId;
      }

      id = R.id.button_up;
      ImageButton buttonUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUp == null) {
        break missingId;
      }

      // Both DVD views are required; if either is missing, the lookup ends with its own id.
      id = R.id.dvdRemoteViewLink;
      DvdRemoteView dvdRemoteViewLink = ViewBindings.findChildViewById(rootView, id);
      if (dvdRemoteViewLink == null) {
        break missingId;
      }

      id = R.id.dvdViewLink;
      DvdView dvdViewLink = ViewBindings.findChildViewById(rootView, id);
      if (dvdViewLink == null) {
        break missingId;
      }

      // green_separator is required as a plain View of any class; it is not stored.
      id = R.id.green_separator;
      View greenSeparator = ViewBindings.findChildViewById(rootView, id);
      if (greenSeparator == null) {
        break missingId;
      }

      id = R.id.head_unit;
      Button headUnit = ViewBindings.findChildViewById(rootView, id);
      if (headUnit == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_main;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // layout_top_nav_bar must be a LinearLayout; like the two views above, it is only checked
      // and not stored.
      id = R.id.layout_top_nav_bar;
      LinearLayout layoutTopNavBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopNavBar == null) {
        break missingId;
      }

      // The media, Sirius, tuner, unknown and VHF lookups follow the same rule: each id must map
      // to that custom view class or a subclass.
      id = R.id.mediaViewLink;
      MediaView mediaViewLink = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewLink == null) {
        break missingId;
      }

      id = R.id.play_aware_button;
      ImageButton playAwareButton = ViewBindings.findChildViewById(rootView, id);
      if (playAwareButton == null) {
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

      // Example of the first-missing rule: with progress and volume_bar both absent, the search
      // stops here and the message names progress.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.siriusViewLink;
      SiriusView siriusViewLink = ViewBindings.findChildViewById(rootView, id);
      if (siriusViewLink == null) {
        break missingId;
      }

      // Must be a FragmentContainerView; a plain FrameLayout with this id would fail the cast.
      id = R.id.sourceAndZoneView;
      FragmentContainerView sourceAndZoneView = ViewBindings.findChildViewById(rootView, id);
      if (sourceAndZoneView == null) {
        break missingId;
      }

      id = R.id.source_aware_button;
      ImageButton sourceAwareButton = ViewBindings.findChildViewById(rootView, id);
      if (sourceAwareButton == null) {
        break missingId;
      }

      id = R.id.source_icon;
      ImageView sourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (sourceIcon == null) {
        break missingId;
      }

      id = R.id.total_length;
      TextView totalLength = ViewBindings.findChildViewById(rootView, id);
      if (totalLength == null) {
        break missingId;
      }

      id = R.id.tunerViewLink;
      TunerView tunerViewLink = ViewBindings.findChildViewById(rootView, id);
      if (tunerViewLink == null) {
        break missingId;
      }

      id = R.id.unknownViewLink;
      UnknownView unknownViewLink = ViewBindings.findChildViewById(rootView, id);
      if (unknownViewLink == null) {
        break missingId;
      }

      id = R.id.vhfViewLink;
      VhfView vhfViewLink = ViewBindings.findChildViewById(rootView, id);
      if (vhfViewLink == null) {
        break missingId;
      }

      id = R.id.volume_bar;
      ComposeView volumeBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeBar == null) {
        break missingId;
      }

      // This is the last check; passing it means all 36 lookups found their views.
      id = R.id.volume_bar_container;
      LinearLayout volumeBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeBarContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new MainFragmentPhoneBinding((LinearLayout) rootView, activeZoneLabel, androidView,
          auxView, bottomPlayView, btnVolume, buttonBackward, buttonCenter, buttonDown,
          buttonForward, buttonMenu, buttonPandora, buttonUp, dvdRemoteViewLink, dvdViewLink,
          headUnit, layoutButtons, layoutMain, mediaViewLink, playAwareButton, playSubtitle,
          playTitle, playValue, progress, siriusViewLink, sourceAndZoneView, sourceAwareButton,
          sourceIcon, totalLength, tunerViewLink, unknownViewLink, vhfViewLink, volumeBar,
          volumeBarContainer);
    }
    // Turns the recorded id into its full resource name, for example one ending in id/btn_volume
    // when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by a NullPointerException, not an IllegalStateException, so
    // handlers must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
