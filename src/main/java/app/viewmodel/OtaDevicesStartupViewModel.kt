/*
 * Builds the startup list of update-capable head units plus one DSP entry, and keeps each entry's
 * status text current as a StateFlow of OtaDevicesDto rows. initViewModel adds one row per short
 * part number whose boolean flag is true in the default shared preferences. It then starts
 * database observers for each row: online they compare available and downloaded versions, offline
 * they check that the downloaded file exists. downloadOtaDevice and downloadDspDevice run
 * downloads through UpdateManager listeners that report progress, store finished downloads and
 * clear the in-progress list. Every status change goes through the synchronized
 * updateDeviceStatus, which rebuilds the list.
 */
package app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import analytics.UpdateManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.headunit.OtaDevicesDto
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.util.update.database.UpdateDatabase
import update.AvailableUpdate
import update.DownloadedUpdate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Strings are resolved from the Context passed into each entry point, and the observers and
 * listeners keep that Context for as long as they run.
 */
class OtaDevicesStartupViewModel : ViewModel() {
    /**
     * Holds one row per device. Status writes find a row by firstText, the display name, while
     * duplicate checks compare shortPartNumber.
     */
    private val otaDevices: MutableStateFlow<List<OtaDevicesDto>> = MutableStateFlow(emptyList())
    val otaDevicesDto: StateFlow<List<OtaDevicesDto>> = otaDevices.asStateFlow()

    /**
     * Holds the display names (firstText) of rows whose download is running. Entries are added and
     * removed by mutating the held ArrayList, and the flow's value is never reassigned, so readers
     * see changes through the same list instance.
     */
    private val inProgressUpdateDevices = MutableStateFlow(arrayListOf<String>())
    val inProgressUpdateDevicesState: StateFlow<ArrayList<String>> =
        inProgressUpdateDevices.asStateFlow()

    /**
     * Becomes true once any downloaded update outside the DSP part number is seen. Only
     * hideDeleteDownloadedUpdatesButton sets it back to false.
     */
    private val deleteDownloadedUpdatesButtonVisible = MutableStateFlow(false)
    val downloadedUpdatesState = deleteDownloadedUpdatesButtonVisible.asStateFlow()

    /**
     * ArrayList.add does not check for duplicates, so calling this twice for one name stores it
     * twice, while each listener's remove takes out only one occurrence.
     */
    fun setInProgressUpdate(firstText: String) {
        inProgressUpdateDevices.value.add(firstText)
    }

    fun hideDeleteDownloadedUpdatesButton() {
        deleteDownloadedUpdatesButtonVisible.value = false
    }

    /**
     * Each call launches a new collector that lives until viewModelScope is cleared. Both
     * initViewModel and every completed single download call this, so several collectors can run
     * at once and each can set the flag. A list holding only DSP entries leaves the flag unchanged
     * rather than clearing it.
     */
    fun checkDownloadedUpdatesExistence() {
        val downloadedUpdates = UpdateDatabase.getInstance().downloadedUpdatesDao.getAllUpdates()
        viewModelScope.launch(Dispatchers.IO) {
            downloadedUpdates.collect {
                if (it != null) {
                    it.forEach { downloadedUpdate ->
                        val garminPartNumber = downloadedUpdate?.garminPartNumber
                        // Any downloaded update other than the DSP files can be deleted
                        if (garminPartNumber != null && !garminPartNumber.contains("006-D7397")) {
                            // For example, a record with part number "006-B3390-00" sets the flag,
                            // while "006-D7397-00", the DSP part number used in initViewModel,
                            // does not.
                            deleteDownloadedUpdatesButtonVisible.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * This does not reset the visibility flag; hideDeleteDownloadedUpdatesButton does that
     * separately.
     */
    fun deleteAllDownloadedUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            UpdateDatabase.getInstance().downloadedUpdatesDao.deleteAllExceptDsp()
        }
    }

    /**
     * The choice rests only on a substring match. "006-B3786-00" contains "3786", the short part
     * number initViewModel gives one head unit, so it gets the Bluetooth tip. "006-B2934-00" gets
     * the Wi-Fi tip.
     */
    private fun getNetworkTip(downloadedUpdate: DownloadedUpdate, context: Context): String {
        return if (downloadedUpdate.garminPartNumber.contains("3786")) {
            context.getString(R.string.TXT_PLEASE_ESTABLISH_A_BT_CONNECTION_TO_THE_STEREO_STR)
        } else {
            context.getString(R.string.TXT_PLEASE_ESTABLISH_A_WIFI_CONNECTION_TO_THE_STEREO_STR)
        }
    }

    /**
     * A new list is built because StateFlow emits only when the assigned value differs from the
     * current one. The devices' collectors write from several IO threads, so each copy and
     * assignment holds this view model's lock (here and in updateDeviceStatus), and none drops
     * another's change.
     */
    @Synchronized
    private fun addOtaDevice(otaDevice: OtaDevicesDto) {
        val currentDevices = otaDevices.value.toMutableList()
        currentDevices.add(otaDevice)
        otaDevices.value = currentDevices.toList()
    }

    /**
     * Watches the available and downloaded database records for one full part number and writes
     * the result into the given device's row. This must run after addOtaDevice has added that row,
     * because updateDeviceStatus only replaces rows that already exist.
     */
    private fun observeUpdatesByPartNumber(
        device: OtaDevicesDto,
        partNumber: String,
        context: Context
    ) {
        // Both flows are built on the calling thread, but neither is collected until the coroutine
        // below starts on IO.
        val availableUpdatesFlow =
            UpdateDatabase.getInstance().availableUpdatesDao.getUpdateByGarminPartNumber(partNumber)

        val downloadedUpdatesFlow =
            UpdateDatabase.getInstance().downloadedUpdatesDao.getUpdateByGarminPartNumber(partNumber)

        viewModelScope.launch(Dispatchers.IO) {
            // Connectivity is checked only once, when the coroutine starts. The chosen branch
            // stays in force for the life of this observer, even if the connection changes later.
            if (FusionLinkApplication.isConnectedToInternet()) {
                // A null emission means no available record exists for this part number. In that
                // case the row shows the error text with readiness cleared and no update attached.
                availableUpdatesFlow.collectLatest { availableUpdate ->
                    availableUpdate?.let {
                        // Each non-null emission of the available update cancels the previous
                        // collector of the downloaded flow and starts a new one, so only the
                        // latest available update writes this device's status.
                        coroutineScope {
                            downloadedUpdatesFlow.collect { downloadedUpdate ->
                                checkAvailableAndDownloadedVersion(
                                    availableUpdate,
                                    downloadedUpdate,
                                    device,
                                    context
                                )
                            }
                        }
                    } ?: updateDeviceStatus(
                        device,
                        context.getString(R.string.txt_error_occurred),
                        "",
                        false,
                        null,
                        null
                    )
                }
            } else {
                // Unlike the online branch, each non-null available emission starts a new child
                // coroutine with launch. Collectors started by earlier emissions are not
                // cancelled, and all of them write the same row. A null emission shows the
                // no-internet text.
                availableUpdatesFlow.collect { availableUpdate ->
                    availableUpdate?.let {
                        launch(Dispatchers.IO) {
                            downloadedUpdatesFlow.collect { downloadedUpdate ->
                                checkFileExistence(downloadedUpdate, device, context)
                            }
                        }
                    } ?: updateDeviceStatus(
                        device,
                        context.getString(R.string.TXT_NO_INTERNET),
                        "",
                        false,
                        null,
                        null
                    )
                }
            }
        }
    }

    private fun checkAvailableAndDownloadedVersion(
        availableUpdate: AvailableUpdate,
        downloadedUpdate: DownloadedUpdate?,
        device: OtaDevicesDto,
        context: Context
    ) {
        if (downloadedUpdate != null) {
            val isAvailableVersionEqualToDownloaded =
                availableUpdate.version.toDouble() == downloadedUpdate.version.toDouble()
            val isAvailableVersionLowerThanDownloaded =
                availableUpdate.version.toDouble() < downloadedUpdate.version.toDouble()

            // For non-NaN values, this condition is the same as the available version being
            // strictly greater than the downloaded one.
            if (!isAvailableVersionEqualToDownloaded && !isAvailableVersionLowerThanDownloaded) {
                updateDeviceStatus(
                    device,
                    context.getString(
                        R.string.TXT_DOWNLOAD_VERSION_X_STR,
                        availableUpdate.version
                    ),
                    "",
                    true,
                    availableUpdate,
                    null
                )
            } else {
                updateDeviceStatus(
                    device,
                    getNetworkTip(downloadedUpdate, context),
                    context.getString(
                        R.string.TXT_READY_TO_SEND_VERSION_X_STR,
                        downloadedUpdate.version
                    ),
                    false,
                    null,
                    null
                )
            }
        } else {
            // With no downloaded record, a download is always offered, whatever the version.
            updateDeviceStatus(
                device,
                context.getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, availableUpdate.version),
                "",
                true,
                availableUpdate,
                null
            )
        }
    }

    /**
     * Handles the online DSP check. Each pair holds the profiles first and the images second,
     * matching downloadDspDevice, which unzips the first download as profiles and the second as
     * images. The ready-or-download decision is made by UpdateManager.isDspReadyToSend.
     */
    internal fun checkExistenceOfAvailableAndDownloadedProfilesAndImages(
        availableSelveVel: Pair<AvailableUpdate?, AvailableUpdate?>?,
        downloadedSelveVel: Pair<DownloadedUpdate?, DownloadedUpdate?>?,
        device: OtaDevicesDto,
        context: Context
    ) {
        val downloadedProfiles = downloadedSelveVel?.first
        val downloadedImages = downloadedSelveVel?.second
        val availableProfiles = availableSelveVel?.first
        val availableImages = availableSelveVel?.second

        // Both downloaded parts are required; if either is missing, the else branch offers a
        // download.
        if (downloadedProfiles != null && downloadedImages != null) {
            if (availableImages != null && availableProfiles != null) {
                val availableProfilesVersion = availableProfiles.version.toDouble()
                val downloadedProfilesVersion = downloadedProfiles.version.toDouble()
                val availableImagesVersion = availableImages.version.toDouble()
                val downloadedImagesVersion = downloadedImages.version.toDouble()

                if (UpdateManager.getInstance().isDspReadyToSend(
                        availableProfilesVersion,
                        downloadedProfilesVersion,
                        availableImagesVersion,
                        downloadedImagesVersion
                    )
                ) {
                    // The displayed text is built from the parsed Doubles, not the raw strings.
                    // Downloaded versions "1.2" and "3" therefore display as "1.2/3.0".
                    val version = "$downloadedProfilesVersion/$downloadedImagesVersion"
                    updateDeviceStatus(
                        device,
                        context.getString(R.string.TXT_VERSION_STR) + " " + version,
                        context.getString(R.string.TXT_DSP_UP_TO_DATE),
                        false,
                        null,
                        null
                    )
                } else {
                    // The whole available pair is stored on the row, so downloadDspDevice can read
                    // both URLs from it later.
                    val version = availableProfiles.version + "/" + availableImages.version
                    updateDeviceStatus(
                        device,
                        context.getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, version),
                        "",
                        true,
                        null,
                        availableSelveVel
                    )
                }
            } else {
                // When both parts are downloaded but an available record is missing, no comparison
                // is possible and the row reports up to date.
                updateDeviceStatus(
                    device,
                    context.getString(R.string.TXT_DSP_UP_TO_DATE),
                    "",
                    false,
                    null,
                    null
                )
            }
        } else {
            // Null available parts are rendered by Kotlin's nullable string concatenation. A
            // missing profiles record with images at "2.1" gives "null/2.1".
            val version = availableProfiles?.version + "/" + availableImages?.version
            updateDeviceStatus(
                device,
                context.getString(R.string.TXT_DOWNLOAD_VERSION_X_STR, version),
                "",
                true,
                null,
                availableSelveVel
            )
        }
    }

    /**
     * Handles the offline DSP check. The installed version is shown only when both downloaded
     * records exist and both files are present on disk. Every other case shows the no-internet
     * text, because nothing can be fetched.
     */
    internal fun checkExistenceOfProfilesAndImages(
        downloadedSelveVel: Pair<DownloadedUpdate?, DownloadedUpdate?>?,
        device: OtaDevicesDto,
        context: Context
    ) {
        val downloadedProfiles = downloadedSelveVel?.first
        val downloadedImages = downloadedSelveVel?.second

        if (downloadedProfiles != null && downloadedImages != null) {
            val profilesFile = File(downloadedProfiles.pathOnDisk)
            val imagesFile = File(downloadedImages.pathOnDisk)
            // A database record alone is not enough, since the file at pathOnDisk may have been
            // removed.
            if (profilesFile.exists() && imagesFile.exists()) {
                val version = downloadedProfiles.version + "/" + downloadedImages.version
                updateDeviceStatus(
                    device,
                    context.getString(R.string.TXT_VERSION_STR) + " " + version,
                    context.getString(R.string.TXT_DSP_UP_TO_DATE),
                    false,
                    null,
                    null
                )
            } else {
                updateDeviceStatus(
                    device,
                    context.getString(R.string.TXT_NO_INTERNET),
                    "",
                    false,
                    null,
                    null
                )
            }
        } else {
            updateDeviceStatus(
                device,
                context.getString(R.string.TXT_NO_INTERNET),
                "",
                false,
                null,
                null
            )
        }
    }

    /**
     * Handles the offline check for a single device. A stored record plus an existing file makes
     * the row ready to send, with the network tip. A missing record or missing file shows the
     * no-internet text.
     */
    private fun checkFileExistence(
        downloadedUpdate: DownloadedUpdate?,
        device: OtaDevicesDto,
        context: Context
    ) {
        if (downloadedUpdate != null) {
            val file = File(downloadedUpdate.pathOnDisk)
            if (file.exists()) {
                updateDeviceStatus(
                    device,
                    getNetworkTip(downloadedUpdate, context),
                    context.getString(
                        R.string.TXT_READY_TO_SEND_VERSION_X_STR,
                        downloadedUpdate.version
                    ),
                    false,
                    null,
                    null
                )
            } else {
                updateDeviceStatus(
                    device,
                    context.getString(R.string.TXT_NO_INTERNET),
                    "",
                    false,
                    null,
                    null
                )
            }
        } else {
            updateDeviceStatus(
                device,
                context.getString(R.string.TXT_NO_INTERNET),
                "",
                false,
                null,
                null
            )
        }
    }

    /**
     * Builds a new OtaDevicesDto for every row. Rows whose firstText equals device.firstText get
     * the new texts, flag and updates but keep their shortPartNumber; all other rows are copied
     * field by field. Only firstText is read from the device argument, so a stale snapshot of the
     * row is enough to address it. If no row matches, the list keeps the same contents.
     */
    @Synchronized
    internal fun updateDeviceStatus(
        device: OtaDevicesDto,
        secondText: String,
        thirdText: String,
        readyToDownload: Boolean,
        availableUpdate: AvailableUpdate?,
        availableSelveVel: Pair<AvailableUpdate?, AvailableUpdate?>?
    ) {
        val currentDevices = ArrayList<OtaDevicesDto>()
        otaDevices.value.forEach {
            if (it.firstText == device.firstText) {
                currentDevices.add(
                    OtaDevicesDto(
                        it.firstText,
                        secondText,
                        thirdText,
                        readyToDownload,
                        availableUpdate,
                        availableSelveVel,
                        it.shortPartNumber
                    )
                )
            } else {
                currentDevices.add(
                    OtaDevicesDto(
                        it.firstText,
                        it.secondText,
                        it.thirdText,
                        it.readyToDownload,
                        it.availableUpdateDto,
                        it.availableSelveVel,
                        it.shortPartNumber
                    )
                )
            }
        }
        otaDevices.value = currentDevices.toList()
    }

    /**
     * The listener reuses readyToDownload, availableUpdateDto and availableSelveVel from the
     * otaDevice snapshot taken when this was called, not from the row's current state. The row
     * therefore keeps those values through progress, completion and error.
     */
    fun downloadOtaDevice(context: Context, otaDevice: OtaDevicesDto) {
        UpdateManager.getInstance().downloadFromUrl(
            otaDevice.availableUpdateDto,
            object : UpdateManager.DownloadListener {
                // The stored record combines the listener's part number, size and path with the
                // version of the update that was requested.
                override fun onComplete(garminPartNumber: String, pathOnDisk: String, size: Long) {
                    val downloadedUpdate =
                        otaDevice.availableUpdateDto?.version?.let {
                            DownloadedUpdate(
                                garminPartNumber,
                                size,
                                pathOnDisk,
                                it
                            )
                        }
                    // If availableUpdateDto or its version is null, nothing is stored. The row
                    // then keeps its last progress text and its name stays in the in-progress
                    // list.
                    downloadedUpdate?.let {
                        UpdateDatabase.getInstance().downloadedUpdatesDao.insertUpdate(it)

                        // This sets the ready-to-send text at once. If the DAO flow watched in
                        // observeUpdatesByPartNumber reports the insert, that collector writes the
                        // row again.
                        updateDeviceStatus(
                            otaDevice,
                            getNetworkTip(it, context),
                            context.getString(
                                R.string.TXT_READY_TO_SEND_VERSION_X_STR,
                                it.version
                            ),
                            otaDevice.readyToDownload,
                            otaDevice.availableUpdateDto,
                            otaDevice.availableSelveVel
                        )

                        // Starts another collector, so the delete button can appear now that a
                        // non-DSP download exists.
                        checkDownloadedUpdatesExistence()

                        // The name is cleared only on this path and in onError; if no record was
                        // built, it stays.
                        inProgressUpdateDevices.value.remove(otaDevice.firstText)
                    }
                }

                override fun onError(garminPartNumber: String, errorCode: Int) {
                    updateDeviceStatus(
                        otaDevice,
                        context.getString(R.string.txt_error_occurred),
                        "",
                        otaDevice.readyToDownload,
                        otaDevice.availableUpdateDto,
                        otaDevice.availableSelveVel
                    )

                    inProgressUpdateDevices.value.remove(otaDevice.firstText)
                }

                override fun onProgress(garminPartNumber: String, percent: Int, size: Long) {
                    // The "%d%%" placeholder is cut from the localized string and the percent
                    // appended. For a string of the form "Downloading %d%%" and percent 42, the
                    // text becomes "Downloading 42%".
                    updateDeviceStatus(
                        otaDevice,
                        context.getString(R.string.TXT_DOWNLOADING_X_STR).replace(
                            "%d%%",
                            ""
                        ) + percent + "%",
                        "",
                        otaDevice.readyToDownload,
                        otaDevice.availableUpdateDto,
                        otaDevice.availableSelveVel
                    )
                }
            })
    }

    /**
     * Downloads the DSP pair in sequence. The second download starts only from the first one's
     * onComplete, and progress is labeled "1/2:" and then "2/2:". A failure in the first step ends
     * the chain, so the second part is never requested.
     */
    fun downloadDspDevice(context: Context, dspDevice: OtaDevicesDto) {
        val firstAvailableUpdate: AvailableUpdate? = dspDevice.availableSelveVel?.first
        val secondAvailableUpdate: AvailableUpdate? = dspDevice.availableSelveVel?.second

        UpdateManager.getInstance().downloadFromUrl(firstAvailableUpdate,
            object : UpdateManager.DownloadListener {
                override fun onComplete(garminPartNumber: String, pathOnDisk: String, size: Long) {
                    val firstDownloadedUpdate =
                        firstAvailableUpdate?.let {
                            DownloadedUpdate(
                                garminPartNumber,
                                size,
                                pathOnDisk,
                                it.version
                            )
                        }
                    firstDownloadedUpdate?.let {
                        UpdateDatabase.getInstance().downloadedUpdatesDao.insertUpdate(it)
                    }

                    // The profiles archive is unpacked before the images download begins. A null
                    // first record passes a null path.
                    UpdateManager.getInstance().unzipDspProfiles(firstDownloadedUpdate?.pathOnDisk)

                    UpdateManager.getInstance().downloadFromUrl(
                        secondAvailableUpdate,
                        object : UpdateManager.DownloadListener {
                            override fun onComplete(
                                garminPartNumber: String,
                                pathOnDisk: String,
                                size: Long
                            ) {
                                val secondDownloadedUpdate =
                                    secondAvailableUpdate?.let {
                                        DownloadedUpdate(
                                            garminPartNumber,
                                            size,
                                            pathOnDisk,
                                            it.version
                                        )
                                    }
                                secondDownloadedUpdate?.let {
                                    UpdateDatabase.getInstance().downloadedUpdatesDao.insertUpdate(it)
                                }

                                // The final text joins the two raw version strings; records at
                                // "1.2" and "3" show "1.2/3". The row reports up to date before
                                // the images archive is unpacked below.
                                updateDeviceStatus(
                                    dspDevice,
                                    context.getString(R.string.TXT_VERSION_STR) +
                                            " " +
                                            firstDownloadedUpdate?.version +
                                            "/" +
                                            secondDownloadedUpdate?.version,
                                    context.getString(R.string.TXT_DSP_UP_TO_DATE),
                                    false,
                                    dspDevice.availableUpdateDto,
                                    dspDevice.availableSelveVel
                                )

                                UpdateManager.getInstance().unzipDspImages(secondDownloadedUpdate?.pathOnDisk)

                                // The in-progress entry is cleared only after both parts have
                                // finished, or after an error in either step.
                                inProgressUpdateDevices.value.remove(dspDevice.firstText)
                            }

                            override fun onError(garminPartNumber: String, errorCode: Int) {
                                updateDeviceStatus(
                                    dspDevice,
                                    context.getString(R.string.txt_error_occurred),
                                    "",
                                    dspDevice.readyToDownload,
                                    dspDevice.availableUpdateDto,
                                    dspDevice.availableSelveVel
                                )

                                inProgressUpdateDevices.value.remove(dspDevice.firstText)
                            }

                            override fun onProgress(
                                garminPartNumber: String,
                                percent: Int,
                                size: Long
                            ) {
                                // Second-stage progress at 37 percent reads as the cut string
                                // followed by "2/2:37%".
                                updateDeviceStatus(
                                    dspDevice,
                                    context.getString(R.string.TXT_DOWNLOADING_X_STR).replace(
                                        "%d%%",
                                        ""
                                    ) + "2/2:" + percent + "%",
                                    "",
                                    dspDevice.readyToDownload,
                                    dspDevice.availableUpdateDto,
                                    dspDevice.availableSelveVel
                                )
                            }
                        })
                }

                // A failure here stops the chain, so the second part is never requested.
                override fun onError(garminPartNumber: String, errorCode: Int) {
                    updateDeviceStatus(
                        dspDevice,
                        context.getString(R.string.txt_error_occurred),
                        "",
                        dspDevice.readyToDownload,
                        dspDevice.availableUpdateDto,
                        dspDevice.availableSelveVel
                    )

                    inProgressUpdateDevices.value.remove(dspDevice.firstText)
                }

                override fun onProgress(garminPartNumber: String, percent: Int, size: Long) {
                    updateDeviceStatus(
                        dspDevice,
                        context.getString(R.string.TXT_DOWNLOADING_X_STR).replace(
                            "%d%%",
                            ""
                        ) + "1/2:" + percent + "%",
                        "",
                        dspDevice.readyToDownload,
                        dspDevice.availableUpdateDto,
                        dspDevice.availableSelveVel
                    )
                }
            })
    }

    /**
     * Scans the rows in order and stops at the first match. The DSP row uses the full
     * "006-D7397-00" as its shortPartNumber, so that value is what gets compared for it.
     */
    private fun containsShortPartNumber(shortPartNumber: String): Boolean {
        var contains = false
        for (device in otaDevices.value) {
            if (device.shortPartNumber == shortPartNumber) {
                contains = true
                break
            }
        }
        return contains
    }

    /**
     * Safe to call repeatedly for rows: each block is skipped when its shortPartNumber is already
     * listed, so rows and observers are not duplicated. The final downloaded-updates check still
     * runs on every call.
     */
    fun initViewModel(context: Context) {
        val headUnitPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        // RA770
        val ra770Key = "2934"
        // Each head unit is enabled by a boolean preference keyed by its short part number,
        // defaulting to false. The observed full part number follows the shown pattern, so "2934"
        // is watched as "006-B2934-00".
        if (headUnitPreferences.getBoolean(ra770Key, false)) {
            if (!containsShortPartNumber(ra770Key)) {
                val otaDevicesRA770 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_RA770), "", "", false, null, null,
                    ra770Key
                )
                // The row is added before observing so that the first status write finds it to
                // replace.
                addOtaDevice(otaDevicesRA770)
                observeUpdatesByPartNumber(
                    otaDevicesRA770,
                    "006-B2934-00",
                    context
                )
            }
        }

        // RA210
        val ra210Key = "3390"
        if (headUnitPreferences.getBoolean(ra210Key, false)) {
            if (!containsShortPartNumber(ra210Key)) {
                val otaDevicesRA210 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_RA210), "", "", false, null, null,
                    ra210Key
                )
                addOtaDevice(otaDevicesRA210)
                observeUpdatesByPartNumber(
                    otaDevicesRA210,
                    "006-B3390-00",
                    context
                )
            }
        }

        // RA670
        val ra670Key = "3271"
        if (headUnitPreferences.getBoolean(ra670Key, false)) {
            if (!containsShortPartNumber(ra670Key)) {
                val otaDevicesRA670 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_RA670), "", "", false, null, null,
                    ra670Key
                )
                addOtaDevice(otaDevicesRA670)
                observeUpdatesByPartNumber(
                    otaDevicesRA670,
                    "006-B3271-00",
                    context
                )
            }
        }

        // SRX400
        val srx400Key = "3031"
        if (headUnitPreferences.getBoolean(srx400Key, false)) {
            if (!containsShortPartNumber(srx400Key)) {
                val otaDevicesSRX400 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_SRX400), "", "", false, null, null,
                    srx400Key
                )
                addOtaDevice(otaDevicesSRX400)
                observeUpdatesByPartNumber(
                    otaDevicesSRX400,
                    "006-B3031-00",
                    context
                )
            }
        }

        // ERX400
        val erx400Key = "3391"
        if (headUnitPreferences.getBoolean(erx400Key, false)) {
            if (!containsShortPartNumber(erx400Key)) {
                val otaDevicesERX400 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_ERX400), "", "", false, null, null,
                    erx400Key
                )
                addOtaDevice(otaDevicesERX400)
                observeUpdatesByPartNumber(
                    otaDevicesERX400,
                    "006-B3391-00",
                    context
                )
            }
        }

        // WB670
        val wb670Key = "3576"
        if (headUnitPreferences.getBoolean(wb670Key, false)) {
            if (!containsShortPartNumber(wb670Key)) {
                val otaDevicesWB670 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_WB670), "", "", false, null, null,
                    wb670Key
                )
                addOtaDevice(otaDevicesWB670)
                observeUpdatesByPartNumber(
                    otaDevicesWB670,
                    "006-B3576-00",
                    context
                )
            }
        }

        // WB675
        val wb675Key = "4090"
        if (headUnitPreferences.getBoolean(wb675Key, false)) {
            if (!containsShortPartNumber(wb675Key)) {
                val otaDevicesWB675 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_WB675), "", "", false, null, null,
                    wb675Key
                )
                addOtaDevice(otaDevicesWB675)
                observeUpdatesByPartNumber(
                    otaDevicesWB675,
                    "006-B4090-00",
                    context
                )
            }
        }

        // RA60
        val ra60Key = "3786"
        // The key "3786" is also the substring getNetworkTip matches to choose the Bluetooth tip.
        if (headUnitPreferences.getBoolean(ra60Key, false)) {
            if (!containsShortPartNumber(ra60Key)) {
                val otaDevicesRA60 = OtaDevicesDto(
                    context.getString(R.string.TXT_MS_RA60), "", "", false, null, null,
                    ra60Key
                )
                addOtaDevice(otaDevicesRA60)
                observeUpdatesByPartNumber(
                    otaDevicesRA60,
                    "006-B3786-00",
                    context
                )
            }
        }

        // DSP
        val dspProfiles: String = context.getString(R.string.TXT_DSP_PROFILES)
        // The DSP row is not gated by a preference. It is added once whenever the DSP part number
        // is not already listed.
        if (!containsShortPartNumber("006-D7397-00")) {
            val dspDevices = OtaDevicesDto(
                dspProfiles, "", "", false, null, null,
                "006-D7397-00"
            )
            addOtaDevice(dspDevices)
            // The DSP status is computed once from the UpdateManager pairs, with no flow observer.
            // Later changes reach this row only through downloadDspDevice writing to it directly.
            viewModelScope.launch(Dispatchers.IO) {
                val downloadedSelveVel = UpdateManager.getInstance().getDownloadedSelveVel()
                if (FusionLinkApplication.isConnectedToInternet()) {
                    checkExistenceOfAvailableAndDownloadedProfilesAndImages(
                        UpdateManager.getInstance().getAvailableSelveVel(),
                        downloadedSelveVel,
                        dspDevices,
                        context
                    )
                } else {
                    checkExistenceOfProfilesAndImages(downloadedSelveVel, dspDevices, context)
                }
            }
        }

        // Runs on every call, which starts another collector each time.
        checkDownloadedUpdatesExistence()
    }
}
