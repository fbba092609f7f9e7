/*
 * Wires the first preset slot, "FIRST_PRESET_KEY", to tap gestures in a pointer input scope. Each
 * handler calls the fragment's view model with the view's context, then calls
 * ComposeHelpers.syncViewModel, and ignores the tap offset. The handlers are nested rather than
 * inner classes, so each holds its own fragment and view references.
 */
package app.firmwareupdate.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView
import util.ComposeHelpers

    internal class PresetTapGestureCoroutine(
        private val fragment: VolumeSettingsFragment,
        private val view: ComposeView
    ) {
        /**
         * detectTapGestures loops until the surrounding pointer input coroutine is cancelled, so
         * this call does not return on its own.
         */
        suspend operator fun invoke(scope: PointerInputScope) {
            // Long press stores the first preset, a tap loads it
            scope.detectTapGestures(
                onLongPress = PresetSaveTapHandlerFirst(fragment, view),
                onTap = PresetLoadTapHandlerFirst(fragment, view)
            )
        }

        class PresetSaveTapHandlerFirst(
            private val fragment: VolumeSettingsFragment,
            private val view: ComposeView
        ) : Function1<Offset, Unit> {
            override fun invoke(it: Offset) {
                fragment.viewModel.savePreset("FIRST_PRESET_KEY", view.context)
                ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
            }
        }

        class PresetLoadTapHandlerFirst(
            private val fragment: VolumeSettingsFragment,
            private val view: ComposeView
        ) : Function1<Offset, Unit> {
            override fun invoke(it: Offset) {
                fragment.viewModel.getPreset("FIRST_PRESET_KEY", view.context)
                ComposeHelpers.syncViewModel(view, "context", fragment.viewModel)
            }
        }
    }
