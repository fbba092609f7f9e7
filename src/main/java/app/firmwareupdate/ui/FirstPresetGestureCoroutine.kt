package app.firmwareupdate.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView
import util.ComposeHelpers

/**
 * Suspend function for tap gesture handling.
 * A long press saves the first preset, a tap loads it.
 */
suspend fun PointerInputScope.FirstPresetGestureCoroutine(
    fragment: VolumeSettingsFragment,
    view: ComposeView) {

    // Saves under FIRST_PRESET_KEY, then syncs so the view reflects the saved state. The press
    // position is ignored.
    val onLongPressHandler: (Offset) -> Unit = { offset ->
        fragment.viewModel.savePreset("FIRST_PRESET_KEY", view.context)
        ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
    }

    // Reads the preset stored under the same key, then syncs as the long press does.
    val onTapHandler: (Offset) -> Unit= { offset ->
        fragment.viewModel.getPreset("FIRST_PRESET_KEY", view.context)
        ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
    }

    detectTapGestures(
        onLongPress = onLongPressHandler,
        onTap = onTapHandler)
}
