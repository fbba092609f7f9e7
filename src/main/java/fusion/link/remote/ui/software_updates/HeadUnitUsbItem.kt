/*
 * Draws the head unit USB entry of a lazy list from the headUnitUsb part of the shared menu state,
 * through the fragment's composable.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.selvevel.MenuUpdateUiState

class HeadUnitUsbItem( private val fragment: MenuUpdateFragment,private val state : State<MenuUpdateUiState>) {
    @Composable
    operator fun invoke(item : LazyItemScope) {
        // Reading state.value here makes this entry redraw on each menu state change.
        fragment.HeadUnitUsb(state.value.headUnitUsb)
    }
}
