/*
 * Shows the connected head unit's model, software version and ESN, and drives a firmware update
 * for it. Tapping update opens a progress snackbar and watches the downloaded and available update
 * records for one fixed part number. From those records it either downloads a newer file through
 * UpdateManager, whose DownloadCallback later calls startSendProcess, or offers to send the file
 * already on disk. Sending posts the file over HTTP with Ion, which feeds upload progress into the
 * shared snackbar field. headUnit is read when the view is created and again when the upload URL
 * is built.
 */
package app.firmwareupdate.ui

import analytics.DialogUtils
import analytics.UpdateManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.SnackbarHelper
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.Response
import timber.log.Timber
import app.ui.binding.HttpUpdateBinding
import com.koushikdutta.ion.ProgressCallback
import com.google.android.material.snackbar.Snackbar
import update.AvailableUpdate
import fusion.link.objects.HeadUnit
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityPhone
import fusion.link.remote.ui.activity.MainActivityTablet
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Firmware update fragment
 */
class MainHttpUpdateFragment : Fragment(), View.OnClickListener {

    /**
     * When null, the model label is cleared, the version and ESN labels are hidden, and uploadFile
     * sends nothing.
     */
    internal var headUnit: HeadUnit? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: HttpUpdateBinding? = null
    /**
     * Set in onAttach, then used as the Ion context and for navigating to other fragments.
     */
    private var mainActivity: MainActivityPhone? = null
    /**
     * Replaced on each update tap, then updated by upload progress and dismissed when the upload
     * result arrives.
     */
    private var snackbar: Snackbar? = null
    /**
     * Holds the coroutine from the last update tap so that the next tap can cancel it before
     * starting another.
     */
    private var updateJob: Job? = null

    private fun updateProgressSnackbar(progress: Int) {
        SnackbarHelper.updateProgress(snackbar, progress)
    }

    private fun showDownloadProgress(bytesDone: Long, bytesTotal: Long) {
        // Example: 512 of 2048 bytes gives 25.0, which shows as 25. A bytesTotal of 0 yields NaN
        // or infinity, and toInt maps NaN to 0.
        val percentage = (bytesDone.toDouble() / bytesTotal.toDouble()) * 100
        if (snackbar != null && !snackbar!!.isShown) {
            snackbar!!.show()
        }
        mainActivity?.runOnUiThread {
            updateProgressSnackbar(percentage.toInt())
        }
    }

    fun uploadFirmwareFile(filePath: String, view: View) {
        try {
            // An IOException thrown while building the request becomes an error snackbar instead
            // of propagating. The response itself goes to ChangeOrCompleteListener.
            uploadFile(
                filePath, { bytesDone, bytesTotal ->
                    showDownloadProgress(
                        bytesDone, bytesTotal
                    )
                },
                ChangeOrCompleteListener(2, this, view)
            )
        } catch (e: IOException) {
            Timber.d(e)
            SnackbarHelper.createLongSnackbar(
                view,
                getString(R.string.txt_error_occurred),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * When result is null, the error snackbar is shown only if e is set. A non-2xx code always
     * shows the error snackbar.
     */
    fun handleUploadResult(view: View, e: Exception?, result: Response<String>?) {
        // Example: code 204 with e null shows only the success snackbar. Code 500 shows the error
        // snackbar. A null result with a null e shows nothing and leaves the progress snackbar up.
        val failed = e != null
        if (result != null) {
            var showError = true
            val code = result.headers.code()
            if (code in 200..299) {
                snackbar?.dismiss()
                SnackbarHelper.createLongSnackbar(
                    view,
                    getString(R.string.success),
                    2
                ).show()
                // A successful response still reports an error when an exception came with it
                showError = failed
            }
            if (showError) {
                snackbar?.dismiss()
                SnackbarHelper.createLongSnackbar(
                    view,
                    getString(R.string.txt_error_occurred),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        } else if (failed) {
            snackbar?.dismiss()
            showErrorSnackBar(view)
        }
    }

    /**
     * Uploads the firmware file as a multipart request to the head unit.
     */
    @Throws(IOException::class)
    private fun uploadFile(
        filePath: String,
        progressListener: ProgressCallback,
        listener: ChangeOrCompleteListener
    ) {
        // Returns without sending and without calling the listener if there is no activity or no
        // external files directory. The same happens when the file is empty or missing, because
        // File.length returns 0 for both, or when there is no head unit.
        mainActivity?.let { mainActivity ->
            val externalFilesDirs: Array<File> = ContextCompat.getExternalFilesDirs(mainActivity, null)
            if (externalFilesDirs.isEmpty()) {
                return
            }

            val file = File(filePath)
            val length = file.length()
            if (length == 0L) {
                return
            }

            headUnit?.let {
                val ipAddress = it.ipAddress
                val port = it.fusionLinkPort
                val urlSuffix = "/firmware-update"
                // The four-argument URL constructor joins scheme, host, port and path, so port
                // 8080 gives a URL ending in :8080/firmware-update.
                val url = URL("http", ipAddress, port, urlSuffix).toString()

                // Ion runs the request asynchronously. Upload progress goes to progressListener,
                // and the string body with its response headers goes to the listener.
                Ion.with(mainActivity).load(url)
                    .uploadProgress(progressListener)
                    .setMultipartFile("datafile", "application/zip", file)
                    .asString()
                    .withResponse()
                    .setCallback(listener)
            }
        }
    }

    /**
     * Both queries use the same fixed part number and return flows that onClick combines.
     */
    private fun getAvailableUpdates() =
        UpdateDatabase.getInstance()
            .availableUpdatesDao
            .getUpdateByGarminPartNumber("006-B3391-00")

    internal fun getDownloadedUpdates() =
        UpdateDatabase.getInstance()
            .downloadedUpdatesDao
            .getUpdateByGarminPartNumber("006-B3391-00")

    fun showErrorSnackBar(view: View) {
        SnackbarHelper.createLongSnackbar(
            view,
            getString(R.string.txt_error_occurred),
            Snackbar.LENGTH_LONG
        ).show()
    }

    fun showInternetConnectionErrorSnackbar(view: View) {
        SnackbarHelper.createLongSnackbar(
            view,
            getString(R.string.TXT_NO_INTERNET),
            Snackbar.LENGTH_LONG
        ).show()
    }

    fun showUpToDateDialog() {
        DialogUtils.showDialog(
            childFragmentManager,
            DialogUtils.createAlertDialog(
                getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE),
                getString(R.string.TXT_STEREO_ALREADY_UP_TO_DATE),
                getString(R.string.ok),
                true
            ),
            ""
        )
    }

    fun startDownload(view: View, update: AvailableUpdate) {
        // On completion, DownloadCallback reloads the stored record and calls startSendProcess.
        // Download errors show the error snackbar.
        UpdateManager.getInstance().downloadFromUrl(
            update,
            DownloadCallback(this, view)
        )
    }

    fun startSendProcess(view: View, pathOnDisk: String, version: String) {
        // The indefinite snackbar stays until dismissed, and its action gives pathOnDisk to
        // FilePathClickListener.
        val snackbar: Snackbar = SnackbarHelper.createIndefiniteSnackbarWithAction(
            view,
            getString(
                R.string.TXT_READY_TO_SEND_VERSION_X_STR,
                version
            ),
            2,
            getString(R.string.TXT_SEND_UPDATE_TO_STEREO_STR),
            FilePathClickListener(this, pathOnDisk)
        )
        snackbar.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a MainActivityPhone.
        mainActivity = context as MainActivityPhone?
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.head_unit -> {
                mainActivity?.let { it.showFastSwitchFragment(it.supportFragmentManager) }
            }

            R.id.update -> {
                // Show update progress snackbar

                binding!!.let {

                    // The new snackbar is anchored to the update button, and its progress is reset
                    // to DEFAULT_PROGRESS before any work starts.
                    snackbar = SnackbarHelper.createProgressSnackBar(
                        it.update,
                        getString(R.string.devices_sync_sending_software_update)
                    )
                    updateProgressSnackbar(DEFAULT_PROGRESS)
                    // Cancelling first stops collectors from earlier taps from stacking up and
                    // acting on the same emissions.
                    updateJob?.cancel()
                    if (!FusionLinkApplication.isConnectedToInternet()) {
                        updateJob = viewLifecycleOwner.lifecycleScope.launch(
                            block = { doUpdateFlow(view) }
                        )
                    } else {
                        updateJob = viewLifecycleOwner.lifecycleScope.launch {
                            // Collection is cancelled when the view drops below STARTED and starts
                            // again when it returns. Each restart re-evaluates the records and can
                            // trigger another download or send prompt.
                            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                                // combine waits until each flow has emitted once, then pairs the
                                // latest values whenever either flow emits again.
                                combine(getDownloadedUpdates(), getAvailableUpdates()) { downloaded, available ->
                                    downloaded to available
                                }
                                            .collect { (downloaded, availableVersion) ->
                                                if (availableVersion != null && downloaded != null) {
                                                    val downloadedVal = File(downloaded.pathOnDisk)
                                                    // A downloaded file that is no longer on disk is
                                                    // downloaded again, even when the versions match.
                                                    if (!downloadedVal.exists()) {
                                                        startDownload(view, availableVersion)
                                                    } else if (availableVersion.version.toDouble().compareTo(downloaded.version.toDouble()) > 0) {
                                                        startDownload(view, availableVersion)
                                                    } else {
                                                        startSendProcess(view, downloaded.pathOnDisk, downloaded.version)
                                                    }
                                                } else {
                                                    showInternetConnectionErrorSnackbar(view)
                                                }
                                            }
                            }
                        }
                    }
                }

            }

            R.id.settings -> {
                mainActivity?.let { it.showStartupSettingsFragment(it.supportFragmentManager) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HttpUpdateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            val headUnitLabel = headUnit?.model
            it.headUnit.text = headUnitLabel
            it.headUnit.setOnClickListener(this)

            // TextUtils.isEmpty treats null as empty. INVISIBLE hides the label but keeps its
            // layout space.
            if (!TextUtils.isEmpty(headUnit?.softwareVersion)) {
                val versionStr = getString(R.string.TXT_VERSION_STR)
                val versionLabel = versionStr + " " + headUnit?.softwareVersion
                it.version.setText(versionLabel)
            } else {
                it.version.visibility = View.INVISIBLE
            }
            if (!TextUtils.isEmpty(headUnit?.esn)) {
                val esnStr = getString(R.string.TXT_ESN)
                val esnLabel = "$esnStr ${headUnit?.esn}"
                it.esn.setText(esnLabel)
            } else {
                it.esn.visibility = View.INVISIBLE
            }

            it.update.setOnClickListener(this)
            it.settings.setOnClickListener(this)
        }
        val mainActivity = mainActivity ?: return
        // On a tablet activity, the close timer is disabled while this screen is shown.
        if (mainActivity is MainActivityTablet) {
            mainActivity.disableCloseTimer()
        }
    }

    fun setHeadUnit(headUnit: HeadUnit?) {
        this.headUnit = headUnit
    }

    companion object {
        const val DEFAULT_PROGRESS = 0
    }
}
