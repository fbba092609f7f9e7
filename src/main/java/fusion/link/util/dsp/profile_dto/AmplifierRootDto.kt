/*
 * Wraps the amplifier object found under the top-level "Amplifier" key when decoding.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AmplifierRootDto(
    @SerialName("Amplifier") val amplifierDto: AmplifierDto
)
