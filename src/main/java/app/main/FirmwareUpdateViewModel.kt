/*
 * Turns firmware update messages from the main controller into FileSendingStatus values published
 * through LiveData. The first read of fileSendingStatus creates the LiveData and registers the
 * main-looper handler with the controller. handleMessage maps code 3 to Idle and, for code 42,
 * uses the packet status to pick the updating, error or completed state. Error and completion
 * share one path that re-enables the UI and resets the controller's update status. onCleared
 * unregisters the handler.
 */
package app.main

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.controller.ControllerHolder
import app.protocol.UpdateFwResultPacket
import fusion.link.remote.R

class FirmwareUpdateViewModel: ViewModel(), Handler.Callback {
    /**
     * Whether the UI should disable interaction while the firmware is being written.
     */
    var shouldDisableUi: Boolean = true
        /**
         * Only the error and completion paths set this to false, and only status 1 sets it back to
         * true.
         */
        private set

    /**
     * Handler that receives firmware update messages from the main controller
     */
    private var handler: Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Read-only view of the same MutableLiveData that the handler posts to.
     */
    val fileSendingStatus: LiveData<FileSendingStatus>
        get() = statusLazy.value

    /**
     * The handler is registered only on the first read of fileSendingStatus. If
     * the main controller is null then, it is never registered, and nothing retries.
     */
    private val statusLazy = lazy {
        MutableLiveData<FileSendingStatus>().also {
            _ ->
            ControllerHolder.getMainControllerInstance()?.addMessageHandler(handler)
        }
    }

    /**
     * Shared path for the failure statuses: it re-enables the UI and clears the controller's
     * update state before publishing Error.
     */
    private fun postErrorStatus(resId: Int, progress: Int) {
        shouldDisableUi = false
        ControllerHolder.getMainControllerInstance()?.resetFwUpdateStatus()
        // postValue delivers on the main thread later, so several posts made before dispatch
        // collapse into the last one.
        statusLazy.value.postValue(FileSendingStatus.Error(
                resId = resId,
                progress = progress
        ))
    }

    /**
     * Completion counterpart of postErrorStatus, with the same UI and controller reset before
     * publishing Completed.
     */
    private fun postCompletionStatus(resId: Int, progress: Int, upToDate: Boolean) {
        shouldDisableUi = false
        ControllerHolder.getMainControllerInstance()?.resetFwUpdateStatus()
        statusLazy.value.postValue(FileSendingStatus.Completed(
                resId = resId,
                progress = progress,
                upToDate = upToDate
        ))
    }

    /**
     * Returns false in every case, so the message is never reported as consumed. Other message
     * codes, and packet statuses outside 1 to 6, change no state.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            3 -> {
                statusLazy.value.postValue(FileSendingStatus.Idle)
            }
            42 -> {
                // Throws if obj is not an UpdateFwResultPacket.
                val packet = msg.obj as UpdateFwResultPacket
                val updateFwResult: Int = packet.status
                val progress: Int = packet.progress

                // Statuses 3 and 5 both show the generic failure label and 4 shows the
                // invalid-update text. For example, status 4 with progress 37 posts
                // Error(TXT_INVALID_UPDATE_STR, 37).
                when (updateFwResult) {
                    3 -> postErrorStatus(R.string.update_failed_label, progress)
                    4 -> postErrorStatus(R.string.TXT_INVALID_UPDATE_STR, progress)
                    5 -> postErrorStatus(R.string.update_failed_label, progress)

                    // An update in progress keeps the UI disabled and forwards the packet's
                    // progress.
                    1 -> {
                        shouldDisableUi = true
                        statusLazy.value.postValue(FileSendingStatus.Updating(
                                resId = R.string.TXT_UPDATING,
                                progress = progress
                        ))
                    }
                    2 -> {
                        // Success always reports 100 whatever progress the packet carried.
                        postCompletionStatus(
                                resId = R.string.success,
                                progress = 100,
                                upToDate = false
                        )
                    }
                    // Already up to date counts as a completion with upToDate set, and it keeps
                    // the packet's progress.
                    6 -> {
                        postCompletionStatus(
                                resId = R.string.TXT_STEREO_ALREADY_UP_TO_DATE,
                                progress = progress,
                                upToDate = true
                        )
                    }
                }
            }
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()
        // This runs whether or not fileSendingStatus was ever read, against whichever controller
        // instance exists at clearing time.
        ControllerHolder.getMainControllerInstance()?.removeMessageHandler(handler)
    }
}
