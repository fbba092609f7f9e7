/*
 * Exposes the zones menu under a FrameLayout root: four zone labels with their rows and
 * containers, rows for tones, volume sync, maximum start volume and the internal amplifier, a
 * SwitchCompat and a not-available message. inflate builds the layout and hands the root to bind,
 * which looks up thirty-three ids in a fixed order and keeps twenty-one of them as fields. The
 * other twelve (three TextViews, eight ids ending in divider, and zone1_container) must exist, but
 * stay reachable only through getRoot. The first absent id in that order stops bind with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class ZonesMenuBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, narrowing ViewBinding's View return type so callers can
   * use it without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout internalAmplifierContainer;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout maxVolumeStartContainer;

  @NonNull
  public final LinearLayout maxVolumeStartElement;

  @NonNull
  public final TextView notAvailableText;

  /**
   * Typed as SwitchCompat, so the view under switch_widget must be that class or a subclass; a
   * platform Switch would fail in bind with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchWidget;

  @NonNull
  public final LinearLayout tonesContainer;

  @NonNull
  public final LinearLayout tonesElement;

  @NonNull
  public final LinearLayout volumeSyncContainer;

  @NonNull
  public final LinearLayout volumeSyncElement;

  /**
   * Zone 1 exposes only its label and element row; its container id is checked in bind but not
   * kept, unlike zones 2 to 4.
   */
  @NonNull
  public final TextView zone1;

  @NonNull
  public final LinearLayout zone1Element;

  @NonNull
  public final TextView zone2;

  /**
   * Zones 2, 3 and 4 each expose a label, a container and an element row.
   */
  @NonNull
  public final LinearLayout zone2Container;

  @NonNull
  public final LinearLayout zone2Element;

  @NonNull
  public final TextView zone3;

  @NonNull
  public final LinearLayout zone3Container;

  @NonNull
  public final LinearLayout zone3Element;

  @NonNull
  public final TextView zone4;

  @NonNull
  public final LinearLayout zone4Container;

  @NonNull
  public final LinearLayout zone4Element;

  /**
   * Only bind calls this, once all thirty-three lookups pass, so no field is null. Fifteen
   * parameters are LinearLayout and five are TextView, so a swapped pair of either type compiles
   * and points a field at the wrong view; keep the order in step with the call in bind.
   */
  private ZonesMenuBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout internalAmplifierContainer, @NonNull LinearLayout layoutMain,
      @NonNull LinearLayout maxVolumeStartContainer, @NonNull LinearLayout maxVolumeStartElement,
      @NonNull TextView notAvailableText, @NonNull SwitchCompat switchWidget,
      @NonNull LinearLayout tonesContainer, @NonNull LinearLayout tonesElement,
      @NonNull LinearLayout volumeSyncContainer, @NonNull LinearLayout volumeSyncElement,
      @NonNull TextView zone1, @NonNull LinearLayout zone1Element, @NonNull TextView zone2,
      @NonNull LinearLayout zone2Container, @NonNull LinearLayout zone2Element,
      @NonNull TextView zone3, @NonNull LinearLayout zone3Container,
      @NonNull LinearLayout zone3Element, @NonNull TextView zone4,
      @NonNull LinearLayout zone4Container, @NonNull LinearLayout zone4Element) {
    this.rootView = rootView;
    this.internalAmplifierContainer = internalAmplifierContainer;
    this.layoutMain = layoutMain;
    this.maxVolumeStartContainer = maxVolumeStartContainer;
    this.maxVolumeStartElement = maxVolumeStartElement;
    this.notAvailableText = notAvailableText;
    this.switchWidget = switchWidget;
    this.tonesContainer = tonesContainer;
    this.tonesElement = tonesElement;
    this.volumeSyncContainer = volumeSyncContainer;
    this.volumeSyncElement = volumeSyncElement;
    this.zone1 = zone1;
    this.zone1Element = zone1Element;
    this.zone2 = zone2;
    this.zone2Container = zone2Container;
    this.zone2Element = zone2Element;
    this.zone3 = zone3;
    this.zone3Container = zone3Container;
    this.zone3Element = zone3Element;
    this.zone4 = zone4;
    this.zone4Container = zone4Container;
    this.zone4Element = zone4Element;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZonesMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added once below; passing the parent still
    // lets the inflater build layout params for the root.
    @NonNull View root = inflater.inflate(R.layout.menu_zones_fragment_layout, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonesMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of these blocks fixes which id is reported: if internal_amplifier_container and
      // zone4divider are both absent, the message names internal_amplifier_container.
      id = R.id.internal_amplifier_container;
      LinearLayout internalAmplifierContainer = ViewBindings.findChildViewById(rootView, id);
      if (internalAmplifierContainer == null) {
        break missingId;
      }

      // Divider lookups use the plain View type, so any view class passes and only absence makes
      // bind fail.
      id = R.id.internal_amplifier_divider;
      View internalAmplifierDivider = ViewBindings.findChildViewById(rootView, id);
      if (internalAmplifierDivider == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // max_volume_start must be a TextView but is not kept; only its container and element rows
      // become fields.
      id = R.id.max_volume_start;
      TextView maxVolumeStart = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeStart == null) {
        break missingId;
      }

      id = R.id.max_volume_start_container;
      LinearLayout maxVolumeStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeStartContainer == null) {
        break missingId;
      }

      id = R.id.max_volume_start_divider;
      View maxVolumeStartDivider = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeStartDivider == null) {
        break missingId;
      }

      id = R.id.max_volume_start_element;
      LinearLayout maxVolumeStartElement = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeStartElement == null) {
        break missingId;
      }

      // not_available_text is required like the rest; a layout lacking it fails bind even if every
      // zone row is present.
      id = R.id.not_available_text;
      TextView notAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (notAvailableText == null) {
        break missingId;
      }

      // A view of another class under switch_widget throws ClassCastException at this assignment
      // rather than taking the missing-view path.
      id = R.id.switch_widget;
      SwitchCompat switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.tone;
      TextView tone = ViewBindings.findChildViewById(rootView, id);
      if (tone == null) {
        break missingId;
      }

      id = R.id.tone_divider;
      View toneDivider = ViewBindings.findChildViewById(rootView, id);
      if (toneDivider == null) {
        break missingId;
      }

      id = R.id.tones_container;
      LinearLayout tonesContainer = ViewBindings.findChildViewById(rootView, id);
      if (tonesContainer == null) {
        break missingId;
      }

      id = R.id.tones_element;
      LinearLayout tonesElement = ViewBindings.findChildViewById(rootView, id);
      if (tonesElement == null) {
        break missingId;
      }

      id = R.id.volume_sync_container;
      LinearLayout volumeSyncContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncContainer == null) {
        break missingId;
      }

      id = R.id.volume_sync_divider;
      View volumeSyncDivider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncDivider == null) {
        break missingId;
      }

      id = R.id.volume_sync_element;
      LinearLayout volumeSyncElement = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncElement == null) {
        break missingId;
      }

      id = R.id.volume_sync_start;
      TextView volumeSyncStart = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncStart == null) {
        break missingId;
      }

      id = R.id.zone1;
      TextView zone1 = ViewBindings.findChildViewById(rootView, id);
      if (zone1 == null) {
        break missingId;
      }

      // Absence of zone1_container fails bind just as a kept view's absence would.
      id = R.id.zone1_container;
      LinearLayout zone1Container = ViewBindings.findChildViewById(rootView, id);
      if (zone1Container == null) {
        break missingId;
      }

      id = R.id.zone1_element;
      LinearLayout zone1Element = ViewBindings.findChildViewById(rootView, id);
      if (zone1Element == null) {
        break missingId;
      }

      // The zone divider ids join number and word with no underscore, unlike tone_divider and the
      // others; the R constant must match the layout id exactly.
      id = R.id.zone1divider;
      View zone1divider = ViewBindings.findChildViewById(rootView, id);
      if (zone1divider == null) {
        break missingId;
      }

      id = R.id.zone2;
      TextView zone2 = ViewBindings.findChildViewById(rootView, id);
      if (zone2 == null) {
        break missingId;
      }

      id = R.id.zone2_container;
      LinearLayout zone2Container = ViewBindings.findChildViewById(rootView, id);
      if (zone2Container == null) {
        break missingId;
      }

      id = R.id.zone2_element;
      LinearLayout zone2Element = ViewBindings.findChildViewById(rootView, id);
      if (zone2Element == null) {
        break missingId;
      }

      id = R.id.zone2divider;
      View zone2divider = ViewBindings.findChildViewById(rootView, id);
      if (zone2divider == null) {
        break missingId;
      }

      id = R.id.zone3;
      TextView zone3 = ViewBindings.findChildViewById(rootView, id);
      if (zone3 == null) {
        break missingId;
      }

      id = R.id.zone3_container;
      LinearLayout zone3Container = ViewBindings.findChildViewById(rootView, id);
      if (zone3Container == null) {
        break missingId;
      }

      id = R.id.zone3_element;
      LinearLayout zone3Element = ViewBindings.findChildViewById(rootView, id);
      if (zone3Element == null) {
        break missingId;
      }

      id = R.id.zone3divider;
      View zone3divider = ViewBindings.findChildViewById(rootView, id);
      if (zone3divider == null) {
        break missingId;
      }

      // zone4 and its rows are checked last, so their absence is reported only when every earlier
      // id was found.
      id = R.id.zone4;
      TextView zone4 = ViewBindings.findChildViewById(rootView, id);
      if (zone4 == null) {
        break missingId;
      }

      id = R.id.zone4_container;
      LinearLayout zone4Container = ViewBindings.findChildViewById(rootView, id);
      if (zone4Container == null) {
        break missingId;
      }

      id = R.id.zone4_element;
      LinearLayout zone4Element = ViewBindings.findChildViewById(rootView, id);
      if (zone4Element == null) {
        break missingId;
      }

      id = R.id.zone4divider;
      View zone4divider = ViewBindings.findChildViewById(rootView, id);
      if (zone4divider == null) {
        break missingId;
      }

      // Only the twenty-one kept views are passed, in constructor order; the twelve other lookups
      // served only as presence checks.
      return new ZonesMenuBinding((FrameLayout) rootView, internalAmplifierContainer, layoutMain,
          maxVolumeStartContainer, maxVolumeStartElement, notAvailableText, switchWidget,
          tonesContainer, tonesElement, volumeSyncContainer, volumeSyncElement, zone1, zone1Element,
          zone2, zone2Container, zone2Element, zone3, zone3Container, zone3Element, zone4,
          zone4Container, zone4Element);
    }
    // Reached only through a break, with id holding the id whose lookup returned null.
    // getResourceName makes it a package:id/name string for the message, and itself throws
    // NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
