/*
 * Top-level serializable wrapper whose only field holds the Root settings.
 */
package fusion.link.util.dsp.settings_dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DspSettingsDto(
    val root: Root
)
