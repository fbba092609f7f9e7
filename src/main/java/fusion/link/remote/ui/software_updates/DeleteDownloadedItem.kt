/*
 * Renders the delete-downloaded-updates row of a lazy list by passing the current
 * deleteDownloadedUpdates value from the shared UI state to the fragment's composable.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.selvevel.MenuUpdateUiState

internal class DeleteDownloadedItem(
    private val fragment: MenuUpdateFragment,
    private val uiState: State<MenuUpdateUiState>,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading State.value inside a composable makes it recompose when that state changes.
        val item = uiState.value.deleteDownloadedUpdates
        fragment.DeleteDownloadedUpdates(item)
    }
}
