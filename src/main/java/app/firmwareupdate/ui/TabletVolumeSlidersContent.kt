/*
 * Lays out the volume sliders from five State holders, top to bottom: the ALL slider, then zones 1
 * to 4. Each slider takes its tag, current-zone flag, label, volume and volumeLimit from its
 * state, plus the shared level count and FusionLinkApplication.isTablet(). Each slider gets two
 * callbacks. One passes a tag and the new volume to fragment.viewModel.updateVolume. The other
 * makes that slider's zone current through setCurrentZone. Both callbacks then call
 * ComposeHelpers.syncViewModel with view and the same view model.
 */
package app.firmwareupdate.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.headunit.ZoneVolumeState
import app.ui.slider.HorizontalSlider
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import util.ComposeHelpers

/**
 * Draws the ALL slider and up to four zone sliders in a centred column. Zone 1 is always shown;
 * the others appear only when their state is enabled.
 */
@Composable
fun TabletVolumeSlidersContent(
    zoneNumberAll: State<ZoneVolumeState>,
    zone1: State<ZoneVolumeState>,
    zone2: State<ZoneVolumeState>,
    zone3: State<ZoneVolumeState>,
    zone4: State<ZoneVolumeState>,
    fragment: VolumeSettingsFragment,
    view: ComposeView,
) {
    // Shared by every slider as its number of levels.
    val textPaddingSizeDp = 24

    // Each State's value is read inside this composable, so a change to any of the five states
    // recomposes it and redraws the column with the new values.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ALL Zone Slider
        if (zoneNumberAll.value.enabled) {
            // The ALL slider takes its label from a string resource rather than from zoneName. On
            // every slider the limit comes from volumeLimit, while the state's own `enabled` flag
            // only decides whether the slider is drawn at all.
            HorizontalSlider(
                zoneNumberAll.value.tag,
                zoneNumberAll.value.currentZone,
                stringResource(R.string.TXT_ALL_STR),
                zoneNumberAll.value.volume,
                textPaddingSizeDp,
                zoneNumberAll.value.volumeLimit,
                FusionLinkApplication.isTablet(),
                { tag, newVolume ->
                    fragment.viewModel.updateVolume(tag, newVolume)
                    // The tag here is the one the slider passes along with the new volume, not one
                    // read from the state.
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
                {
                    // The state is read when the slider is tapped, not when the column was drawn.
                    // If the ALL state's tag changes after the last redraw, the new tag is the one
                    // sent.
                    fragment.viewModel.setCurrentZone(zoneNumberAll.value.tag)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
            )
        }

        // Zone 1 Slider
        HorizontalSlider(
            zone1.value.tag,
            zone1.value.currentZone,
            zone1.value.zoneName,
            zone1.value.volume,
            textPaddingSizeDp,
            zone1.value.volumeLimit,
            FusionLinkApplication.isTablet(),
            { tag, newVolume ->
                fragment.viewModel.updateVolume(tag, newVolume)
                // In every callback, syncViewModel runs only after the view model call has
                // finished, so it follows the change to the volume or the current zone.
                ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
            },
            {
                fragment.viewModel.setCurrentZone(zone1.value.tag)
                ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
            },
        )
        // Zones 2 to 4 are skipped entirely when disabled. The column then shrinks instead of
        // leaving a gap.
        if (zone2.value.enabled) {
            // Drawn exactly like zone 1, but only while enabled. Its callbacks use zone2's own
            // tag.
            HorizontalSlider(
                zone2.value.tag,
                zone2.value.currentZone,
                zone2.value.zoneName,
                zone2.value.volume,
                textPaddingSizeDp,
                zone2.value.volumeLimit,
                FusionLinkApplication.isTablet(),
                { tag, newVolume ->
                    fragment.viewModel.updateVolume(tag, newVolume)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
                {
                    fragment.viewModel.setCurrentZone(zone2.value.tag)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
            )
        }

        // Same pattern for zone 3. Its tap callback reads zone3's tag.
        if (zone3.value.enabled) {
            HorizontalSlider(
                zone3.value.tag,
                zone3.value.currentZone,
                zone3.value.zoneName,
                zone3.value.volume,
                textPaddingSizeDp,
                zone3.value.volumeLimit,
                FusionLinkApplication.isTablet(),
                { tag, newVolume ->
                    fragment.viewModel.updateVolume(tag, newVolume)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
                {
                    fragment.viewModel.setCurrentZone(zone3.value.tag)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
            )
        }

        // Same pattern for zone 4, the last slider in the column.
        if (zone4.value.enabled) {
            HorizontalSlider(
                zone4.value.tag,
                zone4.value.currentZone,
                zone4.value.zoneName,
                zone4.value.volume,
                textPaddingSizeDp,
                zone4.value.volumeLimit,
                FusionLinkApplication.isTablet(),
                { tag, newVolume ->
                    fragment.viewModel.updateVolume(tag, newVolume)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
                {
                    fragment.viewModel.setCurrentZone(zone4.value.tag)
                    ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
                },
            )
        }
    }
}
