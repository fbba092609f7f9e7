/*
 * Collects downloaded firmware updates while the fragment's view is at least STARTED, and decides
 * for each emission whether to send the update file or show the user a message. If the update is
 * null, its file is missing or the head unit version is unknown, the connection error snackbar is
 * shown. Otherwise the downloaded and current version strings are compared as doubles, and a
 * non-numeric string throws NumberFormatException out of collect.
 */
package app.firmwareupdate.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import analytics.BetaEsnPolicy
import java.io.File

suspend fun MainHttpUpdateFragment.doUpdateFlow(parent: View) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        getDownloadedUpdates().collect { update ->
            when {
                update == null -> showInternetConnectionErrorSnackbar(parent)

                else -> {
                    val updateFile = File(update.pathOnDisk)
                    if (!updateFile.exists()) {
                        showInternetConnectionErrorSnackbar(parent)
                        return@collect
                    }

                    val downloadedVersion = update.version.toDouble()

                    when (val currentVersion = headUnit?.currentVersionString?.toDouble()) {

                        null -> showInternetConnectionErrorSnackbar(parent)

                        else -> {
                            // An equal or older download is sent only when BetaEsnPolicy says to
                            // ignore the unit's version, and a detached fragment with no context
                            // counts as not ignoring. For example, a download of 3.2 against a
                            // current 3.1 skips this branch and is sent directly.
                            if (downloadedVersion <= currentVersion) {

                                val ignoreVersion = context?.run {
                                    BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(this)
                                } ?: false

                                if (!ignoreVersion) {
                                    showUpToDateDialog()
                                } else {

                                    startSendProcess(
                                        parent, updateFile.absolutePath,
                                        downloadedVersion.toString()
                                    )
                                }
                            } else {

                                startSendProcess(parent, updateFile.absolutePath, downloadedVersion.toString())
                            }
                        }
                    }
                }
            }
        }
    }
}
