/*
 * Both functions watch a flow of a stored update record and, when the flow emits null or an older
 * version, insert a record with the given version under a fixed identifier, one identifier per
 * function. Each call starts its own coroutine scope on the IO dispatcher and returns at once, and
 * every later emission is checked again.
 */
package app.dialog

import update.DownloadedUpdate
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object UpdateDbInserter {

    fun insertImagesDto(
        dbImagesFlow: Flow<DownloadedUpdate?>,
        version: Double
    ) {
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                // With version 2.0, a stored record whose version reads "1.5" leads to an insert
                // of "2.0", while a stored "2.0" or higher does not.
                dbImagesFlow.collect {
                    // Record the update when nothing is stored yet or the stored version is older
                    if (it == null || version.compareTo(it.version.toDouble()) > 0) {
                        val downloadedUpdate = DownloadedUpdate(
                            "006-D7397-01",
                            0L,
                            "-",
                            version.toString()
                        )

                        // The insert runs as a child of the collecting coroutine, so collection
                        // goes on without waiting for the database write.
                        this@launch.launch(Dispatchers.IO) {
                            UpdateDatabase.getInstance().getDownloadedUpdatesDao().insertUpdate(
                                downloadedUpdate
                            )
                        }
                    }
                }
        }
    }

    fun insertProfilesDto(
        dbProfilesFlow: Flow<DownloadedUpdate?>,
        version: Double
    ) {
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                dbProfilesFlow.collect {
                    // Record the update when nothing is stored yet or the stored version is older
                    if (it == null || version.compareTo(it.version.toDouble()) > 0) {
                        val downloadedUpdate = DownloadedUpdate(
                            "006-D7397-00",
                            0L,
                            "-",
                            version.toString()
                        )

                        // The same child launch is used as in insertImagesDto; only the identifier
                        // differs.
                        this@launch.launch(Dispatchers.IO) {
                            UpdateDatabase.getInstance().getDownloadedUpdatesDao().insertUpdate(
                                downloadedUpdate
                            )
                        }
                    }
                }
        }
    }
}
