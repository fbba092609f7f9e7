/*
 * Callable gesture handler that ignores the tap offset, saves the preset under SECOND_PRESET_KEY,
 * then syncs the fragment's view model through the view.
 */
package app.firmwareupdate.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import util.ComposeHelpers

class SaveSecondPresetGesture(
    val fragment: VolumeSettingsFragment,
    val view: ComposeView,
) : ((Offset) -> Unit){
    override fun invoke(offset: Offset) {
        fragment.viewModel.savePreset("SECOND_PRESET_KEY", view.context)
        ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
    }
}
