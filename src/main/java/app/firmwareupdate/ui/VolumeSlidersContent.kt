/*
 * Draws a centred column of volume sliders, one per zone, from five observed zone states, and
 * turns slider input back into view model calls. Zone 2 is always drawn, while zones 1, 3, 4 and 5
 * appear only while their state is enabled. Each slider gets a volume-change handler that passes
 * percent and level to updateVolume and a select handler that makes its zone current. Every
 * handler then calls ComposeHelpers.syncViewModel. The states are read inside the composable, so a
 * change to any of them recomposes the column.
 */
package app.firmwareupdate.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import app.headunit.ZoneVolumeState
import app.ui.slider.HorizontalSlider
import util.ComposeHelpers

/**
 * Holds the five zone states and the fragment and view that every handler needs; it keeps no state
 * of its own beyond these references.
 */
class VolumeSlidersContent(
    private val zone1: State<ZoneVolumeState>,
    private val zone2: State<ZoneVolumeState>,
    private val zone3: State<ZoneVolumeState>,
    private val zone4: State<ZoneVolumeState>,
    private val zone5: State<ZoneVolumeState>,
    private val fragment: VolumeSettingsFragment,
    private val view: ComposeView
) {
    @Composable
    operator fun invoke() {
        // Zones that are not enabled emit nothing, so the column shrinks and stays vertically
        // centred.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Reading zone1.value here ties the slider's presence to the enabled flag, so toggling
            // that flag adds or removes the slider on the next recomposition.
            if (zone1.value.enabled) {
                // The first slider is labelled as covering all zones
                val allZoneLabel = stringResource(R.string.TXT_ALL_STR)
                // The displayed volume is capped at the zone limit: with volume 30 and volumeLimit
                // 20 the slider is given 20, while volume 12 passes through unchanged. The same
                // limit is also passed as its own argument.
                HorizontalSlider(
                    zone1.value.tag,
                    zone1.value.currentZone,
                    allZoneLabel,
                    zone1.value.volume.coerceAtMost(zone1.value.volumeLimit),
                    24,
                    zone1.value.volumeLimit,
                    FusionLinkApplication.isTablet(),
                    VolumeChangeHandlerFirst(fragment, view),
                    ZoneSelectHandlerSecond(fragment, zone1, view)
                )
            }
            // Zone 2 has no enabled check, so its slider is drawn whatever the zone's state says,
            // and it is labelled with the zone's own name.
            HorizontalSlider(
                zone2.value.tag,
                zone2.value.currentZone,
                zone2.value.zoneName,
                zone2.value.volume.coerceAtMost(zone2.value.volumeLimit),
                24,
                zone2.value.volumeLimit,
                FusionLinkApplication.isTablet(),
                VolumeChangeHandlerSecond(fragment, view),
                ZoneSelectHandlerThird(fragment, zone2, view)
            )
            // Each slider gets the same volume cap, the same fixed 24 and the same tablet flag;
            // only the zone state and the handler pair differ.
            if (zone3.value.enabled) {
                HorizontalSlider(
                    zone3.value.tag,
                    zone3.value.currentZone,
                    zone3.value.zoneName,
                    zone3.value.volume.coerceAtMost(zone3.value.volumeLimit),
                    24,
                    zone3.value.volumeLimit,
                    FusionLinkApplication.isTablet(),
                    VolumeChangeHandlerThird(fragment, view),
                    ZoneSelectHandlerFourth(fragment, zone3, view)
                )
            }
            if (zone4.value.enabled) {
                HorizontalSlider(
                    zone4.value.tag,
                    zone4.value.currentZone,
                    zone4.value.zoneName,
                    zone4.value.volume.coerceAtMost(zone4.value.volumeLimit),
                    24,
                    zone4.value.volumeLimit,
                    FusionLinkApplication.isTablet(),
                    VolumeChangeHandlerFourth(fragment, view),
                    ZoneSelectHandlerFifth(fragment, zone4, view)
                )
            }
            // Handler class names do not follow zone numbers, so zone 5 uses
            // ZoneSelectHandlerFirst; all select handler classes have identical bodies, so the
            // pairing does not change behaviour.
            if (zone5.value.enabled) {
                HorizontalSlider(
                    zone5.value.tag,
                    zone5.value.currentZone,
                    zone5.value.zoneName,
                    zone5.value.volume.coerceAtMost(zone5.value.volumeLimit),
                    24,
                    zone5.value.volumeLimit,
                    FusionLinkApplication.isTablet(),
                    VolumeChangeHandlerFifth(fragment, view),
                    ZoneSelectHandlerFirst(fragment, zone5, view)
                )
            }
        }
    }

    /**
     * Makes this zone current in the view model. It reads zone.value.tag when invoked, not when
     * built, so a tag that changed after composition is still the one sent.
     */
    class ZoneSelectHandlerFirst(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.viewModel.setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Carries no zone reference, so nothing here tells the view model which slider moved; only
     * percent and level are passed on.
     */
    class VolumeChangeHandlerFirst(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.viewModel.updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Identical to ZoneSelectHandlerFirst, but constructed for zone 1's slider with zone1 as its
     * state.
     */
    class ZoneSelectHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.viewModel.setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Same forwarding as VolumeChangeHandlerFirst, wired to the zone 2 slider.
     */
    class VolumeChangeHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.viewModel.updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Wired to zone 2's slider; like every select handler, it reads the tag from its own state at
     * click time.
     */
    class ZoneSelectHandlerThird(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.viewModel.setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Used by the zone 3 slider; its body matches the other volume-change handlers.
     */
    class VolumeChangeHandlerThird(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.viewModel.updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Select handler for zone 3's slider, reading zone3's tag when tapped.
     */
    class ZoneSelectHandlerFourth(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.viewModel.setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Volume-change handler for zone 4's slider.
     */
    class VolumeChangeHandlerFourth(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.viewModel.updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Select handler for zone 4's slider, reading zone4's tag when tapped.
     */
    class ZoneSelectHandlerFifth(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.viewModel.setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }

    /**
     * Volume-change handler for zone 5's slider; as with the others, the view model call comes
     * before syncViewModel.
     */
    class VolumeChangeHandlerFifth(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.viewModel.updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }
}
