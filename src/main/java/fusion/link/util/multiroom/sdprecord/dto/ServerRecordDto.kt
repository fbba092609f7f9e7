/*
 * Wraps a Server under a top-level "server" JSON key.
 */
package fusion.link.util.multiroom.sdprecord.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ServerRecordDto(
    val server: Server
)
