package app.dsp

import app.updates.AvailableUpdateDao
import app.updates.UpdateStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import update.AvailableUpdate
import update.DownloadedUpdate

// DSP updates come as two part numbers: the profiles first, the images second
private const val DSP_PROFILES = "006-D7397-00"
private const val DSP_IMAGES = "006-D7397-01"

/**
 * Pairs the stored profiles and images downloads. Nothing is emitted while either one is missing,
 * and a null dao gives no flow at all.
 */
fun getDspUpdates(dao: UpdateStore?): Flow<Pair<DownloadedUpdate, DownloadedUpdate>>? = dao?.let {
    combine(it.getUpdateByGarminPartNumber(DSP_PROFILES), it.getUpdateByGarminPartNumber(DSP_IMAGES)) { profiles, images ->
        if (profiles != null && images != null) Pair(profiles, images) else null
    }.filterNotNull()
}

/**
 * Pairs the available profiles and images updates, in the same way as the downloaded ones.
 */
fun getDspUpdates(dao: AvailableUpdateDao?): Flow<Pair<AvailableUpdate, AvailableUpdate>>? = dao?.let {
    combine(it.getUpdateByGarminPartNumber(DSP_PROFILES), it.getUpdateByGarminPartNumber(DSP_IMAGES)) { profiles, images ->
        if (profiles != null && images != null) Pair(profiles, images) else null
    }.filterNotNull()
}
