/*
 * Runs the software-update menu: one MenuUpdateUiState in a StateFlow holds a row for each update
 * target (head-unit OTA, USB, NRX, DAB, DSP, ERX, factory reset), while one-off events and
 * statuses go out through shared flows. The init block copies the stored update records from
 * UpdateStateStore, runs the checks that choose each row's status, then registers a main-looper
 * Handler with the main controller. The checks parse version strings as doubles, compare them with
 * the head unit's version and test whether downloaded files still exist on disk. From that they
 * pick offer-download, ready-to-send, up-to-date or no-internet, and attach a click action that
 * starts a download or sends a file. Download and transfer listeners report back through
 * onDownloadProgress and onDownloadResult, which step through several ERX files using shared
 * counters. collectProperties re-runs the checks when settings change, and onCleared unregisters
 * the handlers.
 */
package app.selvevel

import android.os.Handler
import android.os.Looper
import android.os.Message
import analytics.DeviceSupport
import analytics.UpdateManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.controller.ControllerHolder
import app.dsp.getDspUpdates
import app.protocol.SourceType
import app.protocol.UpdateFwResultPacket
import update.AvailableUpdate
import update.DownloadedUpdate
import bluetooth.link.WifiConnection
import com.koushikdutta.ion.Response
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.util.update.database.UpdateDatabase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber

class MenuUpdateViewModel : ViewModel(), Handler.Callback {

    /**
     * Bound to the main looper with this object as callback, so handleMessage always runs on the
     * main thread, whichever thread posts to the controller.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    private val mainController = ControllerHolder.getMainControllerInstance()
    /**
     * Public and mutable so other code can write rows directly; the private read-only view below
     * is what getMenuUpdateUiStateFlow hands out.
     */
    @JvmField val menuState = MutableStateFlow(MenuUpdateUiState())
    private val menuUiStateFlow: StateFlow<MenuUpdateUiState> = menuState.asStateFlow()
    /**
     * With no replay, tryEmit succeeds while the extra buffer of 16 has room, and an event sent
     * while nobody collects is not kept.
     */
    @JvmField val menuActionsSharedFlow = MutableSharedFlow<UpdateUiEvent>(extraBufferCapacity = 16)
    private val menuActionsFlow: SharedFlow<UpdateUiEvent> = menuActionsSharedFlow.asSharedFlow()

    /**
     * Set by collectProperties; when true, the OTA and DSP checks offer or send an update even
     * when its version is not newer.
     */
    private var autoDownload = false
    /**
     * Last value of SoftwareUpdateHelper.sizeOfErxFound seen by message 6; the ERX row is
     * re-checked only when this changes, and collectProperties skips the ERX check while it is
     * still 0.
     */
    private var lastErxFound = 0

    private val messageSharedFlow = MutableSharedFlow<Message>(extraBufferCapacity = 16)
    val handleMessageFlow: SharedFlow<Message> = messageSharedFlow.asSharedFlow()

    private val dialogState = MutableStateFlow(UpdateDialogUiState())
    private val dialogFragmentState: StateFlow<UpdateDialogUiState> = dialogState.asStateFlow()

    private val updateStatusSharedFlow = MutableSharedFlow<UpdateStatus>(extraBufferCapacity = 16)
    val updateStatusDialogFlow: SharedFlow<UpdateStatus> = updateStatusSharedFlow.asSharedFlow()

    /**
     * Local copies of the stored records; deleteAllDownloadedUpdates clears downloadedOtaUpdate,
     * and collectProperties can fill availableDspUpdates later from the database.
     */
    private var downloadedOtaUpdate: DownloadedUpdate? = null
    private var availableOtaUpdate: AvailableUpdate? = null
    private var downloadedDspUpdates: Pair<DownloadedUpdate, DownloadedUpdate>? = null
    private var availableDspUpdates: Pair<AvailableUpdate, AvailableUpdate>? = null

    /**
     * When true, startDspDownloadIfNeeded starts the DSP download at once instead of showing the
     * download offer, then clears the flag.
     */
    private var dspDownloadPending = false
    /**
     * Number of ERX results received in the current batch; it is also the index of the next file
     * passed to sendErxFile, and it resets to 0 once it reaches the batch size.
     */
    private var completedErxDownloads = 0
    /**
     * Counts results in the current batch that came back with a 2xx code; when the batch ends, the
     * ERX row shows up to date only if this equals the batch size.
     */
    private var upToDateCount = 0

    /**
     * String resource id of the last status dialog message shown; starts at 0, so a status that
     * maps to no message is not shown again.
     */
    private var lastOtaStatus = 0

    /**
     * The repository values are copied into fields first because checkOtaUpdate and checkSelveVel
     * read those fields, not the repository. The handler is registered last, so messages only
     * arrive once every row is set up.
     */
    init {
        downloadedOtaUpdate = UpdateStateStore.getOtaDownloadedUpdateValue()
        availableOtaUpdate = UpdateStateStore.getOtaAvailableUpdateValue()
        downloadedDspUpdates = UpdateStateStore.getDspDownloadedUpdateValue()
        availableDspUpdates = UpdateStateStore.getDspAvailableUpdateValue()

        SoftwareUpdateHelper.refresh()

        checkOtaUpdate()

        val serverCaps = mainController?.serverSystemCapabilities
        val hasUsb = serverCaps?.hasUsbConnector() == true || serverCaps?.hasUsbConnector2() == true || mainController?.sourceController?.hasSourceOfType(SourceType.USB) == true
        // These three rows are set on the existing state object instead of through a copy, so no
        // new StateFlow value is emitted for them here.
        menuState.value.headUnitUsb = menuState.value.headUnitUsb.copy(firstLineDescription = R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE, isVisible = hasUsb, onClick = { sendUsbCommand() })
        menuState.value.usbUpdateSubMenu = menuState.value.usbUpdateSubMenu.copy(firstLineDescription = R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE, onClick = { sendUsbSubmenuCommand() })

        val shouldShowNrx = mainController?.serverSystemCapabilities?.hasNmea2000() ?: false
        menuState.value.nrx = menuState.value.nrx.copy(firstLineDescription = R.string.TXT_UPDATE_NRX_REMOTE, isVisible = shouldShowNrx, onClick = { sendNrxCommand() })

        // DAB update is offered only for a connected external DAB source in a DAB tuner region.
        var shouldShowDab = false
        val controller = mainController
        if (controller != null) {
            val caps = controller.serverSystemCapabilities

            if (caps != null && !caps.hasInternalDabModule()) {
                val sources = controller.sourceController?.sources
                if (sources != null) {
                    for (source in sources) {
                        if (source?.sourceType == SourceType.DAB && source.isConnected) {
                            val settings = controller.settingsController
                            if (settings != null && settings.isDabTunerRegion) {
                                shouldShowDab = true
                            }
                        }
                    }
                }
            }
        }
        menuState.value.dab = menuState.value.dab.copy(firstLineDescription = R.string.UPDATE_DAB, isVisible = shouldShowDab, onClick = { sendDabCommand() })

        // Runs after the OTA, USB, NRX and DAB rows are set; DSP visibility depends only on the
        // capability flags read inside checkSelveVel.
        checkSelveVel()

        menuState.value.factoryReset = menuState.value.factoryReset.copy(firstLineDescription = R.string.TXT_FACTORY_RESET, isVisible = true, onClick = { sendFactoryResetCommand() })

        // Starts a long-running collection on the IO dispatcher; it lasts until viewModelScope is
        // cancelled.
        initDeleteDownloadedUpdates()

        ControllerHolder.getMainControllerInstance().addMessageHandler(handler)
        ControllerHolder.getMainControllerInstance().sendDiscoveryRequest()
    }

    /**
     * Picks the transfer path from the short part number and the connection type, then either
     * starts the transfer or emits a status for the dialog.
     */
    fun checkConnectionTypeAndSendOrError(updateFileName: String, partNumberShort: String) {
        // Exactly these two strings go through SoftwareUpdateHelper.sendErxFile, starting from the
        // file at index completedErxDownloads; if sending throws IOException, only ERROR is
        // emitted.
        val transferViaUsb = "3391" == partNumberShort || "006-B3391-00" == partNumberShort
        if (transferViaUsb) {
            try {
                val span = SoftwareUpdateHelper.sizeOfErxToUpdate
                SoftwareUpdateHelper.sendErxFile(completedErxDownloads,
                    updateFileName,
                    UpdateTransferCallback(this, span),
                    UpdateTransferCallback(this, span)
                )
            } catch (e: IOException) {
                updateStatusSharedFlow.tryEmit(UpdateStatus.ERROR)
            }
        } else {
            val controller = ControllerHolder.getMainControllerInstance()
            // Wi-Fi is chosen when the link is a WifiConnection or when the fixed string contains
            // the part number (a substring test, not an equality test).
            var sendViaWifi = (controller.connection is WifiConnection) || "006-B3786-00".contains(partNumberShort)
            if (sendViaWifi) {
                val headUnitSoftwareInfo = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
                if ("006-B2934-00".contains(partNumberShort)) {
                    val headUnitVersion = headUnitSoftwareInfo.versionNumberString.toDouble()
                    if (headUnitVersion <= 5.7) {
                        sendViaWifi = false
                        updateStatusSharedFlow.tryEmit(UpdateStatus.WI_FI_TRANSFER_NOT_AVAILABLE)
                    }
                }
                if (sendViaWifi) {
                    mainController?.fileSendController?.startOtaTransfer(updateFileName)
                }
            } else {
                // Reached when neither USB nor Wi-Fi applies; the emitted status is NO_INTERNET
                // whatever the actual network state is.
                updateStatusSharedFlow.tryEmit(UpdateStatus.NO_INTERNET)
            }
        }
    }

    /**
     * Each device command is preceded by notifyUpdateStarted, which feeds a synthetic status-1
     * packet into onFirmwareUpdateStatus to reset the close timer and, on OTA-capable units, open
     * the file-sending screen.
     */
    fun sendDabCommand() {
        notifyUpdateStarted()
        ControllerHolder.getMainControllerInstance().sendDABUpdateDeviceCommand()
    }

    /**
     * Unlike the other commands, the factory reset does not call notifyUpdateStarted first.
     */
    fun sendFactoryResetCommand() {
        ControllerHolder.getMainControllerInstance().sendFactoryResetCommand()
    }

    fun sendNrxCommand() {
        notifyUpdateStarted()
        ControllerHolder.getMainControllerInstance().sendNRXUpdateDeviceCommand()
    }

    fun sendUsbCommand() {
        notifyUpdateStarted()
        ControllerHolder.getMainControllerInstance().sendFirmwareUpdateCommand()
    }

    /**
     * Sends the same firmware command as sendUsbCommand; only the row that triggers it differs.
     */
    fun sendUsbSubmenuCommand() {
        notifyUpdateStarted()
        ControllerHolder.getMainControllerInstance().sendFirmwareUpdateCommand()
    }

    /**
     * Only the input pack's URL is downloaded here; the listener also receives the output pack.
     */
    fun startDspDownloadFlow(procInput: AvailableUpdate, procOutput: AvailableUpdate) {
        UpdateManager.getInstance().downloadFromUrl(procInput, DspProfileDownloadListener(this, procInput, procOutput))
    }

    fun startErxDownloadFlow(availableUpdate: AvailableUpdate) {
        UpdateManager.getInstance().downloadFromUrl(availableUpdate, OtaDownloadListener(this, availableUpdate))
    }

    fun startOtaDownloadFlow(availableUpdate: AvailableUpdate) {
        UpdateManager.getInstance().downloadFromUrl(availableUpdate, OtaDownloadCallback(this, availableUpdate))
    }

    /**
     * Example: current 512 and total 2048 give 25.0 percent; the shown index is one past the
     * finished count, so after one finished file it reads 2. A total of 0 makes the double
     * division give NaN or Infinity.
     */
    fun onDownloadProgress(noOfErx: Int, current: Long, total: Long) {
        menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME)
        val status = UpdateStatus.UPDATING
        val index = completedErxDownloads + 1
        val percent = ((current.toDouble() / total) * 100).toFloat()
        setErxState(status, noOfErx = noOfErx, currentErxIndex = index, progress = percent, onClick = {})
    }

    /**
     * Called once per ERX file; the batch size noOfErx decides when the combined result is written
     * to the row.
     */
    fun onDownloadResult(noOfErx: Int, error: Exception?, result: Response<*>?) {
        val errorStatus = UpdateStatus.ERROR
        if (error != null) {
            updateStatusSharedFlow.tryEmit(errorStatus)
        }
        // A call with an error and no response only emits ERROR; it does not advance the counters,
        // so the batch does not move to the next file.
        if (result != null) {
            val status = result.headers.code()
            val isUpToDate = status in 200..299

            val upToDateStatus = UpdateStatus.UP_TO_DATE
            if (isUpToDate) {
                updateStatusSharedFlow.tryEmit(upToDateStatus)
                upToDateCount++
            } else {
                updateStatusSharedFlow.tryEmit(errorStatus)
            }

            // Example with noOfErx 3: the first two results each send the next file (index 1, then
            // 2); the third ends the batch, and the row shows UP_TO_DATE only if all three were
            // 2xx.
            completedErxDownloads++
            if (completedErxDownloads == noOfErx) {
                if (upToDateCount == noOfErx) {
                    setErxState(upToDateStatus, onClick = {})
                } else {
                    setErxState(errorStatus, onClick = {})
                }
                completedErxDownloads = 0
                upToDateCount = 0
            } else {
                // The next file reuses the name and total size now held by SoftwareUpdateHelper;
                // only the index advances.
                val helper = SoftwareUpdateHelper
                val filePath = helper.updateFileName
                val totalSize = helper.sizeOfErxToUpdate

                helper.sendErxFile(completedErxDownloads,
                    filePath,
                    UpdateTransferCallback(this, totalSize),
                    UpdateTransferCallback(this, totalSize)
                )
            }
        }
    }

    /**
     * Turns on the delete button when any downloaded update has a part number not containing that
     * prefix; it never turns it off, which only hideDeleteDownloadedUpdatesButton does.
     */
    fun initDeleteDownloadedUpdates() {
        val allUpdates = UpdateDatabase.getInstance().downloadedUpdatesDao.getAllUpdates()
        viewModelScope.launch(Dispatchers.IO) {
            allUpdates.collect {
                if (it != null) {
                    for (x in it) {
                        val partNumber = x?.garminPartNumber
                        // Null entries and entries with no part number are skipped; every match
                        // writes the same true value again.
                        if (x != null && partNumber != null && !partNumber.contains("006-D7397")) {
                            menuState.value = menuState.value.copy(deleteDownloadedUpdates = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up the DSP row: visibility and current version always, and then, only when DSP is
     * present, a status chosen from the network state and the stored packs.
     */
    private fun checkSelveVel() {
        val serverCaps = mainController?.serverSystemCapabilities
        val audioController = mainController?.audioController

        // The zone 1 flags are read only when the server capabilities are missing or report no
        // DSP.
        val hasDsp =
            if (serverCaps != null && serverCaps.hasDsp()) {
                true
            } else {
                audioController?.zone1CapabilitiesFlags?.hasDsp() == true
            }

        val downloadedDsp = downloadedDspUpdates
        val first = downloadedDsp?.first?.version
        val second = downloadedDsp?.second?.version
        // Shows both downloaded versions joined with a slash, for example "1.2/3.4"; if either is
        // missing, the current version is set to an empty string.
        val currentDspVersion = if (first != null && second != null) "$first/$second" else ""
        setDspState(visible = hasDsp, currentVersion = currentDspVersion)

        if (!hasDsp) {
            return
        }

        val availableDsp = availableDspUpdates
        val intProc = availableDsp?.first
        val outProc = availableDsp?.second
        val intProf = downloadedDsp?.first
        val outProf = downloadedDsp?.second

        val isInternetAvailable = FusionLinkApplication.isConnectedToInternet()
        val upToDateStatus = UpdateStatus.UP_TO_DATE
        // Offline, the row shows up to date only if both downloaded profile files still exist on
        // disk; otherwise NO_INTERNET. Available packs are not looked at here.
        if (!isInternetAvailable) {
            var status = UpdateStatus.NO_INTERNET
            if (intProf != null && outProf != null) {
                val intFile = File(intProf.pathOnDisk)
                val outFile = File(outProf.pathOnDisk)
                if (intFile.exists() && outFile.exists()) {
                    status = upToDateStatus
                }
            }
            setDspState(status, onClick = {})
            return
        }

        // With both packs downloaded and auto-download off, UpdateManager decides from the four
        // versions whether the row is up to date; if an available pack is missing, the row's
        // status is left unchanged.
        if (intProf != null && outProf != null && !autoDownload) {
            if (intProc != null && outProc != null && intProf != null && outProf != null) {
                val newDspInput = intProc.version.toDouble()
                val currentDspInput = intProf.version.toDouble()
                val newDspOutput = outProc.version.toDouble()
                val currentDspOutput = outProf.version.toDouble()
                if (UpdateManager.getInstance().isDspReadyToSend(newDspInput, currentDspInput, newDspOutput, currentDspOutput)) {
                    setDspState(upToDateStatus, onClick = {})
                } else {

                    startDspDownloadIfNeeded(intProc, outProc)
                }
            }
        } else {
            // Reached when a downloaded pack is missing or auto-download is on;
            // startDspDownloadIfNeeded does nothing unless both available packs exist.
            startDspDownloadIfNeeded(intProc, outProc)
        }
    }

    /**
     * Applies SoftwareUpdateHelper's availability result to the ERX row by its ordinal; any
     * ordinal other than 0, 1, 2 or 5 leaves the row as it is.
     */
    private fun checkErxUpdate() {
        val helper = SoftwareUpdateHelper
        val status = helper.checkSoftwareUpdateAvailability()
        val availableUpdate = helper.availableUpdate
        when (status.ordinal) {
            0 -> {
                setErxState(UpdateStatus.NO_INTERNET, visible = true, onClick = {})
            }
            1 -> {
                val version = availableUpdate?.version ?: ""
                val readyStatus = UpdateStatus.READY_TO_SEND
                // The click reads the helper's downloaded update and file name when tapped, not
                // when the row is built, and does nothing if no update is downloaded by then.
                setErxState(readyStatus, visible = true, version = version, onClick = {
                    val helperDownloadedUpdate = SoftwareUpdateHelper.downloadedUpdate
                    if (helperDownloadedUpdate != null) {
                        val updateFileName = SoftwareUpdateHelper.updateFileName
                        val partNumberShort = DeviceSupport.convertGarminPartNumberToShort(helperDownloadedUpdate.garminPartNumber)
                        checkConnectionTypeAndSendOrError(updateFileName, partNumberShort)
                    }
                })
            }
            2 -> {
                if (availableUpdate != null) {
                    setErxState(UpdateStatus.READY_TO_DOWNLOAD, visible = true, version = availableUpdate.version,
                        onClick = { startErxDownloadFlow(availableUpdate) }
                    )
                }
            }
            5 -> {
                setErxState(UpdateStatus.UP_TO_DATE, visible = true, onClick = {})
            }
        }
    }

    /**
     * Runs the head-unit OTA check only when the unit reports OTA capability and software info;
     * otherwise the OTA row is left unchanged.
     */
    private fun checkOtaUpdate() {
        val connection = mainController?.connection
        val info = mainController?.headUnitSoftwareInfo
        val hasOta = mainController.hasOtaCapability()
        if (hasOta && info != null) {
            // For this one part number, the check runs only over a Wi-Fi connection; every other
            // part number is checked on any connection.
            if ("3390" == info.partNumber) {
                if (connection is WifiConnection) {
                    checkHeadUnitOtaUpdate()
                }
            } else {
                checkHeadUnitOtaUpdate()
            }
        }
    }

    /**
     * Sets visibility, current version and model first, then chooses the status from the network
     * state, the stored available and downloaded records, and autoDownload.
     */
    private fun checkHeadUnitOtaUpdate() {
        val headUnitSoftwareInfo = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
        setHeadUnitOtaState(
            visible = mainController?.hasOtaCapability() == true,
            currentVersion = headUnitSoftwareInfo.versionNumberString,
            modelName = headUnitSoftwareInfo.modelName
        )
        val headUnitVersion = headUnitSoftwareInfo.versionNumberString
        // Offline with a downloaded record: if it is newer than the head unit (for example 6.1
        // against 5.9) or auto-download is on, the row is ready to send while the file exists and
        // shows NO_INTERNET otherwise; if it is not newer, the row shows up to date.
        if (!FusionLinkApplication.isConnectedToInternet()) {
            val status = UpdateStatus.NO_INTERNET
            val readyStatus = UpdateStatus.READY_TO_SEND
            var handled = false
            val downloaded = downloadedOtaUpdate
            if (downloaded != null) {
                val newVersionDouble = downloaded.version.toDouble()
                val headUnitVersionDouble = headUnitVersion.toDouble()
                // The click sends only the file's name, not its full path, together with the short
                // form of the downloaded part number.
                if (autoDownload || newVersionDouble > headUnitVersionDouble) {
                    val converted = File(downloaded.pathOnDisk)
                    if (converted.exists()) {
                        setHeadUnitOtaState(readyStatus, updateVersion = downloaded.version,
                            onClick = {
                                checkConnectionTypeAndSendOrError(converted.name,
                                    DeviceSupport.convertGarminPartNumberToShort(downloaded.garminPartNumber))
                            }
                        )
                    } else {
                        setHeadUnitOtaState(status)
                    }
                } else {
                    setHeadUnitOtaState(UpdateStatus.UP_TO_DATE)
                }
                handled = true
            }
            if (!handled) {
                setHeadUnitOtaState(status)
            }
        } else {
            // Online, only the available record decides whether an update is due; with no
            // available record the row shows up to date, even if a downloaded file exists.
            val updateHeadUnitOtaInput = availableOtaUpdate
            if (updateHeadUnitOtaInput != null) {
                val upToDateStatus = UpdateStatus.UP_TO_DATE
                // Example: available 6.1, head unit 5.9 and downloaded 6.0 fail the test available
                // <= downloaded, so the row offers a new download instead of sending the older
                // file.
                if (updateHeadUnitOtaInput.version.toDouble() > headUnitVersion.toDouble() || autoDownload) {
                    val headUnitVersionDouble = headUnitVersion.toDouble()
                    val downloaded = downloadedOtaUpdate
                    var handled = false
                    if (downloaded != null) {
                        val newVersionDouble = downloaded.version.toDouble()
                        if (updateHeadUnitOtaInput.version.toDouble() <= newVersionDouble) {
                            val converted = File(downloaded.pathOnDisk)
                            if (converted.exists()) {
                                val readyStatus = UpdateStatus.READY_TO_SEND
                                if (newVersionDouble > headUnitVersionDouble || autoDownload) {
                                    setHeadUnitOtaState(readyStatus, updateVersion = downloaded.version,
                                        onClick = {
                                            checkConnectionTypeAndSendOrError(converted.name,
                                                DeviceSupport.convertGarminPartNumberToShort(downloaded.garminPartNumber))
                                        }
                                    )
                                } else {
                                    setHeadUnitOtaState(upToDateStatus, onClick = {})
                                }
                            } else {
                                startOtaDownloadIfNeeded(updateHeadUnitOtaInput)
                            }
                        } else {
                            startOtaDownloadIfNeeded(updateHeadUnitOtaInput)
                        }
                        handled = true
                    }
                    if (!handled) {
                        startOtaDownloadIfNeeded(updateHeadUnitOtaInput)
                    }
                } else {
                    setHeadUnitOtaState(upToDateStatus, onClick = {})
                }
            } else {
                setHeadUnitOtaState(UpdateStatus.UP_TO_DATE, onClick = {})
            }
        }
    }

    /**
     * Offers the download; the part-number list makes repeated taps start at most one download per
     * part number for the life of this ViewModel, because nothing here removes entries.
     */
    private fun startOtaDownloadIfNeeded(availableUpdate: AvailableUpdate) {
        setHeadUnitOtaState(UpdateStatus.READY_TO_DOWNLOAD, updateVersion = availableUpdate.version, onClick = {
                if (!processedPartNumbers.contains(availableUpdate.garminPartNumber)) {
                    processedPartNumbers.add(availableUpdate.garminPartNumber)
                    startOtaDownloadFlow(availableUpdate)
                }
            }
        )
    }

    /**
     * Does nothing unless both available packs are present.
     */
    private fun startDspDownloadIfNeeded(
        procInput: AvailableUpdate?,
        procOutput: AvailableUpdate?
    ) {
        if (procInput != null && procOutput != null) {
            // The pending path starts the download straight away without changing the row; the
            // flag is cleared so the next check shows the offer again instead of downloading
            // twice.
            if (dspDownloadPending) {
                UpdateManager.getInstance()
                    .downloadFromUrl(procInput, DspProfileDownloadListener(this, procInput, procOutput))
                dspDownloadPending = false
            } else {
                // Shows both pack versions as "input/output"; the tap starts the download only if
                // neither part number was already recorded, and then records both.
                val version = "${procInput.version}/${procOutput.version}"
                setDspState(UpdateStatus.READY_TO_DOWNLOAD, updateVersion = version,
                    onClick = {
                        if (!processedPartNumbers.contains(procInput.garminPartNumber)) {
                            if (!processedPartNumbers.contains(procOutput.garminPartNumber)) {
                                processedPartNumbers.add(procInput.garminPartNumber)
                                processedPartNumbers.add(procOutput.garminPartNumber)
                                startDspDownloadFlow(procInput, procOutput)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun disableUsbUpdate() {
        // Hides the head-unit USB row and shows the USB submenu in its place. This emits a new
        // state object.
        menuState.value = menuState.value.copy(
            headUnitUsb = menuState.value.headUnitUsb.copy(isVisible = false),
            usbUpdateSubMenu = menuState.value.usbUpdateSubMenu.copy(isVisible = true)
        )
    }

    /**
     * Each null argument keeps the row's current value, so a caller cannot clear a field through
     * this setter; arguments go to copy by position, so their order must match the row's copy
     * parameters. The same holds for the ERX and OTA setters below.
     */
    fun setDspState(
        status: UpdateStatus? = null,
        visible: Boolean? = null,
        updateVersion: String? = null,
        currentVersion: String? = null,
        progress: Int? = null,
        fileNumber: String? = null,
        onClick: (() -> Unit)? = null
    ) {
        val current = menuState.value.dsp
        menuState.value = menuState.value.copy(
            dsp = current.copy(
                status ?: current.status,
                visible ?: current.isVisible,
                updateVersion ?: current.updateVersion,
                currentVersion ?: current.currentVersion,
                progress ?: current.progress,
                fileNumber ?: current.fileNumber,
                onClick ?: current.onClick
            )
        )
    }

    /**
     * Example: setErxState(UP_TO_DATE, onClick = {}) replaces the status and click action but
     * keeps the version, count, index and progress from the previous row.
     */
    fun setErxState(
        status: UpdateStatus? = null,
        visible: Boolean? = null,
        version: String? = null,
        noOfErx: Int? = null,
        currentErxIndex: Int? = null,
        progress: Float? = null,
        onClick: (() -> Unit)? = null
    ) {
        val current = menuState.value.erx
        menuState.value = menuState.value.copy(
            erx = current.copy(
                status ?: current.status,
                visible ?: current.isVisible,
                version ?: current.version,
                noOfErx ?: current.noOfErx,
                currentErxIndex ?: current.currentErxIndex,
                progress ?: current.progress,
                onClick ?: current.onClick
            )
        )
    }

    fun setHeadUnitOtaState(
        status: UpdateStatus? = null,
        visible: Boolean? = null,
        currentVersion: String? = null,
        updateVersion: String? = null,
        modelName: String? = null,
        progress: Int? = null,
        onClick: (() -> Unit)? = null
    ) {
        val current = menuState.value.headUnitOta
        menuState.value = menuState.value.copy(
            headUnitOta = current.copy(
                status ?: current.status,
                visible ?: current.isVisible,
                currentVersion ?: current.currentVersion,
                updateVersion ?: current.updateVersion,
                modelName ?: current.modelName,
                progress ?: current.progress,
                onClick ?: current.onClick
            )
        )
    }

    /**
     * Called with the current settings; the row checks re-run only when the auto-download value
     * actually changes, and a row that is DOWNLOADING is never rebuilt, so its progress is not
     * overwritten.
     */
    fun collectProperties(wifiOtaUpdateEnabled: Boolean, autoDownloadEnabled: Boolean) {
        val downloading = UpdateStatus.DOWNLOADING
        if (autoDownload != autoDownloadEnabled) {
            autoDownload = autoDownloadEnabled
            if (menuUiStateFlow.value.dsp.status != downloading) {
                checkSelveVel()
            }
            if (menuState.value.headUnitOta.status != downloading) {
                checkOtaUpdate()
            }
            // The ERX check also waits until a handler message has reported a nonzero number of
            // found ERX files.
            if (menuState.value.erx.status != downloading && lastErxFound != 0) {
                checkErxUpdate()
            }
        }
        // Assigned on every call, so turning the setting off also cancels a pending automatic DSP
        // download.
        dspDownloadPending = wifiOtaUpdateEnabled
        if (wifiOtaUpdateEnabled && menuUiStateFlow.value.dsp.status != downloading) {
            checkSelveVel()
            if (availableDspUpdates == null) {
                // Opened from the DSP notice with its settings, this can come before their store
                // holds the found packs. Once the database gives them, the row is set up as at the
                // start (the download offer with its version), then the download starts.
                viewModelScope.launch(Dispatchers.IO) {
                    availableDspUpdates = getDspUpdates(UpdateDatabase.getInstance().availableUpdatesDao)?.first()
                    dspDownloadPending = false
                    checkSelveVel()
                    dspDownloadPending = true
                    checkSelveVel()
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher; DSP records are kept, and only the OTA field is cleared so the
     * next check cannot offer to send a file that was just deleted.
     */
    fun deleteAllDownloadedUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            val downloadedUpdatesDao = UpdateDatabase.getInstance().downloadedUpdatesDao
            downloadedUpdatesDao.deleteAllExceptDsp()
            SoftwareUpdateHelper.refresh()
            downloadedOtaUpdate = null
            checkOtaUpdate()
        }
    }

    fun getDialogFragmentStateFlow(): StateFlow<UpdateDialogUiState> {
        return dialogFragmentState
    }

    fun getMenuUpdateActionsFlow(): SharedFlow<UpdateUiEvent> {
        return menuActionsFlow
    }

    fun getMenuUpdateUiStateFlow(): StateFlow<MenuUpdateUiState> {
        return menuUiStateFlow
    }

    /**
     * Every message is reported as handled. Codes 6, 42 and 8000 are acted on here; any other code
     * is forwarded to handleMessageFlow.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            6 -> {
                val sizeOfErxFound = SoftwareUpdateHelper.sizeOfErxFound
                // Repeated messages with an unchanged ERX count are ignored, so the ERX and USB
                // rows are rebuilt only when the count changes.
                if (lastErxFound != sizeOfErxFound) {
                    lastErxFound = sizeOfErxFound
                    checkErxUpdate()

                    val controller = mainController
                    if (controller != null) {
                        val caps = controller.serverSystemCapabilities
                        if (caps != null) {
                            // A USB connector or a USB source hides the head-unit USB row and
                            // shows the submenu; with neither, both are hidden. If the
                            // capabilities are null, nothing changes.
                            val hasUsb = caps.hasUsbConnector() || caps.hasUsbConnector2()
                            if (hasUsb) {
                                disableUsbUpdate()
                            } else {
                                val hasUsbSource = controller.sourceController.hasSourceOfType(SourceType.USB)
                                if (hasUsbSource) {
                                    disableUsbUpdate()
                                } else {
                                    menuState.value = menuState.value.copy(
                                        headUnitUsb = menuState.value.headUnitUsb.copy(isVisible = false),
                                        usbUpdateSubMenu = menuState.value.usbUpdateSubMenu.copy(isVisible = false)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            42 -> {
                onFirmwareUpdateStatus(msg.obj)
            }
            8000 -> {
                menuActionsSharedFlow.tryEmit(UpdateUiEvent.EXIT_ACTIVITY)
            }
            else -> {
                // Since the flow keeps no replay, a forwarded message is lost if no one is
                // collecting when it arrives.
                messageSharedFlow.tryEmit(msg)
            }
        }
        return true
    }

    /**
     * The only place the delete flag goes back to false; initDeleteDownloadedUpdates sets it to
     * true again if the database emits a matching record.
     */
    fun hideDeleteDownloadedUpdatesButton() {
        menuState.value = menuState.value.copy(deleteDownloadedUpdates = false)
    }

    /**
     * Part numbers whose download was already started from a row click; read and filled by the OTA
     * and DSP click actions.
     */
    @JvmField var processedPartNumbers: ArrayList<String?> = ArrayList()

    companion object {

    }

    /**
     * Unregisters from both SoftwareUpdateHelper and the main controller so no more messages reach
     * this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        SoftwareUpdateHelper.removeMessageHandler()
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
    }

    fun resetUpdateDialogVisibility() {
        dialogState.value = dialogState.value.copy(isVisible = false)
    }

    /**
     * Maps a firmware status packet to dialog state. Status 1 updates progress; 2 resets the
     * controller's status and returns with no dialog; 3 and 5 select the failure text; 4 the
     * invalid-update text; 6 the already-up-to-date text; any other status leaves the message id
     * at 0.
     */
    private fun onFirmwareUpdateStatus(o: Any) {
        try {
            menuActionsSharedFlow.tryEmit(UpdateUiEvent.RESTART_CLOSE_TIME)
            // The cast assumes the message object is an UpdateFwResultPacket; only
            // IllegalStateException is caught below.
            val fwStatus = o as UpdateFwResultPacket
            val status = fwStatus.status

            val dialogStateFlow = dialogState

            var i = 0

            try {
                when (status) {
                    1 -> {
                        dialogStateFlow.value = dialogStateFlow.value.copy(progressValue = fwStatus.progress)
                    }
                    2 -> {
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        Timber.d(" onUpdatePacketReceived %s", R.string.success)
                        return
                    }
                    3, 5 -> {
                        i = R.string.update_failed_label
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                    }
                    4 -> {
                        i = R.string.TXT_INVALID_UPDATE_STR
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                    }
                    6 -> {
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        i = R.string.TXT_STEREO_ALREADY_UP_TO_DATE
                    }
                }

                // On OTA-capable units the dialog is never shown: status 1 opens the file-sending
                // screen, and every status returns here.
                if (ControllerHolder.getMainControllerInstance().hasOtaCapability()) {
                    if (fwStatus.status == 1) {
                        menuActionsSharedFlow.tryEmit(UpdateUiEvent.START_FILE_SENDING_ACTIVITY)
                    }
                    return
                }

                // Suppresses repeats: the first status 1 has message id 0, equal to the starting
                // lastOtaStatus, so only the progress changes and the dialog stays hidden until a
                // status with a new message id arrives.
                if (lastOtaStatus == i) {
                    return
                }

                lastOtaStatus = i
                Timber.d(" onUpdatePacketReceived $i progress ${fwStatus.progress}   ${fwStatus.status}")
                dialogStateFlow.value = dialogStateFlow.value.copy(isVisible = true, statusMessage = i)

            }  catch (_: IllegalStateException) {
                // An IllegalStateException while updating state unregisters the handler, so later
                // firmware messages no longer reach this ViewModel.
                mainController.removeMessageHandler(handler)
            }
        } catch (_: IllegalStateException) {
            mainController.removeMessageHandler(handler)
        }
    }

    /**
     * The synthetic packet takes the status-1 path, so the progress also takes whatever progress
     * value a new packet holds.
     */
    private fun notifyUpdateStarted() {
        val packet = UpdateFwResultPacket()
        packet.status = 1
        onFirmwareUpdateStatus(packet)
    }
}
