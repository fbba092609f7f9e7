/*
 * Shows the software-update menu as a Compose list whose rows (head unit, USB, Dab, Dsp, Nrx, Erx,
 * factory reset, delete downloads) each render from one slice of the state that
 * MenuUpdateViewModel exposes through flows. onCreate starts the view model's collection first,
 * and onCreateView then turns that state into rows. The view model's one-shot flows are turned
 * into dialogs, activity launches or handleMessage calls. Row clicks either call the state's
 * onClick at once or first ask for confirmation in a MessageDialog. Nearly every user action calls
 * restartCloseTimer from the base fragment.
 */
package fusion.link.remote.ui.software_updates

import analytics.AnalyticsLogger
import analytics.BetaEsnPolicy
import analytics.DialogUtils
import app.controller.ControllerHolder
import app.dialog.MessageDialog
import app.dialog2.ProgressDialogFragment
import app.selvevel.DspItemUiState
import app.selvevel.ErxItemUiState
import app.selvevel.GenericItemUiState
import app.selvevel.HeadUnitItemUiState
import app.selvevel.MenuUpdateViewModel
import app.selvevel.SoftwareUpdateHelper
import app.selvevel.UpdateStatus
import app.selvevel.UpdateUiEvent
import app.ota.OtaItem
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import eula.FusionActionButton
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.FileSendingStatusActivity
import fusion.link.remote.ui.activity.SimpleWebViewActivity
import fusion.link.remote.ui.activity.TutorialActivity
import fusion.link.remote.ui.fragments.menu.MenuBaseFragment
import kotlinx.coroutines.launch

class MenuUpdateFragment : MenuBaseFragment() {
    /**
     * Scoped to this fragment, so its state and collected flows last until the fragment is
     * destroyed, not just its view.
     */
    private val viewModel: MenuUpdateViewModel by viewModels()

    /**
     * Keeps the last shown progress dialog so the next one can dismiss it first; at most one is
     * tracked at a time.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Reads the connection type from the main controller on every call, so the value logged is the
     * one current at click time, then forwards it with the event name and the application context.
     */
    private fun logFirebaseEvent(event: String?) {
        val connectionTypeForFirebaseEvent =
            ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent

        // Firebase log.
        AnalyticsLogger.logSoftwareUpdateStartedEvent(
            FusionLinkApplication.getContext(),
            event,
            connectionTypeForFirebaseEvent
        )
    }

    /**
     * Logs the "dabDongle" event, then asks for confirmation with no title; both button callbacks
     * restart the close timer, but only the update button's callback runs onClick.
     */
    private fun showDabDialog(onClick: () -> Unit) {
        logFirebaseEvent("dabDongle")
        MessageDialog(
            null,
            getString(R.string.TXT_UPDATE_DAB_MODULE),
            getString(R.string.TXT_UPDATE_STR),
            {
                restartCloseTimer()
                onClick()
            },
            getString(R.string.TXT_CANCEL_STR),
            { restartCloseTimer() }
        ).show(childFragmentManager, "")
    }

    /**
     * Draws nothing, not even the divider, when the state is hidden; a click restarts the timer
     * and shows the confirmation dialog instead of updating directly.
     */
    @Composable
    fun Dab(uiState: GenericItemUiState) {
        if (uiState.isVisible) {
            OtaItem(
                title = stringResource(uiState.firstLineDescription),
                clickAction = {
                    restartCloseTimer()
                    logFirebaseEvent("dabDongle")
                    showDabDialog(uiState.onClick)
                })
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Uses a plain AlertDialog built from the Compose context; because it is not cancelable, the
     * user must press one of the two buttons to leave it.
     */
    private fun showDeleteDownloadedUpdatesDialog(context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.TXT_DELETE_DOWNLOADED_UPDATES))
            .setCancelable(false)
            .setPositiveButton(
                context.getString(R.string.TXT_DELETE_STR)
            ) { _, _ ->
                restartCloseTimer()
                // Deletion is requested first and the button is hidden right after, without
                // waiting for any result from the delete.
                viewModel.deleteAllDownloadedUpdates()
                viewModel.hideDeleteDownloadedUpdatesButton()
            }
            .setNegativeButton(
                context.getString(R.string.TXT_CANCEL_STR)
            ) { dialog, _ ->
                restartCloseTimer()
                // cancel() is needed here because back-press and outside-touch dismissal are
                // disabled above.
                dialog.cancel()
            }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    @Composable
    fun DeleteDownloadedUpdates(showButton: Boolean) {
        val context = LocalContext.current
        // The button and its divider sit in a centered column, so both vanish together when
        // showButton is false.
        if (showButton) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                FusionActionButton(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = stringResource(R.string.TXT_DELETE_DOWNLOADED_UPDATES).uppercase(),
                    onClick = {
                        restartCloseTimer()
                        showDeleteDownloadedUpdatesDialog(context)
                    }
                )
                //Divider
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    color = colorResource(id = R.color.FusionDarkGrey)
                )
            }
        }
    }

    /**
     * The analytics reset event is logged only after the user confirms, just before onClick runs;
     * cancelling logs nothing.
     */
    private fun showFactoryResetDialog(onClick: () -> Unit) {
        MessageDialog(
            getString(R.string.TXT_FACTORY_RESET),
            getString(R.string.TXT_CONTINUE),
            getString(R.string.TXT_RESET),
            {
                restartCloseTimer()
                AnalyticsLogger.logFactoryReset(FusionLinkApplication.getContext())
                onClick()
            },
            getString(R.string.TXT_CANCEL_STR),
            { restartCloseTimer() }
        ).show(childFragmentManager, "")
    }

    @Composable
    fun FactoryReset(uiState: GenericItemUiState) {
        // Same row pattern as the other generic items: click restarts the timer and opens the
        // confirmation dialog, which owns the real action.
        if (uiState.isVisible) {
            OtaItem(
                title = stringResource(uiState.firstLineDescription),
                clickAction = {
                    restartCloseTimer()
                    showFactoryResetDialog(uiState.onClick)
                }
            )
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Same two-button confirmation as the Dab dialog, minus the analytics event.
     */
    private fun showNrxDialog(onClick: () -> Unit) {
        MessageDialog(
            null,
            getString(R.string.TXT_UPDATE_NRX_REMOTE),
            getString(R.string.TXT_UPDATE_STR),
            {
                restartCloseTimer()
                onClick()
            },
            getString(R.string.TXT_CANCEL_STR),
            { restartCloseTimer() }
        ).show(childFragmentManager, "")
    }

    @Composable
    fun Nrx(uiState: GenericItemUiState) {
        if (uiState.isVisible) {
            OtaItem(
                title = stringResource(uiState.firstLineDescription),
                clickAction = {
                    restartCloseTimer()
                    showNrxDialog(uiState.onClick)
                }
            )

            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Replaces any tracked dialog: it is dismissed only if not already being removed, so an
     * in-progress removal is not dismissed twice.
     */
    private fun showUpdateDialogFragment(message: String?, cancelable: Int) {
        if (progressDialog != null && progressDialog?.isRemoving == false) {
            progressDialog?.dismiss()
        }
        progressDialog = ProgressDialogFragment.newInstance("", message, cancelable)
        // Only a value of exactly 1 makes the dialog cancelable; 0 or any other value keeps it
        // open until code dismisses it.
        progressDialog?.isCancelable = cancelable == 1
        // Shown under a fixed tag in the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        progressDialog?.show(childFragmentManager, "progress_dialog")
    }

    private fun showUpdateStatusDialog(updateStatus: UpdateStatus) {
        // Maps one status from the view model's dialog flow to a one-shot MessageDialog; ERROR and
        // UP_TO_DATE share a single OK button that only restarts the timer.
        when (updateStatus) {
            UpdateStatus.ERROR -> {
                MessageDialog(
                    getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE),
                    getString(R.string.txt_error_occurred),
                    getString(R.string.TXT_OK_STR),
                    { restartCloseTimer() },
                    null,
                    null
                ).show(childFragmentManager, "")
            }
            UpdateStatus.UP_TO_DATE -> {
                MessageDialog(
                    getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE),
                    getString(R.string.success),
                    getString(R.string.TXT_OK_STR),
                    { restartCloseTimer() },
                    null,
                    null
                ).show(childFragmentManager, "")
            }
            // Both buttons restart the close timer; the connection tour also opens the tutorial.
            UpdateStatus.NO_INTERNET -> {
                MessageDialog(
                    getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE),
                    getString(R.string.TXT_PLEASE_ESTABLISH_A_WIFI_CONNECTION_TO_THE_STEREO_STR),
                    getString(R.string.TXT_CONNECTION_TOUR),
                    {
                        restartCloseTimer()
                        activity?.startActivity(Intent(activity, TutorialActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    },
                    getString(R.string.TXT_OK_STR),
                    { restartCloseTimer() }
                ).show(childFragmentManager, "")
            }
            // The OK button only restarts the timer; the second button also opens the support page
            // in SimpleWebViewActivity, passed as the "url" extra.
            UpdateStatus.WI_FI_TRANSFER_NOT_AVAILABLE -> {
                MessageDialog(
                    getString(R.string.TXT_Wi_Fi_update_transfer_not_possible_STR),
                    getString(R.string.TXT_This_update_cannot_be_applied_to_the_stereo_using_STR),
                    getString(R.string.TXT_OK_STR),
                    { restartCloseTimer() },
                    getString(R.string.TXT_Visit_Support_Page_STR),
                    {
                        restartCloseTimer()
                        // Unlike the tutorial launch above, this uses the fragment's own
                        // startActivity, which needs the fragment to be attached.
                        startActivity(Intent(activity, SimpleWebViewActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .putExtra("url", "https://support.vendor.example/?productID=595308&tab=software"))
                    }
                ).show(childFragmentManager, "")
            }
            else -> {
            }
        }
    }

    /**
     * The title combines the model name and installed version through buildTitle; the subtitle
     * follows the status, and any status not listed gets an empty subtitle.
     */
    @Composable
    fun HeadUnitOta(uiState: HeadUnitItemUiState) {
        if (uiState.isVisible) {
            val context = LocalContext.current
            val title = buildTitle(context, uiState.modelName, uiState.currentVersion)

            val updateMessage = when (uiState.status) {
                UpdateStatus.NO_INTERNET -> {
                    // Uses the fragment's getString rather than stringResource, so these strings
                    // are read during composition without Compose resource tracking.
                    getString(R.string.TXT_NO_INTERNET)
                }
                UpdateStatus.UP_TO_DATE -> {
                    getString(R.string.TXT_STEREO_ALREADY_UP_TO_DATE)
                }
                UpdateStatus.READY_TO_SEND -> {
                    getString(R.string.TXT_READY_TO_SEND_VERSION_X_STR, uiState.updateVersion)
                }
                UpdateStatus.READY_TO_DOWNLOAD -> {
                    getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, uiState.updateVersion)
                }
                UpdateStatus.DOWNLOADING -> {
                    // The resource's "%d%%" placeholder is cut out and the live percent appended
                    // instead; for progress 37 the subtitle ends in "37%".
                    val string1 = getString(R.string.TXT_DOWNLOADING_X_STR)
                    val string2 = uiState.progress.toString() + "%"
                    string1.replace("%d%%", "") + string2
                }
                UpdateStatus.ERROR -> {
                    getString(R.string.txt_error_occurred)
                }
                else -> ""
            }

            OtaItem(
                title = title,
                subtitle = updateMessage,
                clickAction = {
                    restartCloseTimer()
                    uiState.onClick()
                }
            )
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Any "dialog_please_wait" dialog is dismissed first so the USB prompt is not stacked on top
     * of it.
     */
    private fun showUsbUpdateDialog(onClick: () -> Unit) {
        logFirebaseEvent("headUnit")

        DialogUtils.dismissDialog(childFragmentManager, "dialog_please_wait")
        MessageDialog(
            getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE),
            getString(R.string.TXT_MAKE_SURE_USB_PLUGGED),
            getString(R.string.TXT_USB_DRIVE_ATTACHED),
            {
                restartCloseTimer()
                onClick()
            },
            getString(R.string.TXT_CANCEL_STR),
            { restartCloseTimer() }
        ).show(childFragmentManager, "")
    }

    /**
     * A click goes through the USB confirmation dialog, which logs "headUnit" and only then runs
     * the state's onClick.
     */
    @Composable
    fun HeadUnitUsb(uiState: GenericItemUiState) {
        if (uiState.isVisible) {
            OtaItem(
                title = stringResource(uiState.firstLineDescription),
                clickAction = {
                    restartCloseTimer()
                    showUsbUpdateDialog(uiState.onClick)
                }
            )
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Started with no animation; nothing happens if the fragment is detached, because activity is
     * null then.
     */
    private fun startFileSendingStatusActivity() {
        val updateInProgress = Intent(activity, FileSendingStatusActivity::class.java)
        updateInProgress.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        activity?.startActivity(updateInProgress)
    }

    /**
     * The ComposeView is passed in because Navigation.findNavController needs a View attached to
     * the nav host to find the controller.
     */
    @Composable
    fun UsbUpdateSubMenu(uiState: GenericItemUiState, view: ComposeView) {
        if (uiState.isVisible) {
            OtaItem(
                title = stringResource(uiState.firstLineDescription),
                clickAction = {
                        logFirebaseEvent("headUnit")
                        if (activity != null) {
                            // Navigation runs only while an activity is attached; this click does
                            // not restart the close timer.
                            Navigation.findNavController(view)
                                .navigate(R.id.destination_usb_update)
                        }
                }
            )

            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Passing null as the model name makes buildTitle use the Dsp profiles text, followed by the
     * current version if one is set.
     */
    @Composable
    fun Dsp(uiState: DspItemUiState) {
        if (uiState.isVisible) {
            val context = LocalContext.current
            val title = buildTitle(context, null, uiState.currentVersion)

            val updateMessage = when (uiState.status) {
                UpdateStatus.NO_INTERNET -> {
                    getString(R.string.TXT_NO_INTERNET)
                }
                UpdateStatus.UP_TO_DATE -> {
                    getString(R.string.TXT_DSP_UP_TO_DATE)
                }
                // READY_TO_SEND shows an empty subtitle here, unlike the head-unit row.
                UpdateStatus.READY_TO_SEND -> ""
                UpdateStatus.READY_TO_DOWNLOAD -> {
                    getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, uiState.updateVersion)
                }
                UpdateStatus.DOWNLOADING -> {
                    val string1 = getString(R.string.TXT_DOWNLOADING_X_STR)
                    val string2 = uiState.progress.toString() + "%"
                    // Puts the file number between the stripped text and the percent; with
                    // fileNumber 2 and progress 50 the text ends in "250%", with no separator
                    // between them.
                    string1.replace("%d%%", "") + uiState.fileNumber + string2
                }
                UpdateStatus.ERROR -> {
                    getString(R.string.txt_error_occurred)
                }
                else -> ""
            }

            OtaItem(
                title = title,
                subtitle = updateMessage,
                clickAction = {
                    restartCloseTimer()
                    uiState.onClick()
                }
            )
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * The title uses a fixed model string and a null version, so it never has a version suffix.
     */
    @Composable
    fun Erx(uiState: ErxItemUiState) {
        if (uiState.isVisible) {
            // Formatted on every recomposition even when unused; progress is truncated to Int, so
            // 45.7 becomes 45.
            val updateMessage = getString(
                R.string.TXT_SEND_UPDATES_TO_REMOTES,
                uiState.currentErxIndex,
                uiState.noOfErx,
                uiState.progress.toInt()
            )
            // Only UPDATING shows the index/count/progress text; every other status gets its text
            // from SoftwareUpdateHelper using status and version.
            val subtitle = if (uiState.status != UpdateStatus.UPDATING) {
                SoftwareUpdateHelper.getMessageToDisplay(uiState.status, uiState.version)
            } else {
                updateMessage
            }

            val context = LocalContext.current
            val title = buildTitle(context, stringResource(R.string.TXT_MS_ERX400), null)

            OtaItem(
                title = title,
                subtitle = subtitle,
                clickAction = {
                    restartCloseTimer()
                    uiState.onClick()
                }
            )

            if (uiState.status == UpdateStatus.UPDATING) {
                // The view model reports progress as 0 to 100, but the indicator needs 0 to 1, so
                // 45 becomes 0.45.
                val progress = uiState.progress / 100
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    color = colorResource(id = R.color.FusionGreen)
                )
            }
            //Divider
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(id = R.color.FusionDarkGrey)
            )
        }
    }

    /**
     * Runs once per fragment instance, before the view exists, so the flows already hold state
     * when composition first collects them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key falls back to false.
        val unitVersionOverride = arguments?.getBoolean("AUTO_DSP_DOWNLOAD") ?: false
        // When no activity is attached, the policy is skipped and the unit-version check is kept.
        val shouldIgnoreUnitVersionCheck = activity?.let {
            BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(
                it
            )
        } ?: false
        viewModel.collectProperties(unitVersionOverride, shouldIgnoreUnitVersionCheck)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Both states are StateFlows collected as Compose state, so any emission
                // recomposes the list or re-keys the dialog effect below.
                val menuUpdateUiState by viewModel.getMenuUpdateUiStateFlow().collectAsState()
                val dialogUiState by viewModel.getDialogFragmentStateFlow().collectAsState()
                // Keyed on Unit, so the collectors start once when the content enters composition
                // and are cancelled when it leaves.
                LaunchedEffect(Unit) {
                    // Each collect suspends forever, so the first two must be launched as child
                    // coroutines; otherwise later collectors would never start.
                    launch {
                        viewModel.updateStatusDialogFlow.collect { showUpdateStatusDialog(it) }
                    }
                    launch {
                        viewModel.getMenuUpdateActionsFlow().collect {
                            when (it) {
                                UpdateUiEvent.RESTART_CLOSE_TIME -> restartCloseTimer()
                                UpdateUiEvent.START_FILE_SENDING_ACTIVITY -> startFileSendingStatusActivity()
                                UpdateUiEvent.EXIT_ACTIVITY -> activity?.finish()
                            }
                        }
                    }
                    // Collected in the effect's own coroutine as the last step, which keeps the
                    // effect alive while the two children run.
                    viewModel.handleMessageFlow.collect { super@MenuUpdateFragment.handleMessage(it) }
                }
                // Keyed on visibility alone: a new message or progress value while the dialog
                // stays visible does not re-run this effect.
                LaunchedEffect(dialogUiState.isVisible) {
                    // A status message of 0 means there is no text to show.
                    if (dialogUiState.isVisible && dialogUiState.statusMessage != 0) {
                        // The state's progressValue is handed over as the cancelable argument, so
                        // only a value of 1 makes the dialog cancelable.
                        showUpdateDialogFragment(getString(dialogUiState.statusMessage), dialogUiState.progressValue)
                    }
                }
                // All rows share one lazy item, so they are laid out together in this fixed order,
                // and hidden rows take no space.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        HeadUnitOta(menuUpdateUiState.headUnitOta)
                        DeleteDownloadedUpdates(menuUpdateUiState.deleteDownloadedUpdates)
                        HeadUnitUsb(menuUpdateUiState.headUnitUsb)
                        UsbUpdateSubMenu(menuUpdateUiState.usbUpdateSubMenu, this@apply)
                        Dab(menuUpdateUiState.dab)
                        Dsp(menuUpdateUiState.dsp)
                        Nrx(menuUpdateUiState.nrx)
                        Erx(menuUpdateUiState.erx)
                        FactoryReset(menuUpdateUiState.factoryReset)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Public constant on the companion, open to other classes.
         */
        const val DEFAULT_STATE = 0

        /**
         * Example: model "X" and version "1.2" give "<online update text> - X (<version text>
         * 1.2)"; a null model gives the Dsp profiles text, and a null version leaves off the
         * parenthesis.
         */
        private fun buildTitle(
            context: Context,
            modelName: String?,
            version: String?,
        ): String {
            val title = modelName?.let {
                context.getString(R.string.TXT_ONLINE_SOFTWARE_UPDATE) + " - " + it
            } ?: context.getString(R.string.TXT_DSP_PROFILES)

            return version?.let {
                val versionStr = context.getString(R.string.TXT_VERSION_STR)
                "$title ($versionStr $it)"
            } ?: title
        }
    }
}
