/*
 * Holds one amplifier's decoded profile data; every field except the channel list stays a string.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is missing.
 */
@Keep
@Serializable
data class AmplifierDto(
    @SerialName("Channel")
    val channel: List<Channel>,
    val description: String,
    val led: String,
    @SerialName("max_thermal")
    val maxThermal: String,
    val model: String,
    @SerialName("product_number")
    val productNumber: String,
    @SerialName("tune_free")
    val tuneFree: String,
    val version: String
)
