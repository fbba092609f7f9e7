package app.selvevel

import app.dsp.getDspUpdates
import fusion.link.util.update.database.UpdateDatabase

/**
 * Suspends for as long as the flow keeps emitting; returns at once if getDspUpdates gives null.
 */
suspend fun collectDspUpdates() {
    val downloadedUpdatesDao = UpdateDatabase.getInstance().downloadedUpdatesDao

    val dspDownloadedUpdateLiveData = getDspUpdates(downloadedUpdatesDao)

    // Keeps observing; every emitted pair replaces the stored DSP update state
    dspDownloadedUpdateLiveData?.apply {
        collect { downloadedUpdate ->
            UpdateStateStore.dspDownloadedUpdate = downloadedUpdate
        }
    }
}
