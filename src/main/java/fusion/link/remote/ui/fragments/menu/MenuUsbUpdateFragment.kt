/*
 * Offers two rows that update firmware from a USB flash drive, one for the head unit and one for
 * the ERX, and reports progress and results in one reused bottom progress dialog. A main-looper
 * Handler built around UsbUpdateHandler is registered with the main controller in onViewCreated
 * and removed in onDestroyView. Status objects arrive through onRemoteUpgradeStatusReceived and
 * onUpdatePacketReceived. Each maps a status code to one dialog configuration through
 * showProgressDialog.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.controller.ControllerHolder
import app.dialog.BottomProgressDialog
import app.protocol.RemoteUpgradeStatus
import app.protocol.UpdateFwResultPacket
import app.ui.binding.UsbUpdateBinding
import bluetooth.link.WifiConnection
import fusion.link.remote.R
import kotlinx.coroutines.runBlocking
import ui.audiosettings.UsbUpdateHandler

class MenuUsbUpdateFragment : MenuBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: UsbUpdateBinding?  = null

    /**
     * One dialog instance serves every status, so each update reconfigures the dialog already on
     * screen instead of stacking new ones.
     */
    private val progressDialog = BottomProgressDialog()

    companion object {
        const val DEFAULT_VALUE = 0
        private const val TAG = "MenuUsbUpdateFragment"
    }

    /**
     * Created on first use; the main looper makes its callbacks run on the UI thread.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), UsbUpdateHandler(this))
    }

    /**
     * Every field is set on each call, so nothing carries over from an earlier status. With only a
     * title and message, the dialog is determinate at progress 0 with no button listener.
     */
    private fun showProgressDialog(
        progressTitle: String, progressMessage: String,
        buttonText: String? = null,
        buttonClickListener: View.OnClickListener? = null,
        indeterminate: Boolean = false,
        progressValue: Int = DEFAULT_VALUE,
        progressMessageVisibility: Boolean = true
    )
    {
        this.progressDialog.setTitleString(progressTitle)
        this.progressDialog.setMessageString(progressMessage)
        this.progressDialog.setButtonBehavior(buttonClickListener)
        this.progressDialog.setButtonText(buttonText)
        this.progressDialog.setIndeterminate( indeterminate )
        this.progressDialog.setProgress( progressValue )
        this.progressDialog.setProgressVisibility( progressMessageVisibility )

        // The dialog is shown only when it has no dialog yet or it is hidden.
        // executePendingTransactions commits the show at once, so a status arriving right after
        // sees it showing and does not show it again.
        if (progressDialog.getDialog().let { it == null || !it.isShowing }) {
            progressDialog.show(childFragmentManager, "")
            childFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Only upgrade type 1 is handled, and other types change nothing; the close timer is disabled
     * first whenever a status arrives.
     */
    fun onRemoteUpgradeStatusReceived(remoteUpgradeStatus: RemoteUpgradeStatus) {
        disableCloseTimer()
        val okClickListener = View.OnClickListener { progressDialog.dismiss() }
        if (1 == remoteUpgradeStatus.remoteUpgradeType) {
            val statusValue = remoteUpgradeStatus.remoteUpgradeStatusValue
            val progress = remoteUpgradeStatus.progress
            val title = getString(R.string.TXT_SOFTWARE_UPDATE_VIA_USB)
            // Status 1 is indeterminate, 3 shows the reported progress, 2 reports an error, 5
            // reports success, and 4 and 6 both show the failure dialog; any other value leaves
            // the dialog as it is.
            when (statusValue) {
                1 -> showProgressDialog(
                    title, getString(R.string.please_wait), getString(R.string.TXT_OK_STR),
                    okClickListener, true, progressMessageVisibility = true
                )
                2 -> showProgressDialog(
                    title, getString(R.string.txt_error_occurred), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
                3 -> showProgressDialog(
                    title, getString(R.string.please_wait), getString(R.string.TXT_OK_STR),
                    okClickListener, false, progress, true
                )
                4 -> showUpdateFailedDialog(title)
                5 -> showProgressDialog(
                    title, getString(R.string.success), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
                6 -> showUpdateFailedDialog(title)
            }
        }
    }

    /**
     * Status 1 shows the packet's progress while updating. Each of statuses 2 to 6 calls
     * resetFwUpdateStatus before showing its result, with the progress message hidden. Any other
     * status changes nothing.
     */
    fun onUpdatePacketReceived(updatePacket: UpdateFwResultPacket) {
        val okClickListener = View.OnClickListener { progressDialog.dismiss() }
        disableCloseTimer()
        val title = getString(R.string.TXT_SOFTWARE_UPDATE_VIA_USB)
        when (updatePacket.status) {
            1 -> showProgressDialog(
                title, getString(R.string.TXT_UPDATING), getString(R.string.TXT_OK_STR),
                okClickListener, progressValue = updatePacket.progress
            )
            2 -> {
                ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                showProgressDialog(
                    title, getString(R.string.success), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
            }
            3, 5 -> {
                ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                showProgressDialog(
                    title, getString(R.string.update_failed_label), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
            }
            4 -> {
                ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                showProgressDialog(
                    title, getString(R.string.TXT_INVALID_UPDATE_STR), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
            }
            6 -> {
                ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                showProgressDialog(
                    title, getString(R.string.TXT_STEREO_ALREADY_UP_TO_DATE), getString(R.string.TXT_OK_STR),
                    okClickListener, progressMessageVisibility = false
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = UsbUpdateBinding.inflate(inflater, container, false)

        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so the controller stops delivering to this
        // fragment's destroyed view.
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
        binding = null
    }

    override fun onViewCreated(paramView: View, bundle: Bundle?) {
        super.onViewCreated(paramView, bundle)

        // The name comes from the head unit software info's model name when that info exists.
        // Otherwise it is the model of a Wi-Fi connection's head unit, and failing both it is the
        // generic update firmware text.
        binding?.headUnitUsb?.firstLine?.let { headUnitUsbFirstLine ->
            val headunitName = if (ControllerHolder.getMainControllerInstance().getHeadUnitSoftwareInfo() != null)
                ControllerHolder.getMainControllerInstance().getHeadUnitSoftwareInfo().getModelName()
            else {
                if (ControllerHolder.getMainControllerInstance().getConnection() is WifiConnection) {
                    (ControllerHolder.getMainControllerInstance().getConnection() as WifiConnection).getHeadUnit().getModel()
                }
                else {
                    getText(R.string.update_firmware)
                }

            }

            // The result reads as the update-from-USB text, then " - ", then the name.
            val headUnitTitleText = getText(R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE).toString() + " - " + headunitName
            headUnitUsbFirstLine.text = headUnitTitleText
        }

        binding?.headUnitUsb?.root?.setOnClickListener { v -> onClick(v) }


        binding?.erxUsb?.firstLine?.let { erxUsbFirstLine ->
            val erxName = getText(R.string.TXT_MS_ERX400)
            val erxTitleText = getText(R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE).toString() + " - " + erxName
            erxUsbFirstLine.text = erxTitleText
        }

        binding?.erxUsb?.root?.setOnClickListener { v -> onClick(v) }

        // The handler is registered only after both rows have their text and listeners.
        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)

    }

    /**
     * The ERX row recreates the MsLinkManager instance, takes the app lock and checks the mode. In
     * ERX mode it shows the opening message. Otherwise it shows the cannot-detect message, removes
     * the instance and releases the lock, which is released here only in that branch. Any other
     * row starts the head unit update.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.erx_usb) {
            MsLinkManager.removeInstance()
            MsLinkManager.createInstance()

            ControllerHolder.getMainControllerInstance().appLock()
            if ( MsLinkManager.getInst().getMode() == MsLinkService.Mode.ERX_MODE) {
                runBlocking {
                    Log.e( TAG,"ERX is in USB mode" )
                    showProgressDialog(
                        "",
                        getString(R.string.opening_message)
                    )
                }
            } else {
                Log.e( TAG,"Cannot detect ERX, still in App mode" )
                showProgressDialog(
                    "",
                    getString(R.string.cannot_detect_ms_text)
                )
                MsLinkManager.removeInstance()
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
        } else {
            // Any other row, here the head unit row, starts the head unit's update from the USB
            // flash drive.
            ControllerHolder.getMainControllerInstance().sendFirmwareUpdateCommand()
        }
        // Runs after either row's action, whatever the outcome.
        close()
    }

    /**
     * The failure dialog has no button listener and a hidden progress message at progress 0.
     */
    fun showUpdateFailedDialog(dialogTitle: String) {

        val message = getString(R.string.update_failed_label)
        showProgressDialog(dialogTitle, message, getString(R.string.TXT_OK_STR), null, false, DEFAULT_VALUE, false )

    }
}
