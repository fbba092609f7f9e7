/*
 * Lets a composable follow one pointer at a time by watching every pointer event before its
 * children do and consuming the changes of any other pointer.
 */
package eula

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.coroutineScope

// Follows only the first pressed pointer; changes of other pointers are consumed while it is down.
fun Modifier.disableSplitMotionEvents(): Modifier = pointerInput(Unit) {
    coroutineScope {
        // -1L means no pointer is being tracked.
        var currentId = -1L
        awaitPointerEventScope {
            while (true) {
                // The Initial pass runs before child handlers, so a change consumed here is
                // already marked consumed when the children see it.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach {
                    if (it.pressed && currentId == -1L) {
                        currentId = it.id.value
                        return@forEach
                    }
                    if (!it.pressed && currentId == it.id.value) {
                        currentId = -1L
                        return@forEach
                    }
                    // Example: finger A (id 3) is tracked, so changes from a second finger B (id
                    // 5) are consumed; once A lifts, the id resets and B's next pressed change
                    // makes B the tracked pointer.
                    if (it.id.value != currentId && currentId != -1L) {
                        it.consume()
                    }
                }
            }
        }
    }
}
