/*
 * Maps each UI event from the view model to one fragment action: restarting the close timer,
 * opening the file-sending status activity, or finishing the activity.
 */
package fusion.link.remote.ui.software_updates

import app.selvevel.UpdateUiEvent

class MenuUpdateActionsCollector(
    private val fragment : MenuUpdateFragment
) {
    suspend operator fun invoke(collectedAction: UpdateUiEvent) {
        when (collectedAction) {
            UpdateUiEvent.RESTART_UPDATE_FLOW -> fragment.restartCloseTimer()
            UpdateUiEvent.OPEN_UPDATE_ACTIVITY -> fragment.startFileSendingStatusActivity()
            // If the fragment has no activity the event is dropped; runOnUiThread runs finish at
            // once when already on the UI thread, else posts it there.
            UpdateUiEvent.CLOSE_MENU_BECAUSE_OF_FACTORY_RESET -> fragment.activity?.let { activity ->
                activity.runOnUiThread {
                    activity.finish()
                }
            }
        }
    }
}
