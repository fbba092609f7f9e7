/*
 * Reacts when UpdateManager finishes downloading an update by handing the stored file to
 * MainHttpUpdateFragment for sending. On completion it ignores the supplied path and size. It
 * reads the downloaded-update record for the part number from UpdateDatabase and calls
 * startSendProcess with that record's path and version. Errors show the fragment's error snackbar.
 */
package app.firmwareupdate.ui

import analytics.UpdateManager
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.launch

class DownloadCallback(
    private val fragment: MainHttpUpdateFragment,
    private val view: View
) : UpdateManager.DownloadListener {
    /**
     * The collector runs while the fragment's view is at least STARTED and restarts when it
     * returns there. Each non-null emission of the record calls startSendProcess again.
     */
    override fun onComplete(garminPartNumber: String, pathOnDisk: String, size: Long) {
        val downloaded = UpdateDatabase.getInstance()
            .downloadedUpdatesDao
            .getUpdateByGarminPartNumber(garminPartNumber)

        val scope = fragment.viewLifecycleOwner
        scope.lifecycleScope.launch {
            fragment.viewLifecycleOwner
                .repeatOnLifecycle(Lifecycle.State.STARTED) {
                    downloaded.collect { downloadedVal ->
                        if (downloadedVal != null) {
                            val absolutePath = downloadedVal.pathOnDisk
                            val version = downloadedVal.version

                            fragment.startSendProcess(view, absolutePath, version)
                        }
                    }
                }
        }
    }

    override fun onError(garminPartNumber: String, errorCode: Int) {
        // Uses the fragment's current view rather than the constructor's, so nothing is shown once
        // the view is gone.
        fragment.view?.let {
            fragment.showErrorSnackBar(it)
        }
    }

    override fun onProgress(garminPartNumber: String, progress: Int, size: Long) {
    }
}
