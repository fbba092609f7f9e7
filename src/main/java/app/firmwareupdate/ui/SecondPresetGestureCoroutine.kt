package app.firmwareupdate.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView

/**
 * Suspend function for tap gesture handling.
 * A long press saves the second preset, a tap loads it.
 */
suspend fun PointerInputScope.SecondPresetGestureCoroutine(
    fragment: VolumeSettingsFragment,
    view: ComposeView
) {
    detectTapGestures(
        onLongPress = SaveSecondPresetGesture(fragment, view),
        onTap = PresetLoadTapHandlerSecond(fragment, view)
    )
}
