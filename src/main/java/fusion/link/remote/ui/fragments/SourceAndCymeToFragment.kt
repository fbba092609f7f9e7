/*
 * Shows a two-tab Compose screen inside a Fragment: a grid of sources and a group panel. The tab
 * buttons write the selectedTab flow, and the content collects it and shows the matching tab. The
 * group panel shows one view, chosen from the cymeTo view model's state. onEnter attaches the
 * handlers of both view models and resets the screen to the sources tab, and onExit detaches them,
 * so the two are meant to be called as a pair.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.cymeto.LeaveGroupButton
import app.cymeto.NoDeviceFound
import app.cymeto.CymeToListKt
import app.cymeto.CymeToUnitsSearchProgress
import app.viewmodel.MultiRoomViewModel
import app.viewmodel.SourcesViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import kotlinx.coroutines.flow.MutableStateFlow
import ui.sources.SourceAndCymetoTabs
import java.util.Locale

class SourceAndCymeToFragment : Fragment() {
    /**
     * Both view models are scoped to this fragment through viewModels(), so they live as long as
     * the fragment does, not the activity.
     */
    private val sourcesViewModel: SourcesViewModel by viewModels()
    val cymeToViewModel: MultiRoomViewModel by viewModels()
    /**
     * Holds 0 for sources and 1 for group. Because it is a StateFlow, a tab click triggers
     * recomposition through collectAsState. It is not written to savedInstanceState here.
     */
    private val selectedTab = MutableStateFlow(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                val tab by selectedTab.collectAsState()
                // Only tab 0 counts as sources, so any other value, such as 1, highlights the
                // group tab.
                val sourceSelected = tab == 0

                Column(modifier = Modifier.fillMaxSize()) {
                    // tabs
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Both tab columns use weight 1f, so the two tabs split the row width
                        // equally.
                        Column(modifier = Modifier.weight(1f)) {
                            SourceAndCymetoTabs(
                                title = stringResource(R.string.TXT_SOURCE).uppercase(Locale.getDefault()),
                                selected = sourceSelected,
                                onClick = { selectedTab.value = 0 },
                            )
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            SourceAndCymetoTabs(
                                title = stringResource(R.string.TXT_GROUP).uppercase(Locale.getDefault()),
                                selected = !sourceSelected,
                                onClick = { selectedTab.value = 1 },
                            )
                        }
                    }

                    // content
                    when (tab) {
                        0 -> {
                            // The flow is collected inside this branch, so the sources list is
                            // only observed while tab 0 is in the composition.
                            val sources by sourcesViewModel.sourcesListFlow.collectAsState()
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(spanCount),
                                modifier = Modifier.padding(16.dp),
                                content = SourcesGridContent(sources)
                            )
                        }
                        1 -> {
                            val state by cymeToViewModel.cymeToFlow.collectAsState()
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The checks run in priority order, and only the first match is
                                // drawn. If none of them match, the Box stays empty. The Box also
                                // stays empty when shouldInitializeUnitList is true but
                                // headUnitList is null.
                                if (state.shouldInitializeUnitList) {
                                    state.headUnitList?.let {
                                        // The fragment itself is handed to EnableMultiRoomAction,
                                        // so that action is bound to this instance.
                                        CymeToListKt.CymeToList(it, EnableMultiRoomAction(this@SourceAndCymeToFragment), currentComposer, 0)
                                    }
                                } else if (state.leaveButtonVisibility == View.VISIBLE) {
                                    LeaveGroupButton(LeaveGroupAction(this@SourceAndCymeToFragment))
                                } else if (state.noDeviceFoundVisibility == View.VISIBLE) {
                                    NoDeviceFound()
                                } else if (state.searchingForUnitsVisibility == View.VISIBLE) {
                                    CymeToUnitsSearchProgress()
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Resets to tab 0 every time, so the screen always opens on sources, whichever tab was open
     * before.
     */
    fun onEnter() {
        sourcesViewModel.initHandler()
        cymeToViewModel.initHandler()
        selectedTab.value = 0
    }

    /**
     * Uses removeHandlers on the sources model but removeHandler on the group model, mirroring the
     * two initHandler calls in onEnter.
     */
    fun onExit() {
        sourcesViewModel.removeHandlers()
        cymeToViewModel.removeHandler()
    }

    companion object {
        /**
         * Evaluated once when the companion is initialized. This gives 4 grid columns on a tablet
         * and 3 otherwise, and the value does not change after that.
         */
        private val spanCount = if (FusionLinkApplication.isTablet()) 4 else 3
    }
}
