/*
 * Holds one channel entry decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * properties and keeping every value, even gains and ratings, as a String that callers must parse
 * themselves.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Channel(
    @SerialName("channel_type")
    @Keep
    val channelType: String,
    @SerialName("gain_db")
    @Keep
    val gainDb: String,
    @SerialName("max_peak_2_ohm")
    @Keep
    val maxPeak2Ohm: String,
    @SerialName("max_peak_4_ohm")
    @Keep
    val maxPeak4Ohm: String,
    @SerialName("max_rms_2_ohm")
    @Keep
    val maxRms2Ohm: String,
    @SerialName("max_rms_4_ohm")
    @Keep
    val maxRms4Ohm: String,
    @Keep
    val number: String
)
