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
 * Each zone is held as State, so reading its value while composing redraws the sliders when that
 * zone changes, and the handlers read the value that is current when they fire.
 */
class VolumeSlidersContent(
    private val fragment: VolumeSettingsFragment,
    private val zone1: State<ZoneVolumeState>,
    private val zone2: State<ZoneVolumeState>,
    private val zone3: State<ZoneVolumeState>,
    private val zone4: State<ZoneVolumeState>,
    private val zone5: State<ZoneVolumeState>,
    private val view: ComposeView
) {
    @Composable
    operator fun invoke() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Zones 1, 3, 4 and 5 are drawn only while enabled. Zone 2 has no such check and
            // always gets a slider.
            if (zone1.value.enabled) {
                // The first slider is labelled as covering all zones
                val allZoneLabel = stringResource(R.string.TXT_ALL_STR)
                // The shown value is capped at the zone's limit: volume 20 with limit 18 draws at
                // 18, while 12 stays 12. All sliders use the same 24 levels.
                HorizontalSlider(
                    tag = zone1.value.tag,
                    currentZone = zone1.value.currentZone,
                    label = allZoneLabel,
                    sliderValue = zone1.value.volume.coerceAtMost(zone1.value.volumeLimit),
                    levels = 24,
                    volumeLimit = zone1.value.volumeLimit,
                    isTablet = FusionLinkApplication.isTablet(),
                    onVolumeChanged = VolumeChangeHandlerFirst(fragment, view),
                    onSelect = ZoneSelectHandlerSecond(fragment, zone1, view)
                )
            }
            // This slider is labelled with the zone's own name. Only zone 1 uses the all-zones
            // label.
            HorizontalSlider(
                tag = zone2.value.tag,
                currentZone = zone2.value.currentZone,
                label = zone2.value.zoneName,
                sliderValue = zone2.value.volume.coerceAtMost(zone2.value.volumeLimit),
                levels = 24,
                volumeLimit = zone2.value.volumeLimit,
                isTablet = FusionLinkApplication.isTablet(),
                onVolumeChanged = VolumeChangeHandlerSecond(fragment, view),
                onSelect = ZoneSelectHandlerThird(fragment, zone2, view)
            )
            if (zone3.value.enabled) {
                HorizontalSlider(
                    tag = zone3.value.tag,
                    currentZone = zone3.value.currentZone,
                    label = zone3.value.zoneName,
                    sliderValue = zone3.value.volume.coerceAtMost(zone3.value.volumeLimit),
                    levels = 24,
                    volumeLimit = zone3.value.volumeLimit,
                    isTablet = FusionLinkApplication.isTablet(),
                    onVolumeChanged = VolumeChangeHandlerThird(fragment, view),
                    onSelect = ZoneSelectHandlerFourth(fragment, zone3, view)
                )
            }
            if (zone4.value.enabled) {
                HorizontalSlider(
                    tag = zone4.value.tag,
                    currentZone = zone4.value.currentZone,
                    label = zone4.value.zoneName,
                    sliderValue = zone4.value.volume.coerceAtMost(zone4.value.volumeLimit),
                    levels = 24,
                    volumeLimit = zone4.value.volumeLimit,
                    isTablet = FusionLinkApplication.isTablet(),
                    onVolumeChanged = VolumeChangeHandlerFourth(fragment, view),
                    onSelect = ZoneSelectHandlerFifth(fragment, zone4, view)
                )
            }
            if (zone5.value.enabled) {
                HorizontalSlider(
                    tag = zone5.value.tag,
                    currentZone = zone5.value.currentZone,
                    label = zone5.value.zoneName,
                    sliderValue = zone5.value.volume.coerceAtMost(zone5.value.volumeLimit),
                    levels = 24,
                    volumeLimit = zone5.value.volumeLimit,
                    isTablet = FusionLinkApplication.isTablet(),
                    onVolumeChanged = VolumeChangeHandlerFifth(fragment, view),
                    onSelect = ZoneSelectHandlerFirst(fragment, zone5, view)
                )
            }
        }
    }

    /**
     * All five select handlers share this body, so which of them a slider is given makes no
     * difference. Only the zone state passed in sets the tag.
     */
    class ZoneSelectHandlerFirst(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            // The tag is read at tap time, not at construction, so a zone whose state changed
            // after composition selects its current tag.
            fragment.getViewModel().setCurrentZone(zone.value.tag)
            // Sync comes after the change so it works from the updated view model.
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    /**
     * All five volume handlers share this body and take no zone, so the slider that raised a
     * change does not choose which zone it applies to.
     */
    class VolumeChangeHandlerFirst(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            // percent and level are passed on exactly as the slider reports them. Nothing here
            // clamps them to the zone's limit.
            fragment.getViewModel().updateVolume(percent, level)
            // Sync follows the update so it works from the new volume.
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class ZoneSelectHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.getViewModel().setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class VolumeChangeHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.getViewModel().updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class ZoneSelectHandlerThird(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.getViewModel().setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class VolumeChangeHandlerThird(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.getViewModel().updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class ZoneSelectHandlerFourth(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.getViewModel().setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class VolumeChangeHandlerFourth(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.getViewModel().updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class ZoneSelectHandlerFifth(
        private val fragment: VolumeSettingsFragment,
        private val zone: State<ZoneVolumeState>,
        private val view: ComposeView
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.getViewModel().setCurrentZone(zone.value.tag)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }

    class VolumeChangeHandlerFifth(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function2<Float, Byte, Unit> {
        override fun invoke(
            percent: Float,
            level: Byte
        ) {
            fragment.getViewModel().updateVolume(percent, level)
            ComposeHelpers.syncViewModel(view, "context", fragment.getViewModel())
        }
    }
}
