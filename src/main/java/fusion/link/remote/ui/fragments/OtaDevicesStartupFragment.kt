/*
 * Shows a Compose list of update items from a view model shared with the host activity, and starts
 * a download when a ready item is tapped. The fragment keeps the context it was attached to and
 * uses it to initialize the view model when the view is created. The view then observes three
 * values: the item list, the names with a download in progress, and whether downloaded updates
 * exist. A tap marks the item as in progress before it calls either the DSP download or the
 * general download. While downloaded updates exist, a button opens a confirmation dialog that
 * deletes them and hides the button.
 */
package fusion.link.remote.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.viewmodel.OtaDevicesStartupViewModel
import eula.FusionActionButton
import app.ota.OtaItem
import fusion.link.remote.R

class OtaDevicesStartupFragment : Fragment() {
    /**
     * Scoped to the activity, so this fragment and the activity's other fragments get the same
     * instance, and its state outlives this fragment's view.
     */
    private val viewModel: OtaDevicesStartupViewModel by activityViewModels()

    /**
     * Set in onAttach; while it is null, onCreateView skips initialization and taps start no
     * download.
     */
    private var _context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is created, not once per view model, so initViewModel is called
        // again after the view is recreated.
        _context?.let {
            viewModel.initViewModel(_context!!)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val context = LocalContext.current
                // collectAsState makes the list, the guard below and the delete button recompose
                // whenever the view model publishes new values.
                val otaDevicesList = viewModel.otaDevicesDto.collectAsState()
                val inProgressUpdateDevices = viewModel.inProgressUpdateDevicesState.collectAsState()
                val downloadedUpdates = viewModel.downloadedUpdatesState.collectAsState()
                Column {
                    LazyColumn {
                        items(otaDevicesList.value) { item ->
                            OtaItem(
                                item.firstText,
                                item.secondText,
                                item.thirdText
                            ) {
                                // Items that are not ready to download ignore taps.
                                if (item.readyToDownload) {
                                    // Items are keyed by firstText: a name already in the
                                    // in-progress collection returns early, so repeated taps
                                    // during a download start nothing new.
                                    if (inProgressUpdateDevices.value.contains(item.firstText)) {
                                        return@OtaItem
                                    }
                                    // The DSP entry is recognized by comparing its shown text with
                                    // the localized string, so this branch is taken only when
                                    // firstText matches that resource exactly.
                                    if (item.firstText == context.getString(R.string.TXT_DSP_PROFILES)) {
                                        _context?.let {
                                            // The name is recorded before the download starts, so
                                            // the in-progress guard already blocks a second tap
                                            // while the download runs.
                                            viewModel.setInProgressUpdate(item.firstText)
                                            viewModel.downloadDspDevice(it, item)
                                        }
                                    } else {
                                        _context?.let {
                                            viewModel.setInProgressUpdate(item.firstText)
                                            viewModel.downloadOtaDevice(it, item)
                                        }
                                    }
                                }
                            }
                            Divider(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                color = colorResource(R.color.FusionDarkGrey)
                            )
                        }
                    }
                    // The delete button and its divider are composed only while this value is
                    // true; confirming the dialog calls hideDeleteDownloadedUpdatesButton, and the
                    // view model can then turn the value off.
                    if (downloadedUpdates.value) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            FusionActionButton(
                                text = stringResource(R.string.TXT_DELETE_DOWNLOADED_UPDATES).uppercase()
                            ) {
                                showAlertDialog(context)
                            }
                        }
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = colorResource(R.color.FusionDarkGrey)
                        )
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, so it closes only when the
     * user picks Delete or Cancel.
     */
    private fun showAlertDialog(context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.TXT_DELETE_DOWNLOADED_UPDATES))
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.TXT_DELETE_STR)) { _, _ ->
                viewModel.deleteAllDownloadedUpdates()
                // Deletion runs before the button is hidden, the same order as onDialogClick
                // below.
                viewModel.hideDeleteDownloadedUpdatesButton()
            }
            .setNegativeButton(context.getString(R.string.TXT_CANCEL_STR)) { dialog, _ ->
                dialog.cancel()
            }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Confirmation of the delete dialog, for the Java listener: deletes the downloaded updates
         * and hides the delete button.
         */
        @JvmStatic
        fun onDialogClick(fragment: OtaDevicesStartupFragment) {
            fragment.viewModel.deleteAllDownloadedUpdates()
            fragment.viewModel.hideDeleteDownloadedUpdatesButton()
        }
    }
}
