package fusion.link.remote.ui.fragments

import androidx.compose.runtime.State

/**
 * The action to commit the new volume held by the given state.
 */
class VolumeCommitAction(
    private val fragment: MainFragmentPhone,
    private val state: State<Float>
) : () -> Unit {
    /**
     * Always sends the final value, even a step the slider listener skipped, then clears the flag.
     */
    override fun invoke() {
        val newValue = state.value
        fragment.updateCurrentZoneVolume(newValue)
        fragment.volumeInitialized = false
    }
}
