/*
 * Wraps a SubwooferDto under the top-level "Subwoofer" JSON key, so a profile document decodes
 * through this root type.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SubwooferRootDto(
    @SerialName("Subwoofer")
    val subwooferDto: SubwooferDto
)
