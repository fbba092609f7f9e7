/*
 * Shows a Compose screen for renaming the zone whose key arrives in the fragment arguments.
 * onCreate reads the key, and onCreateView passes it to the view model before composing. The
 * screen has a text field bound to the view model's zone name flow, then a list of predefined
 * names. Both the text field callback and a tap on a list row send the new name to the view model
 * and to the host activity, if it implements TitleChangeListener. Only a list tap also navigates
 * back.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import app.dialog.TitleChangeListener
import app.viewmodel.ZoneNameViewModel
import fusion.link.remote.R
import ui.composables.TextFieldSetting

/**
 * Fragment for selecting a zone name, either from a list of predefined names or a text input.
 */
class SelectZoneNameFragment : Fragment() {
    private val viewModel: ZoneNameViewModel by viewModels()
    /**
     * Stays 0 when the fragment has no arguments; otherwise it is replaced in onCreate.
     */
    private var activeZoneKey: Int = 0

    companion object {
        const val ACTIVE_ZONE_KEY = "ACTIVE_ZONE_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Bundle.getInt returns 0 when the key is absent, so a missing key selects zone key 0.
            activeZoneKey = it.getInt(ACTIVE_ZONE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // First we need to create a layout of the screen
        val composeView = ComposeView(requireContext())

        // Must run before setContent so that getZoneName and the predefined list read state for
        // the chosen zone.
        viewModel.initViewModel(activeZoneKey)

        // Here goes the compose code
        composeView.setContent {
            Column {
                // collectAsState recomposes the column whenever the view model emits a new name,
                // so the text field follows external changes.
                val zoneName = viewModel.getZoneName().collectAsState().value

                // The trailing lambda receives the submitted text. Unlike a list tap, it leaves
                // this screen open after saving.
                TextFieldSetting(
                    zoneName,
                    stringResource(R.string.TXT_ZONE_NAME_STR),
                    9,
                    successMessage = getString(R.string.TXT_ZONE_NAME_SAVED)
                )
                {
                    viewModel.doZoneNameChange(it)
                    (activity as? TitleChangeListener)?.onTitleChanged(it)
                }

                LazyColumn {
                    // Called with the ComposeView's context each time the LazyColumn content is
                    // rebuilt.
                    val listOfPredefinedNames = viewModel.getListOfPredefinedNames(composeView.context)
                    items(listOfPredefinedNames) { item ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(72.dp)
                                .padding(start = 8.dp)
                                .clickable {
                                    viewModel.doZoneNameChange(item)
                                    (activity as? TitleChangeListener)?.onTitleChanged(item)
                                    // view is null once the fragment's view is destroyed. The name
                                    // is then still saved, but no navigation happens.
                                    view?.let {
                                        Navigation.findNavController(it).navigateUp()
                                    }
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        )
                        {
                            Text(
                                text = item,
                                color = Color.White
                            )
                        }
                        // Drawn under every row, including the last one.
                        Divider(
                            color = Color.Gray,
                            thickness = 0.5.dp
                        )
                    }
                }
            }
        }

        return composeView
    }
}
