/*
 * Passes each collected UpdateStatus straight to the fragment's showUpdateStatusDialog, one value
 * per call.
 */
package fusion.link.remote.ui.software_updates

import app.selvevel.UpdateStatus

class UpdateStatusDialogCollector(
    private val fragment : MenuUpdateFragment
) {
    suspend operator fun invoke(status : UpdateStatus) {
        fragment.showUpdateStatusDialog(status)
    }
}
