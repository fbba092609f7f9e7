/*
 * Watches one Android DownloadManager download by polling its row on an IO coroutine and turning
 * each status into a DownloadStatus value passed to a StatusListener. The download id comes in
 * through the constructor, and calling setStatusListener starts the polling loop. Each poll runs a
 * fresh query, reads the status column, and either reports a state or leaves the loop. Callbacks
 * arrive on a Dispatchers.IO thread, so a listener that touches UI must switch threads itself.
 * Each call to setStatusListener starts its own loop with its own completion flag and byte
 * counter.
 */
package analytics

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import fusion.link.remote.ui.FusionLinkApplication
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds only the id of the download to watch; all polling state lives inside setStatusListener.
 */
class DownloadStatusHelper(private val downloadId: Long) {

    /**
     * Returns at once after launching the loop; every report reaches onDownloadStatusListener from
     * the background coroutine.
     */
    fun setStatusListener(onDownloadStatusListener: StatusListener) {

        // Resolves the service through the application-wide context, so no Activity or other
        // caller context is held.
        val downloadManager =
            FusionLinkApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The Job from launch is not kept, so the caller has no handle to stop polling; it ends
        // only through the breaks below.
        CoroutineScope(Dispatchers.IO).launch {

            // Cleared once a final status (complete or error) has been reported, which stops polling
            val isDownloading = AtomicBoolean(true)
            // Lets Running be reported only when the downloaded byte count grows, so repeated
            // polls with no new data stay silent.
            var lastReportedBytes: Long = 0
            // The loop ends only through a break, taken when the query finds no row or on the first
            // poll after a final status has been reported.
            while (downloadId > 0 ) {

                // Filtering by this single id means the cursor holds at most the one row read
                // through moveToFirst.
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)

                val cursor = downloadManager.query(query)
                // A null cursor or an empty result, for example after the download is removed,
                // ends polling without any final status being sent.
                if ((cursor != null) && cursor.moveToFirst()) {

                    val downloadStatus: Int =
                        cursor.getInt((cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)))

                    when (downloadStatus) {
                        DownloadManager.STATUS_PENDING -> {
                            if(isDownloading.get().not()){
                                break
                            }
                            // Pending is sent again on every poll while the download stays queued.
                            onDownloadStatusListener.onProgress(DownloadStatus.Pending)
                        }
                        DownloadManager.STATUS_RUNNING -> {

                            if(isDownloading.get().not()){
                                break
                            }
                            val downloadedBytes =
                                (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))).toLong()

                            if (downloadedBytes > lastReportedBytes) {

                                val totalBytes =
                                    (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))).toLong()

                                // Multiplying by 100L promotes the product to Long before
                                // dividing; 2,500,000 bytes of 10,000,000 gives 250,000,000 /
                                // 10,000,000 = 25.
                                val progress =
                                    (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / totalBytes).toInt()

                                onDownloadStatusListener.onProgress(
                                    DownloadStatus.Running(
                                        progress = progress,
                                        currentSizeInBytes = downloadedBytes
                                    )
                                )
                                lastReportedBytes = downloadedBytes
                            }
                        }
                        // Unlike Running, Paused is sent on every poll with no check against
                        // earlier reports.
                        DownloadManager.STATUS_PAUSED -> {

                            if(isDownloading.get().not()){
                                break
                            }
                            val statusCode =
                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))

                            val totalBytes =
                                (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))).toLong()

                            val progress =
                                (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / totalBytes).toInt()

                            // Turns the pause reason into a label; unlisted codes become
                            // PAUSED_UNKNOWN while the raw code is still passed on as reasonCode.
                            val statusMessage = when (statusCode) {
                                DownloadManager.PAUSED_WAITING_TO_RETRY -> {
                                    "PAUSED_WAITING_TO_RETRY"
                                }
                                DownloadManager.PAUSED_WAITING_FOR_NETWORK -> {
                                    "PAUSED_WAITING_FOR_NETWORK"
                                }
                                DownloadManager.PAUSED_QUEUED_FOR_WIFI -> {
                                    "PAUSED_QUEUED_FOR_WIFI"
                                }
                                else -> {
                                    "PAUSED_UNKNOWN"
                                }
                            }
                            onDownloadStatusListener.onProgress(
                                DownloadStatus.Paused(
                                    progress = progress,
                                    reasonCode = statusCode,
                                    reason = statusMessage
                                )
                            )
                        }

                        DownloadManager.STATUS_SUCCESSFUL -> {

                            if(isDownloading.get().not()){
                                break
                            }

                            // COLUMN_LOCAL_URI holds the finished file's location as a URI string.
                            val uri = Uri.parse(
                                cursor.getString(
                                    (cursor.getColumnIndex(
                                        DownloadManager.COLUMN_LOCAL_URI
                                    ))
                                )
                            )

                            uri?.let {
                                val size =
                                    (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))).toLong()
                                // toFile from androidx accepts only file-scheme URIs;
                                // canonicalPath then resolves the path to its absolute form.
                                val path = it.toFile().canonicalPath
                                onDownloadStatusListener.onProgress(
                                    DownloadStatus.Complete(
                                        pathOnDisk = path,
                                        sizeInBytes = size
                                    )
                                )

                                // Clearing the flag here makes the next poll, which still finds
                                // STATUS_SUCCESSFUL, take the break instead of sending Complete
                                // twice.
                                isDownloading.set(false)
                            }
                        }
                        DownloadManager.STATUS_FAILED -> {
                            if(isDownloading.get().not()){
                                break
                            }
                            val errorCode =
                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))

                            // Unlisted reason codes map to ERROR_UNKNOWN, but the numeric code
                            // still goes out as reasonCode.
                            val reason = when (errorCode) {
                                DownloadManager.ERROR_CANNOT_RESUME -> {
                                    "ERROR_CANNOT_RESUME"
                                }
                                DownloadManager.ERROR_DEVICE_NOT_FOUND -> {
                                    "ERROR_DEVICE_NOT_FOUND"
                                }
                                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> {
                                    "ERROR_FILE_ALREADY_EXISTS"
                                }
                                DownloadManager.ERROR_FILE_ERROR -> {
                                    "ERROR_FILE_ERROR"
                                }
                                DownloadManager.ERROR_HTTP_DATA_ERROR -> {
                                    "ERROR_HTTP_DATA_ERROR"
                                }
                                DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                                    "ERROR_INSUFFICIENT_SPACE"
                                }
                                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> {
                                    "ERROR_TOO_MANY_REDIRECTS"
                                }
                                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> {
                                    "ERROR_UNHANDLED_HTTP_CODE"
                                }
                                else -> {
                                    "ERROR_UNKNOWN"
                                }
                            }

                            onDownloadStatusListener.onProgress(
                                DownloadStatus.Error(
                                    reason = reason,
                                    reasonCode = errorCode
                                )
                            )
                            // As with success, the next poll sees STATUS_FAILED again and breaks,
                            // so Error is delivered once.
                            isDownloading.set(false)
                        }
                    }
                } else {
                    cursor?.close()
                    break
                }
                // Closes the cursor of the current poll before the loop queries again.
                cursor.close()
            }
        }
    }


    /**
     * Every state the listener can receive; Complete and Error are final, the other three may
     * repeat.
     */
    sealed class DownloadStatus {
        /**
         * progress is a whole percentage from 0 to 100 and currentSizeInBytes is the raw byte
         * count behind it.
         */
        data class Running(val progress: Int, val currentSizeInBytes: Long) : DownloadStatus()
        /**
         * An object, since a pending download carries no data.
         */
        object Pending : DownloadStatus()
        data class Paused(val progress: Int, val reasonCode: Int, val reason: String) :
            DownloadStatus()

        /**
         * sizeInBytes is read from COLUMN_TOTAL_SIZE_BYTES rather than from the file on disk.
         */
        data class Complete(val pathOnDisk: String, val sizeInBytes: Long) : DownloadStatus()
        /**
         * reason is the label chosen in the failure branch and reasonCode the raw COLUMN_REASON
         * value.
         */
        data class Error(val reason: String, val reasonCode: Int) : DownloadStatus()
    }


    /**
     * One callback receives every state, so implementers branch on the DownloadStatus subtype.
     */
    interface StatusListener {
        fun onProgress(status: DownloadStatus)
    }
}
