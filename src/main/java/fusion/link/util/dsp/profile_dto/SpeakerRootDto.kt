/*
 * Wraps the top-level "Speaker" object so that a whole profile document decodes into one
 * SpeakerDto.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SpeakerRootDto(
    @SerialName("Speaker")
    val speakerDto: SpeakerDto,
)
