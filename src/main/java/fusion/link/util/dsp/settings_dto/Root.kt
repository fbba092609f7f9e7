/*
 * Top-level serializable container whose list of zone settings is read from or written under the
 * name Zone.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("root")
data class Root(
    @SerialName("Zone")
    val dspZoneSettingsDto: List<DspZoneSettingsDto>
)
