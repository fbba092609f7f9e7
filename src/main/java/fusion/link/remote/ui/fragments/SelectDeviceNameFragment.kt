/*
 * Lets the user set the device name, either by typing it into a text field or by tapping one of a
 * list of predefined names. The view model is initialised each time the view is created, and its
 * deviceName flow is collected as Compose state, so the field redraws whenever the name changes.
 * Saving from the field and tapping a row both call setDeviceName. Only a row tap also leaves the
 * screen.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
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
import androidx.navigation.findNavController
import ui.composables.TextFieldSetting
import fusion.link.remote.R
import app.viewmodel.DeviceNameViewModel

class SelectDeviceNameFragment : Fragment() {
    /**
     * The viewModels() delegate scopes this view model to the fragment, so it outlives view
     * recreation such as a rotation.
     */
    private val viewModel: DeviceNameViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // This runs before setContent, so it has been called by the time deviceName is first
        // collected below.
        viewModel.initViewModel()
        setContent {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextFieldSetting(
                    value = viewModel.deviceName.collectAsState().value,
                    label = stringResource(R.string.TXT_DEVICE_NAME),
                    maxLength = 20,
                    successMessage = getString(R.string.TXT_DEVICE_NAME_SAVED),
                    onSave = { text ->
                        viewModel.setDeviceName(text)
                    }
                )
                LazyColumn {
                    // The list is built inside the LazyColumn content block, so it is fetched
                    // again whenever that block recomposes; context here is the ComposeView's.
                    val list = viewModel.getListOfPredefinedNames(context)
                    items(list) { item ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(72.dp)
                                .padding(start = 8.dp)
                                .clickable {
                                    viewModel.setDeviceName(item)
                                    // Both safe calls skip navigation when the fragment has no
                                    // view; otherwise picking a name returns to the previous
                                    // destination.
                                    view?.findNavController()?.navigateUp()
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(text = item, color = Color.White)
                        }
                        // A divider is drawn after every row, the last one included.
                        Divider(color = Color.Gray, thickness = 0.5.dp)
                    }
                }
            }
        }
    }
}
