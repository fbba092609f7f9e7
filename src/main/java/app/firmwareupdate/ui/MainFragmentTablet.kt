package app.firmwareupdate.ui

import android.app.AlertDialog
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import analytics.BetaEsnPolicy
import analytics.UpdateManager
import app.controller.ControllerHolder
import app.dsp.getDspUpdates
import app.ui.listeners.DialogClickListener
import fusion.link.remote.R
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.launch
import update.Update
import kotlin.math.absoluteValue

class MainFragmentTablet : Fragment() {

    object VolumeUpAction : () -> Unit {
        override fun invoke() {
            ControllerHolder.mainControllerInstance.audioController.volumeIncrease()
        }
    }

    object VolumeDownAction : () -> Unit {
        override fun invoke() {
            ControllerHolder.mainControllerInstance.audioController.volumeDecrease()
        }
    }

    private class ZoneVolumeChangeAction(
        private val fragment: MainFragmentTablet
    ) : (Float) -> Unit {

        override fun invoke(newVolume: Float) {
            fragment.volumeChanging = true
            // The volume is sent only when its truncated integer changes: 3.2 to 3.9 sends
            // nothing, 3.9 to 4.1 sends 4.1. The local value is stored on every step.
            if ((newVolume.toInt() - fragment.mutableCurrentVolume.value.toInt()).absoluteValue >= 1) {
                fragment.updateCurrentZoneVolume(newVolume)
            }
            fragment.mutableCurrentVolume.value = newVolume
        }
    }

    private class ZoneVolumeResetAction(
        private val fragment: MainFragmentTablet,
        private val volume: State<Float>
    ) : () -> Unit {

        override fun invoke() {
            val v = volume.value
            // Sends the final value even if the drag never crossed an integer, then clears the
            // flag set on each change.
            fragment.updateCurrentZoneVolume(v)
            fragment.volumeChanging = false
        }
    }

    private inner class SelveVelListener : UpdateManager.UpdateCheckListener() {
        override fun onUpdateFound(update: Update, backgroundCheck: Int) {
            when (backgroundCheck) {
                // Only background check type 3 is handled. Other values do nothing.
                3 -> lifecycleScope.launch {
                    // Wait until the fragment has reached at least the CREATED state
                    lifecycle.withCreated { }
                    getDspUpdates(UpdateDatabase.getInstance().downloadedUpdatesDao)
                        ?.collect { pair ->
                            pair ?: return@collect

                            // "-00" compares against the first element of the pair and "-01"
                            // against the second. Other part numbers, or a missing entry, skip
                            // this emission.
                            val version = when (update.partNumber) {
                                "006-D7397-00" -> pair.first?.version
                                "006-D7397-01" -> pair.second?.version
                                else -> null
                            } ?: return@collect

                            // The dialog also appears when the stored version is equal or newer if
                            // either beta policy forces it.
                            if (version.toDouble() < update.version ||
                                BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(requireContext()) ||
                                BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(requireContext())
                            ) {
                                showSelveVelDialog(update)
                            }
                        }
                }
            }
        }

        override fun onUpdateCheckError(errorType: Int, backgroundCheck: Int) {

        }

        private fun showSelveVelDialog(update: Update) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.TXT_DSP_Profile_Update_STR)
                setMessage(
                    String.format(
                        requireContext().getString(R.string.TXT_There_is_a_new_DSP_profile_available_version_STR),
                        update.versionString
                    )
                )
                setPositiveButton(
                    R.string.TXT_DOWNLOAD_NOW,
                    SettingsDialogClickListener(1, this@MainFragmentTablet)
                )
                setNegativeButton(R.string.TXT_CANCEL_STR, DialogClickListener(4))
                // The user must pick a button. The shown dialog is kept in activeDialogsList.
                setCancelable(false)
            }.also { activeDialogsList.add(it.show()) }
        }
    }
}
