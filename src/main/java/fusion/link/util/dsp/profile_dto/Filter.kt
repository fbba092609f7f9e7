/*
 * Maps one serialized filter record and keeps every value as a raw string; only db_per_octave and
 * sub_type have keys that differ from their property names.
 */
package fusion.link.util.dsp.profile_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Filter(
    val active: String,
    val boost: String,
    @SerialName("db_per_octave")
    val dbPerOctave: String,
    val f0: String,
    val number: String,
    val post: String,
    val pre: String,
    val q: String,
    val slope: String,
    @SerialName("sub_type")
    val subType: String,
    val type: String
)
