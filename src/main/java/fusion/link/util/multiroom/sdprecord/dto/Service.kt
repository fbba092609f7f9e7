package fusion.link.util.multiroom.sdprecord.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One service of a server record. XmlToJson hands every attribute over as a string, so sourceId is
 * converted by the caller.
 */
@Keep
@Serializable
data class Service(
    val friendlyName: String,
    val input: String,
    val name: String,
    val pos: String,
    val sourceId: String
)
