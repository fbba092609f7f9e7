/*
 * Shows the update progress dialog when the dialog state is visible, using its status message and
 * progress value, then asks the view model to reset dialog visibility.
 */
package fusion.link.remote.ui.software_updates

import androidx.compose.runtime.State
import app.selvevel.UpdateDialogUiState

class UpdateDialogVisibilityCollector(
    private val fragment : MenuUpdateFragment,
    private val updateDialogFragment : State<UpdateDialogUiState>
) {
    operator fun invoke() {
        if (updateDialogFragment.value.isVisible) {
            // 0 means there is no status message resource to show
            if (updateDialogFragment.value.statusMessage != 0) {
                // statusMessage is used as a string resource id and resolved to text through the
                // fragment before the dialog is shown with progressValue.
                val message = fragment.getString(updateDialogFragment.value.statusMessage)
                fragment.showUpdateDialogFragment(
                    message.toString(),
                    updateDialogFragment.value.progressValue
                )
            }
            // Runs for every visible state, including statusMessage 0, where no dialog is shown
            // but visibility is still reset.
            fragment.viewModel.resetUpdateDialogVisibility()
        }
    }
}
