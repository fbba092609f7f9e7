/*
 * Holds one line-out connection's settings as nullable strings, mapped by kotlinx.serialization.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields default to empty strings, except tweeter, which defaults to the text false.
 */
@Keep
@Serializable
@SerialName("LineoutConnection")
data class LineoutConnectionSettingsDto(
    val amplifier:String? = "",
    val bridged:String? = "",
    val connected:String? = "",
    val environment:String? = "",
    val parallel:String? = "",
    val speaker:String? = "",
    val tweeter:String?= "false"
)
