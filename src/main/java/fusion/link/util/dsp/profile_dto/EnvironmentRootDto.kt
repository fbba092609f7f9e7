/*
 * Wraps an EnvironmentDto so that it serializes under a single top-level "Environment" key.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EnvironmentRootDto(
    @SerialName("Environment")
    val environmentDto: EnvironmentDto
)
