/*
 * Holds amplifier connection settings as nullable strings for kotlinx serialization; any absent
 * field decodes to an empty string, except tweeter, which becomes the text "false".
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("AmplifierConnection")
data class AmplifierConnectionSettingsDto(
    val amplifier: String? = "",
    val connected: String? = "",
    val environment: String? = "",
    val parallel: String? = "",
    val speaker: String? = "",
    val tweeter: String? = "false"
)
