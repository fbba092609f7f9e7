/*
 * Binds the main navigation host layout and exposes its optional control and volume views. Unlike
 * the other bindings, only the settings navigation host is required. Every other lookup may return
 * null and is stored as is. The root is kept as a plain View with no cast, so bind accepts a root
 * of any view type. inflate builds the tree and calls bind, and a single-argument overload
 * inflates without a parent. Callers must null-check each public field before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_activity_nav_host layout file.
 * This class holds references to the UI elements from the XML layout.
 * Apart from the root view, any of these references may be null.
 */
public final class MainNavHostBinding implements ViewBinding {
  /**
   * Declared as View rather than a layout subclass, so getRoot returns whatever root was passed in
   * without a type check.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the bound layout has no button_backward. The same holds for every public field
   * below.
   */
  @Nullable
  public final ImageButton buttonBackward;

  @Nullable
  public final ImageButton buttonForward;

  @Nullable
  public final ImageButton buttonPlay;

  /**
   * Nullable container, typed LinearLayout, found under control_bar.
   */
  @Nullable
  public final LinearLayout controlBar;

  @Nullable
  public final TextView currentZone;

  @Nullable
  public final RelativeLayout muteLayout;

  @Nullable
  public final ImageButton muteLayoutButton;

  @Nullable
  public final ImageButton sourceAwareButton;

  @Nullable
  public final ImageButton tabletBtnBack;

  @Nullable
  public final ImageButton tabletBtnPower;

  @Nullable
  public final TextView topBarTitle;

  @Nullable
  public final LinearLayout volumeBarContainer;

  /**
   * Compose host for volume settings content; null when the layout lacks volume_bar_settings.
   */
  @Nullable
  public final ComposeView volumeBarSettings;

  @Nullable
  public final ImageButton volumeSettingsButton;

  @Nullable
  public final TextView volumeValue;

  @Nullable
  public final RelativeLayout volumeValueLayout;

  private MainNavHostBinding(@NonNull View rootView,
      @Nullable ImageButton buttonBackward, @Nullable ImageButton buttonForward,
      @Nullable ImageButton buttonPlay, @Nullable LinearLayout controlBar,
      @Nullable TextView currentZone, @Nullable RelativeLayout muteLayout,
      @Nullable ImageButton muteLayoutButton, @Nullable ImageButton sourceAwareButton,
      @Nullable ImageButton tabletBtnBack, @Nullable ImageButton tabletBtnPower,
      @Nullable TextView topBarTitle, @Nullable LinearLayout volumeBarContainer,
      @Nullable ComposeView volumeBarSettings, @Nullable ImageButton volumeSettingsButton,
      @Nullable TextView volumeValue, @Nullable RelativeLayout volumeValueLayout) {
    this.rootView = rootView;
    this.buttonBackward = buttonBackward;
    this.buttonForward = buttonForward;
    this.buttonPlay = buttonPlay;
    this.controlBar = controlBar;
    this.currentZone = currentZone;
    this.muteLayout = muteLayout;
    this.muteLayoutButton = muteLayoutButton;
    this.sourceAwareButton = sourceAwareButton;
    this.tabletBtnBack = tabletBtnBack;
    this.tabletBtnPower = tabletBtnPower;
    this.topBarTitle = topBarTitle;
    this.volumeBarContainer = volumeBarContainer;
    this.volumeBarSettings = volumeBarSettings;
    this.volumeSettingsButton = volumeSettingsButton;
    this.volumeValue = volumeValue;
    this.volumeValueLayout = volumeValueLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching happens below and only on request.
    View root = inflater.inflate(R.layout.layout_activity_nav_host, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavHostBinding bind(@NonNull View rootView) {
    // Only the settings host is required; every other view may be null.
    int id;
    // Every lookup assigns id, but only the settings_nav_host check can break out of this block.
    // The error message can therefore only ever name that id.
    missingId: {
      id = R.id.button_backward;
      ImageButton buttonBackward = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_forward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_gain_down;
      ImageButton buttonGainDown = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_gain_up;
      ImageButton buttonGainUp = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_play;
      ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.control_bar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.current_zone;
      TextView currentZone = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mute_layout;
      RelativeLayout muteLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mute_layout_button;
      ImageButton muteLayoutButton = ViewBindings.findChildViewById(rootView, id);

      // This is the one required view. Only its presence matters here; the binding keeps no field
      // for it.
      id = R.id.settings_nav_host;
      FragmentContainerView settingsNavHost = ViewBindings.findChildViewById(rootView, id);
      // A layout without settings_nav_host fails here, even if all the optional views were found.
      if (settingsNavHost == null) {
        break missingId;
      }

      id = R.id.source_aware_button;
      ImageButton sourceAwareButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tablet_btn_back;
      ImageButton tabletBtnBack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tablet_btn_power;
      ImageButton tabletBtnPower = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_bar_container;
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_bar_title;
      TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.volume_bar_container;
      LinearLayout volumeBarContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.volume_bar_settings;
      ComposeView volumeBarSettings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.volume_settings_button;
      ImageButton volumeSettingsButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.volume_value;
      TextView volumeValue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.volume_value_layout;
      RelativeLayout volumeValueLayout = ViewBindings.findChildViewById(rootView, id);

      // Views that were not found reach the constructor as null, and the matching fields keep that
      // null.
      return new MainNavHostBinding(rootView, buttonBackward, buttonForward, buttonPlay,
          controlBar, currentZone, muteLayout, muteLayoutButton, sourceAwareButton, tabletBtnBack,
          tabletBtnPower, topBarTitle, volumeBarContainer, volumeBarSettings, volumeSettingsButton,
          volumeValue, volumeValueLayout);
    }
    // Reached only when the settings host lookup failed, so id is settings_nav_host at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
