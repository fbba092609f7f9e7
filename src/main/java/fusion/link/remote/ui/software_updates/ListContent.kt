/*
 * Builds the software-update menu's lazy list as a fixed sequence of nine single-item rows, each
 * drawn by a row class from the same fragment and shared UI state.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import app.selvevel.MenuUpdateUiState

internal class ListContent(
    private val state: State<MenuUpdateUiState>,
    private val view: ComposeView,
    private val fragment: MenuUpdateFragment,
) : (LazyListScope) -> Unit {

    /**
     * Each item call adds one row, in the order written here, and the row object is created anew
     * whenever that item composes.
     */
    override fun invoke(scope: LazyListScope) = with(scope) {
        item { HeadUnitOtaItem(fragment, state).invoke(this) }
        item { HeadUnitUsbItem(fragment, state).invoke(this) }
        // Only the USB sub-menu row also takes the ComposeView.
        item {
            UsbUpdateSubMenuItem(
                state = state,
                view = view,
                fragment = fragment,
            ).invoke(this)
        }
        item { NrxItem(fragment, state).invoke(this) }
        item { ErxItem(fragment, state).invoke(this) }
        item { DabItem(fragment, state).invoke(this) }
        item { DspItem(fragment, state).invoke(this) }
        item { FactoryResetItem(fragment, state).invoke(this) }
        item { DeleteDownloadedItem(fragment, state).invoke(this) }
    }
}
