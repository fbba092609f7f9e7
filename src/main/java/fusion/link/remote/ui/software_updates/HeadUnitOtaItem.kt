/*
 * Draws the head unit OTA entry of a lazy list by handing the headUnitOta part of the menu state
 * to the fragment.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.selvevel.MenuUpdateUiState

class HeadUnitOtaItem(
    private val fragment: MenuUpdateFragment,
    private val state : State<MenuUpdateUiState>
) {
    @Composable
    operator fun invoke(item : LazyItemScope) {
        // Since state.value is read during composition, the entry recomposes whenever the menu
        // state object is replaced.
        fragment.HeadUnitOta(state.value.headUnitOta)
    }
}
