/*
 * Declares update storage: flows observing all updates or one by part number, a direct lookup,
 * inserts and a bulk delete.
 */
package app.updates

import update.DownloadedUpdate
import kotlinx.coroutines.flow.Flow

interface UpdateStore {

	fun getAllUpdates(): Flow<Array<DownloadedUpdate>>

	fun getUpdateByGarminPartNumber(garminPN: String): Flow<DownloadedUpdate?>
	fun getUpdateByGarminPartNumberSuspended(garminPN: String): DownloadedUpdate?

	fun insertUpdate(vararg update: DownloadedUpdate)

	/**
	 * Both part numbers have defaults, so callers may pass neither.
	 */
	fun deleteAllExceptDsp(
		dspPartNumber: String = "006-D7397-00",
		secondDspPartNumber: String = "006-D7397-01"
	)
}
