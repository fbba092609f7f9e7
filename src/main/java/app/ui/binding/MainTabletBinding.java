/*
 * Binds the tablet main screen, main_fragment_tablet, so callers reach every child through one
 * object. inflate creates the tree, and bind looks up each child by id in a fixed order, throwing
 * at the first one missing. After every lookup succeeds, the private constructor stores the
 * children in final fields, together with the LinearLayout root for getRoot. The children include
 * one custom view per source (AndroidView, AuxView, DvdView, MediaView, SiriusView, TunerView,
 * UnknownView, VhfView), transport and gain ImageButtons, three metadata text lines, FrameLayout
 * containers and a ComposeView volume bar. Every stored field is non-null once construction
 * succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import fusion.link.remote.R;
import fusion.link.remote.ui.views.AndroidView;
import fusion.link.remote.ui.views.AuxView;
import fusion.link.remote.ui.views.DvdView;
import fusion.link.remote.ui.views.MediaView;
import fusion.link.remote.ui.views.SiriusView;
import fusion.link.remote.ui.views.TunerView;
import fusion.link.remote.ui.views.UnknownView;
import fusion.link.remote.ui.views.VhfView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainTabletBinding implements ViewBinding {
  /**
   * This is the root given to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  private final LinearLayout rootView;

  /**
   * The per-source views from androidView through vhfView are each required, so the layout must
   * contain all of them for bind to succeed.
   */
  public final AndroidView androidView;

  public final AuxView auxView;

  public final ImageButton buttonBackward;

  public final ImageButton buttonForward;

  public final ImageButton buttonGainDown;

  public final ImageButton buttonGainUp;

  public final ImageButton buttonPlay;

  public final LinearLayout controlBar;

  public final TextView currentZone;

  public final DvdView dvdView;

  public final LinearLayout mainContainer;

  public final MediaView mediaView;

  public final LinearLayout metadataContainer;

  public final TextView metadataL1;

  public final TextView metadataL2;

  public final TextView metadataL3;

  /**
   * The FrameLayout fields (playlist, presets, sourcesMultiroom and volume containers) are only
   * located here; this class places nothing inside them.
   */
  public final FrameLayout playlistFragmentContainer;

  public final FrameLayout presetsFragmentContainer;

  public final ImageButton settingsButton;

  public final SiriusView siriusView;

  public final ImageButton sourceAwareButton;

  public final ImageButton sourcesButton;

  public final FrameLayout sourcesMultiroomFragContainer;

  public final ImageButton tabletBtnBack;

  public final Button topBarHeadUnitName;

  public final TunerView tunerView;

  public final UnknownView unknownView;

  public final VhfView vhfView;

  /**
   * A Compose host view: bind only finds it, so the UI it shows must be supplied by callers
   * through the ComposeView API.
   */
  public final ComposeView volumeBar;

  public final LinearLayout volumeBarContainer;

  public final FrameLayout volumeFragmentContainer;

  public final ImageButton volumeSettingsButton;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The parameters map one-to-one onto the fields, and top_bar_container is not
   * among them.
   */
  private MainTabletBinding(LinearLayout rootView, AndroidView androidView,
      AuxView auxView, ImageButton buttonBackward,
      ImageButton buttonForward, ImageButton buttonGainDown,
      ImageButton buttonGainUp, ImageButton buttonPlay,
      LinearLayout controlBar, TextView currentZone, DvdView dvdView,
      LinearLayout mainContainer, MediaView mediaView,
      LinearLayout metadataContainer, TextView metadataL1,
      TextView metadataL2, TextView metadataL3,
      FrameLayout playlistFragmentContainer,
      FrameLayout presetsFragmentContainer, ImageButton settingsButton,
      SiriusView siriusView, ImageButton sourceAwareButton,
      ImageButton sourcesButton, FrameLayout sourcesMultiroomFragContainer,
      ImageButton tabletBtnBack, Button topBarHeadUnitName,
      TunerView tunerView, UnknownView unknownView, VhfView vhfView,
      ComposeView volumeBar, LinearLayout volumeBarContainer,
      FrameLayout volumeFragmentContainer, ImageButton volumeSettingsButton) {
    this.rootView = rootView;
    this.androidView = androidView;
    this.auxView = auxView;
    this.buttonBackward = buttonBackward;
    this.buttonForward = buttonForward;
    this.buttonGainDown = buttonGainDown;
    this.buttonGainUp = buttonGainUp;
    this.buttonPlay = buttonPlay;
    this.controlBar = controlBar;
    this.currentZone = currentZone;
    this.dvdView = dvdView;
    this.mainContainer = mainContainer;
    this.mediaView = mediaView;
    this.metadataContainer = metadataContainer;
    this.metadataL1 = metadataL1;
    this.metadataL2 = metadataL2;
    this.metadataL3 = metadataL3;
    this.playlistFragmentContainer = playlistFragmentContainer;
    this.presetsFragmentContainer = presetsFragmentContainer;
    this.settingsButton = settingsButton;
    this.siriusView = siriusView;
    this.sourceAwareButton = sourceAwareButton;
    this.sourcesButton = sourcesButton;
    this.sourcesMultiroomFragContainer = sourcesMultiroomFragContainer;
    this.tabletBtnBack = tabletBtnBack;
    this.topBarHeadUnitName = topBarHeadUnitName;
    this.tunerView = tunerView;
    this.unknownView = unknownView;
    this.vhfView = vhfView;
    this.volumeBar = volumeBar;
    this.volumeBarContainer = volumeBarContainer;
    this.volumeFragmentContainer = volumeFragmentContainer;
    this.volumeSettingsButton = volumeSettingsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainTabletBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation is done unattached and the view is added to parent by hand, so bind receives the
    // layout root and not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_fragment_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainTabletBinding bind(View rootView) {
    int id;
    // Every lookup writes id before it searches, so a break leaves id on the child that was not
    // found; a child later in the order is never checked once an earlier one fails.
    missingId: {
      id = R.id.android_view;
      AndroidView androidView = ViewBindings.findChildViewById(rootView, id);
      if (androidView == null) {
        break missingId;
      }

      // The source views are checked in the same way as the plain widgets; a missing AuxView stops
      // binding before any button is looked up.
      id = R.id.aux_view;
      AuxView auxView = ViewBindings.findChildViewById(rootView, id);
      if (auxView == null) {
        break missingId;
      }

      id = R.id.button_backward;
      ImageButton buttonBackward = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackward == null) {
        break missingId;
      }

      id = R.id.button_forward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.button_gain_down;
      ImageButton buttonGainDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonGainDown == null) {
        break missingId;
      }

      id = R.id.button_gain_up;
      ImageButton buttonGainUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonGainUp == null) {
        break missingId;
      }

      id = R.id.button_play;
      ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.control_bar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.current_zone;
      TextView currentZone = ViewBindings.findChildViewById(rootView, id);
      if (currentZone == null) {
        break missingId;
      }

      id = R.id.dvd_view;
      DvdView dvdView = ViewBindings.findChildViewById(rootView, id);
      if (dvdView == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.metadata_container;
      LinearLayout metadataContainer = ViewBindings.findChildViewById(rootView, id);
      if (metadataContainer == null) {
        break missingId;
      }

      id = R.id.metadata_l1;
      TextView metadataL1 = ViewBindings.findChildViewById(rootView, id);
      if (metadataL1 == null) {
        break missingId;
      }

      id = R.id.metadata_l2;
      TextView metadataL2 = ViewBindings.findChildViewById(rootView, id);
      if (metadataL2 == null) {
        break missingId;
      }

      id = R.id.metadata_l3;
      TextView metadataL3 = ViewBindings.findChildViewById(rootView, id);
      if (metadataL3 == null) {
        break missingId;
      }

      id = R.id.playlist_fragment_container;
      FrameLayout playlistFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistFragmentContainer == null) {
        break missingId;
      }

      id = R.id.presets_fragment_container;
      FrameLayout presetsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.sirius_view;
      SiriusView siriusView = ViewBindings.findChildViewById(rootView, id);
      if (siriusView == null) {
        break missingId;
      }

      id = R.id.source_aware_button;
      ImageButton sourceAwareButton = ViewBindings.findChildViewById(rootView, id);
      if (sourceAwareButton == null) {
        break missingId;
      }

      id = R.id.sources_button;
      ImageButton sourcesButton = ViewBindings.findChildViewById(rootView, id);
      if (sourcesButton == null) {
        break missingId;
      }

      id = R.id.sources_multiroom_frag_container;
      FrameLayout sourcesMultiroomFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (sourcesMultiroomFragContainer == null) {
        break missingId;
      }

      id = R.id.tablet_btn_back;
      ImageButton tabletBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (tabletBtnBack == null) {
        break missingId;
      }

      // Required to be present, but not kept in a field.
      id = R.id.top_bar_container;
      // Because this local ends with the block, the top bar container cannot be reached through
      // the binding; callers who need it must look it up from getRoot themselves.
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.top_bar_head_unit_name;
      Button topBarHeadUnitName = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeadUnitName == null) {
        break missingId;
      }

      id = R.id.tuner_view;
      TunerView tunerView = ViewBindings.findChildViewById(rootView, id);
      if (tunerView == null) {
        break missingId;
      }

      id = R.id.unknown_view;
      UnknownView unknownView = ViewBindings.findChildViewById(rootView, id);
      if (unknownView == null) {
        break missingId;
      }

      id = R.id.vhf_view;
      VhfView vhfView = ViewBindings.findChildViewById(rootView, id);
      if (vhfView == null) {
        break missingId;
      }

      id = R.id.volume_bar;
      // The volume bar is resolved as a ComposeView, so the layout must declare that exact type or
      // a subclass for the typed local to hold it.
      ComposeView volumeBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeBar == null) {
        break missingId;
      }

      id = R.id.volume_bar_container;
      LinearLayout volumeBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeBarContainer == null) {
        break missingId;
      }

      id = R.id.volume_fragment_container;
      FrameLayout volumeFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.volume_settings_button;
      ImageButton volumeSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeSettingsButton == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a missing child is reported before a
      // wrong root type would be.
      return new MainTabletBinding((LinearLayout) rootView, androidView, auxView, buttonBackward,
          buttonForward, buttonGainDown, buttonGainUp, buttonPlay, controlBar, currentZone,
          dvdView, mainContainer, mediaView, metadataContainer, metadataL1, metadataL2, metadataL3,
          playlistFragmentContainer, presetsFragmentContainer, settingsButton, siriusView,
          sourceAwareButton, sourcesButton, sourcesMultiroomFragContainer, tabletBtnBack,
          topBarHeadUnitName, tunerView, unknownView, vhfView, volumeBar, volumeBarContainer,
          volumeFragmentContainer, volumeSettingsButton);
    }
    // For example, if the layout lacks vhf_view, every check up to unknown_view passes, the break
    // leaves id at R.id.vhf_view, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
