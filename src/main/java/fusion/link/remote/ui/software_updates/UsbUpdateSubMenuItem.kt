/*
 * Draws the USB update submenu entry of a lazy list from the usbUpdateSubMenu part of the menu
 * state, also giving the fragment the ComposeView passed in at construction.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import app.selvevel.MenuUpdateUiState

class UsbUpdateSubMenuItem(
    private val fragment: MenuUpdateFragment,
    private val view: ComposeView,
    private val state : State<MenuUpdateUiState>
) {
    @Composable
    operator fun invoke(item : LazyItemScope) {
        // The view is passed through unchanged, while state.value is read on each recomposition.
        fragment.UsbUpdateSubMenu(state.value.usbUpdateSubMenu,view)
    }
}
