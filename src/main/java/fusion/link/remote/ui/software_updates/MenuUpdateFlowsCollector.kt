/*
 * Starts three independent collections in the given scope, for action events, handler messages and
 * update-status values, each routed to its own collector class that calls back into the fragment.
 */
package fusion.link.remote.ui.software_updates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MenuUpdateFlowsCollector(
    private val fragment : MenuUpdateFragment,
    val collectedScope: CoroutineScope
) {
     /**
      * Each call launches three new jobs, so calling it twice handles every value twice; the jobs
      * stop when collectedScope is cancelled.
      */
     operator fun invoke() {
        fragment.viewModel.menuUpdateActionsFlow.onEach(
            MenuUpdateActionsCollector(fragment)::invoke).launchIn(collectedScope)
        fragment.viewModel.handleMessageFlow.onEach(
            MenuHandleMessageCollector(fragment)::invoke).launchIn(collectedScope)
        fragment.viewModel.updateStatusDialogFlow.onEach(
            UpdateStatusDialogCollector(fragment)::invoke).launchIn(collectedScope)
    }

}
