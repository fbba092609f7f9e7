/*
 * Shows the audio settings menu: rows for up to four zones, tones, max volume start, volume sync
 * and an internal amplifier switch, each shown or hidden from the audio and settings controllers'
 * capability flags. onViewCreated fills the rows, sets click listeners, may prompt to send or
 * revert unsent DSP changes, and registers the handler with the settings controller last;
 * onDestroyView unregisters it. Messages from that controller reach handleMessage, which refreshes
 * the labels and switch and drives the progress and result dialogs for sending DSP settings.
 * Clicks either navigate to a sub-screen with a zone argument or toggle the amplifier setting
 * under the app lock.
 */
package ui.audiosettings

import analytics.DialogUtils
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.controller.ControllerHolder
import app.dialog.DspChangeTracker
import app.protocol.UpdateFwResultPacket
import app.ui.binding.ZonesMenuBinding
import app.viewmodel.MenuZonesViewModel
import dsp.DspSettingsManager
import fusion.link.remote.R
import fusion.link.remote.ui.fragments.menu.MenuBaseFragment

class AudioSettingsFragment : MenuBaseFragment() {
    companion object {
        const val DEFAULT_ZONE = 0
    }

    private var binding: ZonesMenuBinding? = null
    /**
     * Main-thread handler whose callback is this fragment, so controller messages are delivered to
     * handleMessage on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val dspViewModel: MenuZonesViewModel by viewModels()
    /**
     * Keeps repeated status 1 or 2 messages from stacking more than one progress dialog; cleared
     * when either final status dismisses it.
     */
    private var progressShowing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ZonesMenuBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared so no message arrives for a view that no
        // longer exists; it pairs with the addMessageHandler call at the end of onViewCreated.
        ControllerHolder.getMainControllerInstance().settingsController.removeMessageHandler(handler)
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the amplifier state on every resume, because the setting may have changed while
        // another screen was shown.
        binding?.switchWidget?.isChecked = ControllerHolder.getMainControllerInstance().settingsController.ampsSettingEnabled
    }

    override fun handleMessage(msg: Message): Boolean {
        // The base class gets the message first; this fragment only looks at messages it left
        // unhandled, and only the label-refresh group reports the message as consumed.
        var result = super.handleMessage(msg)

        if (!result) {
            when (msg.what) {
                // Amplifier switch refresh; the message is not consumed
                8207 -> {
                    binding?.switchWidget?.isChecked = ControllerHolder.getMainControllerInstance().settingsController.ampsSettingEnabled
                }

                // Zone names and capabilities changed
                8204,
                8205,
                8206,
                16396,
                16397,
                16398,
                16399,
                -> {
                    updateZoneLabels()
                    result = true
                }

                // Progress of sending the DSP settings
                42 -> {
                    val updateResult = msg.obj as UpdateFwResultPacket
                    // Only update type 9 is acted on; other types and any other status values fall
                    // through with no UI change.
                    if (updateResult.updateType == 9) {
                        when (updateResult.status) {
                            1,
                            2,
                            -> {
                                if (!progressShowing) {
                                    DialogUtils.showDialog(
                                        activity?.supportFragmentManager,
                                        DialogUtils.createProgressDialog("Please wait", true),
                                        "dialog_please_wait"
                                    )
                                    progressShowing = true
                                }
                            }
                            8 -> {
                                DialogUtils.dismissDialog(activity?.supportFragmentManager, "dialog_please_wait")
                                progressShowing = false
                                showSendResultDialog(true)
                                // Pending changes are cleared only on success; the failure branch
                                // leaves the tracker as it is so the changes can be sent again.
                                DspChangeTracker.resetDspManager()
                            }
                            3 -> {
                                DialogUtils.dismissDialog(activity?.supportFragmentManager, "dialog_please_wait")
                                progressShowing = false
                                // On failure the send worker is stopped before the result dialog
                                // offers a retry.
                                DspSettingsManager.getInstance().stopSendWorker()
                                showSendResultDialog(false)
                            }
                        }
                    }
                }
            }
        }

        return result
    }

    override fun onClick(v: View) {
        // Every click restarts the close timer first; the navigation branches then turn it off
        // before leaving this screen.
        restartCloseTimer()

        when (v.id) {
            R.id.zone1_element -> navigateToZone(0)
            R.id.zone2_element -> navigateToZone(1)
            R.id.zone3_element -> navigateToZone(2)
            R.id.zone4_element -> navigateToZone(3)
            R.id.tones_element -> {
                disableCloseTimer()
                val bundle = Bundle()
                // Passes zone 4 as the argument, one past the 0 to 3 used by the four zone rows.
                bundle.putInt(getString(R.string.navigation_argument_zone_key), 4)
                findNavController().navigate(R.id.destination_tones_settings_fragment, bundle)
            }
            R.id.max_volume_start_element -> {
                disableCloseTimer()
                findNavController().navigate(R.id.destination_max_volume_start_setting_fragment, null)
            }
            R.id.volume_sync_element -> {
                disableCloseTimer()
                findNavController().navigate(R.id.destination_volume_zone_sync_fragment, null)
            }
            R.id.internal_amplifier_container -> {
                val mainControllerInstance = ControllerHolder.getMainControllerInstance()
                val settingsController = ControllerHolder.getMainControllerInstance().settingsController
                try {
                    // The read of the current value and the enable or disable call run while the
                    // app lock is held; finally releases the lock even if either call throws.
                    mainControllerInstance.appLock()
                    val newSetting = !settingsController.ampsSettingEnabled

                    if (newSetting) {
                        settingsController.enableAmps()
                    } else {
                        settingsController.disableAmps()
                    }

                    // The switch is set from the value just requested rather than read back from
                    // the controller; a later message refreshes it from the controller.
                    binding?.switchWidget?.isChecked = newSetting
                } finally {
                    mainControllerInstance.app_unlock()
                }
            }
            else -> super.onClick(v)
        }
    }

    /**
     * Opens the zone settings screen with the zero-based zone index, e.g. the second zone row
     * passes 1.
     */
    private fun navigateToZone(zone: Int) {
        disableCloseTimer()
        val bundle = Bundle()
        bundle.putInt(getString(R.string.navigation_argument_zone_key), zone)
        findNavController().navigate(R.id.destination_zone_settings_fragment, bundle)
    }

    override fun onViewCreated(paramView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(paramView, savedInstanceState)

        val settingsController = ControllerHolder.getMainControllerInstance().settingsController

        // Check if audio zone settings are available
        val zone1Caps = ControllerHolder.getMainControllerInstance().audioController.zone1CapabilitiesFlags
        var isAudioZoneAvailable = false

        if (zone1Caps != null) {
            // The menu counts as available when zone 1 reports balance, volume limit or subwoofer
            // support.
            isAudioZoneAvailable = zone1Caps.hasBalance() || zone1Caps.hasVolumeLimit() or zone1Caps.hasSubWoofer()
        }

        val globalCaps = ControllerHolder.getMainControllerInstance().audioController.globalZoneCapabilitiesFlags
        // It is also available when the global flags report any EQ band but zone 1 reports none,
        // the same rule updateZoneLabels uses to show the tones row; if either flag set is null
        // this rule adds nothing.
        if (globalCaps != null && (globalCaps.hasEQBass() || globalCaps.hasEQMiddle() || globalCaps.hasEQTreble())) {
            if (zone1Caps != null) {
                if (!zone1Caps.hasEQTreble() && !zone1Caps.hasEQMiddle() && !zone1Caps.hasEQBass()) {
                    isAudioZoneAvailable = true
                }
            }
        }

        // When nothing qualifies, the whole menu is replaced by the not-available text.
        if (isAudioZoneAvailable) {
            binding?.layoutMain?.visibility = View.VISIBLE
            binding?.notAvailableText?.visibility = View.GONE
        } else {
            binding?.notAvailableText?.visibility = View.VISIBLE
            binding?.layoutMain?.visibility = View.GONE
        }

        // The amplifier row is only shown if the controller has that setting, and its switch
        // starts from the current value.
        if (settingsController.hasAmpsSetting()) {
            binding?.internalAmplifierContainer?.visibility = View.VISIBLE
            binding?.switchWidget?.isChecked = settingsController.ampsSettingEnabled
        } else {
            binding?.internalAmplifierContainer?.visibility = View.GONE
        }

        updateZoneLabels()

        binding?.zone1Element?.setOnClickListener(this)
        binding?.zone2Element?.setOnClickListener(this)
        binding?.zone3Element?.setOnClickListener(this)
        binding?.zone4Element?.setOnClickListener(this)
        binding?.tonesElement?.setOnClickListener(this)
        binding?.maxVolumeStartElement?.setOnClickListener(this)
        binding?.volumeSyncElement?.setOnClickListener(this)
        binding?.internalAmplifierContainer?.setOnClickListener(this)

        dspViewModel.initViewModel()

        // When DSP changes are still unsent, a non-cancelable dialog forces a choice: send them,
        // or revert them and clear the tracker.
        if (DspChangeTracker.isNewDspConfiguration()) {
            val buildAlert = AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.TXT_Your_DSP_Settings_changes_have_not_been_sent_to_STR))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.TXT_SEND_STR)) { dialog, _ ->
                    dspViewModel.sendDspSettings()
                    dialog?.cancel()
                }
                .setNegativeButton(getString(R.string.TXT_Revert_Changes_STR)) { dialog, _ ->
                    dialog.cancel()
                    dspViewModel.revertChanges()
                    DspChangeTracker.resetDspManager()
                }

            buildAlert.show()
        }

        // Registered last, after the view, labels and listeners are ready, so incoming messages
        // find a complete UI.
        ControllerHolder.getMainControllerInstance().settingsController.addMessageHandler(handler)
    }

    /**
     * Success only offers OK; failure offers OK or a retry, and the retry may first show a trimpot
     * warning that again asks to send or revert.
     */
    private fun showSendResultDialog(isSuccess: Boolean) {
        val buildAlertDialog = AlertDialog.Builder(requireContext())

        if (isSuccess) {
            buildAlertDialog
                .setTitle(getString(R.string.TXT_SEND_DSP_SETTINGS))
                .setMessage(getString(R.string.success))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.TXT_OK_STR)) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
        } else {
            buildAlertDialog
                .setTitle(getString(R.string.TXT_SEND_DSP_SETTINGS))
                .setMessage(getString(R.string.TXT_ERROR_STR))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.TXT_OK_STR)) { dialog, _ ->
                    dialog.cancel()
                }
                .setNegativeButton(getString(R.string.TXT_TRY_AGAIN)) { dialog, _ ->
                    if (DspChangeTracker.shouldDisplayTrimpotWarningPopUp()) {
                        val buildAlert = AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.TXT_DSP_PROFILES))
                            .setMessage(getString(R.string.TXT_SEND_DSP_TRIMPOT_WARNING))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.TXT_SEND_STR)) { warningDialog, _ ->
                                dspViewModel.sendDspSettings()
                                warningDialog.cancel()
                            }
                            .setNegativeButton(getString(R.string.TXT_Revert_Changes_STR)) { warningDialog, _ ->
                                warningDialog.cancel()
                                dspViewModel.revertChanges()
                                DspChangeTracker.resetDspManager()
                            }

                        buildAlert.show()
                    } else {
                        dspViewModel.sendDspSettings()
                    }
                    dialog?.cancel()
                }
                .show()
        }
    }

    /**
     * Runs on view creation and on each zone label message, so every visibility rule here must be
     * safe to apply again.
     */
    private fun updateZoneLabels() {
        val controller = ControllerHolder.getMainControllerInstance()
        val audioController = controller.audioController
        val settingsController = controller.settingsController

        // Zone 1 always available, zones 2-4 if they exist
        binding?.zone1?.text = audioController.zone1Name

        // Check zone 2 - visible if capabilities exist and available flag is set
        val zone2Caps = audioController.zone2CapabilitiesFlags
        // A zone row needs non-null capability flags with the available flag set; a hidden row
        // keeps whatever name it last showed.
        if (zone2Caps != null && zone2Caps.isAvailable) {
            binding?.zone2?.text = audioController.zone2Name
            binding?.zone2Container?.visibility = View.VISIBLE
        } else {
            binding?.zone2Container?.visibility = View.GONE
        }

        // Check zone 3 - visible if capabilities exist and available flag is set
        val zone3Caps = audioController.zone3CapabilitiesFlags
        if (zone3Caps != null && zone3Caps.isAvailable) {
            binding?.zone3?.text = audioController.zone3Name
            binding?.zone3Container?.visibility = View.VISIBLE
        } else {
            binding?.zone3Container?.visibility = View.GONE
        }

        // Check zone 4 - visible if capabilities exist and available flag is set
        val zone4Caps = audioController.zone4CapabilitiesFlags
        if (zone4Caps != null && zone4Caps.isAvailable) {
            binding?.zone4?.text = audioController.zone4Name
            binding?.zone4Container?.visibility = View.VISIBLE
        } else {
            binding?.zone4Container?.visibility = View.GONE
        }

        // Update tones visibility
        val availableZones = ControllerHolder.getMainControllerInstance().audioController.availableZoneCount
        val tonesContainer = binding?.tonesContainer
        if (tonesContainer != null) {
            val zone1Caps = ControllerHolder.getMainControllerInstance().audioController.zone1CapabilitiesFlags
            val globalCaps = ControllerHolder.getMainControllerInstance().audioController.globalZoneCapabilitiesFlags

            var isToneVisible = false
            // Tones appear only when the global flags have at least one EQ band and zone 1 has
            // none; e.g. global bass with zone 1 treble keeps the row hidden.
            if (globalCaps != null && (globalCaps.hasEQBass() || globalCaps.hasEQMiddle() || globalCaps.hasEQTreble())) {
                if (zone1Caps != null) {
                    if (!zone1Caps.hasEQTreble() && !zone1Caps.hasEQMiddle() && !zone1Caps.hasEQBass()) {
                        isToneVisible = true
                    }
                }
            }

            tonesContainer.visibility = if (isToneVisible) View.VISIBLE else View.GONE
        }

        // Update max volume start visibility
        binding?.maxVolumeStartContainer?.visibility = if (settingsController.hasMaxVolumeStartSetting()) View.VISIBLE else View.GONE

        // Update volume sync visibility
        binding?.volumeSyncContainer?.visibility = if (!settingsController.hasVolumeSyncSetting() || availableZones == 1) View.GONE else View.VISIBLE
    }
}
