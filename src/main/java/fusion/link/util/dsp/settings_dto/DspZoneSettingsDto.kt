/*
 * Describes one zone's settings for kotlinx serialization under the serial name Zone, with every
 * value except the DSP block held as a nullable string.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to empty strings, and a missing DSP key decodes to null; an
 * explicit null in the input stays null.
 */
@Keep
@Serializable
@SerialName("Zone")
data class DspZoneSettingsDto(
    @SerialName("balance")
    val balance: String? = "",
    @SerialName("bass")
    val bass: String? = "",
    @SerialName("capabilites")
    val capabilites: String? = "",
    @SerialName("DSP")
    val dSP: DSP? = null,
    @SerialName("middle")
    val middle: String? = "",
    @SerialName("name")
    val name: String? = "",
    @SerialName("number")
    val number: String? = "",
    @SerialName("sub_level")
    val subLevel: String? = "",
    @SerialName("treble")
    val treble: String? = "",
    @SerialName("volume")
    val volume: String? = "",
    @SerialName("volume_limit")
    val volumeLimit: String? = ""
)
