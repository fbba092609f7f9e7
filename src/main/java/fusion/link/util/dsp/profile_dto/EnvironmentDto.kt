/*
 * Decodes an environment record whose capitalized JSON key "Filter" maps to a list of Filter
 * entries, while the other three keys match their property names.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EnvironmentDto(
    @Keep
    val description: String,
    @SerialName("Filter")
    @Keep
    val filter: List<Filter> ,
    @Keep
    val name: String,
    @Keep
    val version: String
)
