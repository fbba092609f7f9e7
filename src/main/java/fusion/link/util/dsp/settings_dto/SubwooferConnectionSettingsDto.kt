/*
 * Holds subwoofer connection settings as nullable strings for kotlinx serialization under the name
 * SubwooferConnection, with crossoverType read from and written to the crossover_type key.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the input takes its default: an empty string for most fields, the text
 * "false" for internalAmp and "blended" for crossoverType.
 */
@Serializable
@SerialName("SubwooferConnection")
@Keep
data class SubwooferConnectionSettingsDto(
    val amplifier: String? = "",
    val bridged: String? = "",
    val connected: String? = "",
    val environment: String? = "",
    val internalAmp: String? = "false",
    val parallel: String? = "",
    val phase: String? = "",
    val speaker: String? = "",
    @SerialName("crossover_type") val crossoverType: String? = "blended",
)
