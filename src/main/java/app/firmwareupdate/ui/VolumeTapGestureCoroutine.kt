/*
 * Installs tap detection on a pointer input scope, routing long presses and single taps to handler
 * objects built from the same fragment and view, suspending while gestures are detected.
 */
package app.firmwareupdate.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView

/**
 * Suspend function for tap gesture handling.
 */
suspend fun PointerInputScope.VolumeTapGestureCoroutine(
    fragment: VolumeSettingsFragment, 
    view: ComposeView
) {
    detectTapGestures(
        onLongPress = PresetSaveTapHandlerSecond(fragment, view),
        onTap = PresetLoadTapHandlerSecond(fragment, view)
    )
}
