/*
 * Groups the amplifier, lineout and subwoofer connection settings into one serializable record;
 * the SerialName annotations set its three keys.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the three fields has a default, so decoding fails when any of the keys is missing.
 */
@Keep
@Serializable
data class DSP(
    @SerialName("AmplifierConnection")
    val amplifierConnectionSettingsDto: AmplifierConnectionSettingsDto,
    @SerialName("LineoutConnection")
    val lineoutConnectionSettingsDto: LineoutConnectionSettingsDto,
    @SerialName("SubwooferConnection")
    val subwooferConnectionSettingsDto: SubwooferConnectionSettingsDto
)
