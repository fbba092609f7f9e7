/*
 * Describes one server decoded with kotlinx.serialization; snake_case JSON keys map to camelCase
 * properties through @SerialName, and every field is required and non-null.
 */
package fusion.link.util.multiroom.sdprecord.dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * serviceCount stays a string and is never checked against the size of the service list.
 */
@Keep
@Serializable
data class Server(
    val content: String,
    val esn: String,
    val hostname: String,
    @SerialName("mac_address")
    val macAddress: String,
    val model: String,
    val name: String,
    val network: String,
    @SerialName("part_number")
    val partNumber: String,
    val service: List<Service>,
    @SerialName("service_count")
    val serviceCount: String,
    @SerialName("sw_ver")
    val swVer: String
)
