/*
 * Tracks remote head units, decides whether a firmware update should be downloaded or sent to
 * them, and uploads it over HTTP. refresh clears the known units and starts coroutines that keep
 * the downloaded and available update records in step with the database. Once addMessageHandler
 * has registered the handler with the main controller, handleMessage adds each reported remote
 * unit. checkSoftwareUpdateAvailability then builds the list of units to update, and sendErxFile
 * addresses a unit by its index in that list. updateProgress sets the percentage that
 * getMessageToDisplay shows while downloading.
 */
package app.selvevel

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import app.controller.ControllerHolder
import analytics.BetaEsnPolicy.shouldIgnoreCurrentUnitVersion
import update.AvailableUpdate
import update.DownloadedUpdate
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.ProgressCallback
import com.koushikdutta.ion.Response
import fusion.link.objects.HeadUnit
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.net.URL

object SoftwareUpdateHelper :
    Handler.Callback {
    /**
     * The handler is bound to the looper of the thread that first uses this object, so that thread
     * must have a looper or initialisation throws.
     */
    private val handler = Handler(Looper.myLooper()!!, this)
    private var downloadProgress = 0
    var updateFileName = ""
        private set
    private val remoteUnits = ArrayList<HeadUnit>()
    /**
     * This list is rebuilt from scratch by every availability check, and sendErxFile picks units
     * from it by index.
     */
    private val unitsToUpdate = ArrayList<HeadUnit>()
    var downloadedUpdate: DownloadedUpdate? = null
        private set
    var availableUpdate: AvailableUpdate? = null
        private set

    fun addMessageHandler() {
        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)
    }

    /**
     * Versions are compared as doubles. Example: available 2.1, unit 2.0 and nothing downloaded
     * gives READY_TO_DOWNLOAD. With 2.1 downloaded and its file on disk, the result is
     * READY_TO_SEND and updateFileName is set. Offline, only the downloaded copy is compared
     * against the units.
     */
    fun checkSoftwareUpdateAvailability(): UpdateStatus {
        unitsToUpdate.clear()
        return if (FusionLinkApplication.isConnectedToInternet()) {
            availableUpdate?.let { availableUpdate ->
                remoteUnits.forEach { headUnit ->
                    // A unit is queued when it runs an older version, or always when version checks are ignored
                    if (
                        (availableUpdate.version.toDouble() > headUnit.currentVersionString.toDouble()
                            && !unitsToUpdate.contains(headUnit))
                        || shouldIgnoreCurrentUnitVersion(FusionLinkApplication.getContext())
                    ) {
                        unitsToUpdate.add(headUnit)
                    }
                }

                if (unitsToUpdate.isEmpty()) {
                    UpdateStatus.UP_TO_DATE
                } else {
                    // The property is read once into a local so the null check still holds if a
                    // collecting coroutine replaces it meanwhile.
                    downloadedUpdate.let { downloadedUpdate ->
                        if (downloadedUpdate == null || availableUpdate.version.toDouble() > downloadedUpdate.version.toDouble()
                            || shouldIgnoreCurrentUnitVersion(FusionLinkApplication.getContext())
                        ) {
                            UpdateStatus.READY_TO_DOWNLOAD
                        } else if (File(downloadedUpdate.pathOnDisk).exists()) {
                            updateFileName = File(downloadedUpdate.pathOnDisk).name
                            UpdateStatus.READY_TO_SEND
                        } else {
                            UpdateStatus.READY_TO_DOWNLOAD
                        }
                    }
                }
            } ?: UpdateStatus.UP_TO_DATE

        } else {
            downloadedUpdate.let { downloadedUpdate ->
                if (downloadedUpdate != null) {
                    remoteUnits.forEach { headUnit ->
                        if (
                            (downloadedUpdate.version.toDouble() > headUnit.currentVersionString.toDouble()
                                && !unitsToUpdate.contains(headUnit))
                            || shouldIgnoreCurrentUnitVersion(FusionLinkApplication.getContext())
                        ) {
                            unitsToUpdate.add(headUnit)
                        }
                    }

                    if (unitsToUpdate.isEmpty()) {
                        UpdateStatus.UP_TO_DATE
                    } else {
                        if (File(downloadedUpdate.pathOnDisk).exists()) {
                            updateFileName = File(downloadedUpdate.pathOnDisk).name
                            UpdateStatus.READY_TO_SEND
                        } else {
                            // Offline, a record whose file is gone can be neither sent nor
                            // fetched.
                            UpdateStatus.NO_INTERNET
                        }
                    }
                } else {
                    UpdateStatus.NO_INTERNET
                }
            }
        }
    }

    /**
     * The version text is used only in the download and send messages; statuses without a case
     * here yield an empty string.
     */
    fun getMessageToDisplay(status: UpdateStatus, version: String): String {
        return when (status) {
            UpdateStatus.DOWNLOADING -> {
                val downloadingMessage = FusionLinkApplication.getContext().getString(R.string.TXT_DOWNLOADING_X_STR)
                val replace = "%d%%"
                val progressString = "$downloadProgress%"
                // The %d%% placeholder is removed and the stored progress appended, so with
                // progress 42 a text "Downloading %d%%" becomes "Downloading 42%".
                downloadingMessage.replace(replace, "") + progressString
            }

            UpdateStatus.READY_TO_DOWNLOAD -> FusionLinkApplication.getContext().getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, version)
            UpdateStatus.READY_TO_SEND -> FusionLinkApplication.getContext().getString(R.string.TXT_READY_TO_SEND_VERSION_X_STR, version)
            UpdateStatus.UP_TO_DATE -> FusionLinkApplication.getContext().getString(R.string.TXT_STEREO_ALREADY_UP_TO_DATE)
            UpdateStatus.NO_INTERNET -> FusionLinkApplication.getContext().getString(R.string.TXT_NO_INTERNET)
            UpdateStatus.ERROR -> FusionLinkApplication.getContext().getString(R.string.txt_error_occurred)
            else -> ""
        }
    }

    val sizeOfErxFound: Int
        get() = remoteUnits.size

    val sizeOfErxToUpdate: Int
        get() = unitsToUpdate.size

    /**
     * Returning false leaves other messages to other handlers. Units that are not REMOTE are still
     * consumed but not stored.
     */
    override fun handleMessage(msg: Message): Boolean {
        // Message 6 carries a discovered head unit
        if (msg.what == 6) {
            val headUnit = msg.obj as HeadUnit
            if (headUnit.headUnitType == HeadUnit.HeadUnitType.REMOTE && !remoteUnits.contains(headUnit)) {
                remoteUnits.add(headUnit)
            }
            return true
        } else return false
    }

    /**
     * The queries run on the calling thread, but their results are collected on the IO dispatcher.
     * Both update properties therefore change later, and a check made right after refresh may
     * still see the old values.
     */
    fun refresh() {
        val downloadedUpdate =
            UpdateDatabase.getInstance().downloadedUpdatesDao.getUpdateByGarminPartNumber(
                "006-B3391-00"
            )
        val availableUpdate =
            UpdateDatabase.getInstance().availableUpdatesDao.getUpdateByGarminPartNumber(
                "006-B3391-00"
            )
        CoroutineScope(Dispatchers.IO).launch {
            downloadedUpdate.collect {
                this@SoftwareUpdateHelper.downloadedUpdate = it
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            availableUpdate.collect {
                this@SoftwareUpdateHelper.availableUpdate = it
            }
        }
        // After this, units must be reported again through handleMessage.
        remoteUnits.clear()
    }

    fun removeMessageHandler() {
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
    }

    /**
     * i indexes unitsToUpdate as built by the last availability check, so that check must run
     * first. The file is looked up in the first external files directory and posted as a zip
     * multipart field named datafile to the unit's address and port. Upload progress and the
     * string response go to the given callbacks.
     */
    @Throws(IOException::class)
    fun sendErxFile(
        i: Int,
        fileName: String,
        progressCallback: ProgressCallback,
        responseFutureCallback: FutureCallback<Response<String>>
    ) {
        val externalFilesDirs =
            ContextCompat.getExternalFilesDirs(FusionLinkApplication.getContext(), null)
        if (externalFilesDirs.isNotEmpty()) {
            val downloadedFile = File(externalFilesDirs[0], fileName)
            // File.length() is also 0 for a missing file, so an absent download returns here
            // without sending.
            if (downloadedFile.length() == 0L) {
                return
            }
            val destinationInDevice = URL(
                "http",
                unitsToUpdate[i].ipAddress,
                unitsToUpdate[i].fusionLinkPort,
                "/firmware-update"
            )

            val mimeType = "application/zip"

            Ion.with(FusionLinkApplication.getContext())
                .load(destinationInDevice.toString())
                .uploadProgress(progressCallback)
                .setMultipartFile(
                    "datafile",
                    mimeType,
                    downloadedFile
                )
                .asString()
                .withResponse()
                .setCallback(responseFutureCallback)
        }
    }

    /**
     * This only stores the value; nothing is notified until getMessageToDisplay reads it.
     */
    fun updateProgress(progress: Int) {
        downloadProgress = progress
    }
}
