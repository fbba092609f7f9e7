package fusion.link.remote.ui.fragments

import kotlin.math.abs

/**
 * Responsible for updating the fragment's zone volume values as the value changes.
 */
class VolumeSliderListener(private val fragment: MainFragmentPhone) : (Float) -> Unit {
    override fun invoke(newValue: Float) {
        fragment.volumeInitialized = true

        // Only whole-number changes are sent. 10.2 to 10.9 is not sent, while 10.9 to 11.0 is.
        if (abs(newValue.toInt() - fragment.zoneVolumeFlow.value.toInt()) >= 1) {
            fragment.updateCurrentZoneVolume(newValue)
        }
        // The flow always holds the latest raw value.
        fragment.zoneVolumeFlow.value = newValue.toFloat()
    }
}
