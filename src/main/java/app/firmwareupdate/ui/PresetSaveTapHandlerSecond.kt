/*
 * Asks the fragment's view model to save a preset under "SECOND_PRESET_KEY" with the view's
 * context, then calls ComposeHelpers.syncViewModel; the gesture offset passed in is ignored.
 */
package app.firmwareupdate.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import util.ComposeHelpers

    class PresetSaveTapHandlerSecond(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) : Function1<Offset, Unit> {
        override fun invoke(it: Offset) {
            fragment.viewModel.savePreset("SECOND_PRESET_KEY", view.context)
            ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
        }
    }
