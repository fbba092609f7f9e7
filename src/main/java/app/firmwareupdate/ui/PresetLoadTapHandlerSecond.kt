/*
 * Loads the preset stored under "SECOND_PRESET_KEY" through the fragment's view model with the
 * view's context, then calls ComposeHelpers.syncViewModel; the tap offset is ignored.
 */
package app.firmwareupdate.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import util.ComposeHelpers

    class PresetLoadTapHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function1<Offset, Unit> {
        override fun invoke(it: Offset) {
            fragment.viewModel.getPreset("SECOND_PRESET_KEY", view.context)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }
