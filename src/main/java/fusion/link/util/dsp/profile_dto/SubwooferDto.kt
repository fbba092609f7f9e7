/*
 * Holds one subwoofer profile decoded by kotlinx.serialization; every scalar, including the
 * frequencies, slope, impedance and power ratings, is kept as a string rather than a number.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SubwooferDto(
    @SerialName("crossover_high_pass_freq")
    val crossoverHighPassFreq: String,
    @SerialName("crossover_low_pass_freq")
    val crossoverLowPassFreq: String,
    @SerialName("db_per_octave")
    val dbPerOctave: String,
    val description: String,
    @SerialName("Filter")
    val filter: List<Filter>,
    val impedance: String,
    @SerialName("max_peak")
    val maxPeak: String,
    @SerialName("max_rms")
    val maxRms: String,
    val model: String,
    @SerialName("product_number")
    val productNumber: String,
    val version: String
)
