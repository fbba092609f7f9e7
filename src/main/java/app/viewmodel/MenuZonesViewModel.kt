/*
 * Keeps a local ZoneConfig copy that is read from the DSP settings repository and then updated
 * from its data-store flow. It sends only the zones the change tracker reports as changed to the
 * DSP settings manager. initViewModel should run before sendDspSettings; until the load finishes,
 * dspSettings holds the default instance. sendDspSettings stages each changed zone, then builds
 * and starts the send. revertChanges writes the tracker's initial configuration back to the
 * repository.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.AnalyticsLogger

import app.audio.connection.AmplifierConnection
import app.audio.connection.LineoutConnection
import app.audio.connection.SubwooferConnection

import app.controller.ControllerHolder

import app.dialog.DspChangeTracker

import audio.settings.SpeakerConnections
import audio.settings.ZoneConfig

import dsp.DspSettingsManager
import dsp.DspSettingsRepository

import fusion.link.remote.ui.FusionLinkApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MenuZonesViewModel : ViewModel() {
    /**
     * The IO coroutine in initViewModel writes this, and sendDspSettings reads it on the caller's
     * thread.
     */
    var dspSettings = ZoneConfig.getDefaultInstance()

    /**
     * zone is zero-based, so sendDspSettings passes 0 for zone1 through 3 for zone4. The amplifier
     * and line-out flags come from the server capabilities and are false when the capabilities are
     * null. The amplifier source is always "internal", and the subwoofer fields are copied as
     * stored.
     */
    private fun applyZoneDsp(zone: Int, dsp: SpeakerConnections) {
        DspSettingsManager.getInstance().setDspSettings(
            zone,
            AmplifierConnection(ControllerHolder.getMainControllerInstance()
                .getServerSystemCapabilities()?.hasZoneAmp(zone) == true,
                dsp.amplifierConnection.speakerType,
                "internal",
                dsp.amplifierConnection.environment,
                dsp.amplifierConnection.parallel,
                dsp.amplifierConnection.tweeter),
            LineoutConnection(ControllerHolder.getMainControllerInstance()
                .getServerSystemCapabilities()?.hasZoneLine(zone) == true,
                dsp.lineoutConnection.speakerType,
                dsp.lineoutConnection.externalAmp,
                dsp.lineoutConnection.environment,
                dsp.lineoutConnection.parallel,
                dsp.lineoutConnection.bridged,
                dsp.lineoutConnection.tweeter),
            SubwooferConnection(
                dsp.subwooferConnection.subConnected,
                dsp.subwooferConnection.speakerType,
                dsp.subwooferConnection.externalAmp,
                dsp.subwooferConnection.environment,
                dsp.subwooferConnection.parallel,
                dsp.subwooferConnection.phase,
                dsp.subwooferConnection.bridged,
                dsp.subwooferConnection.internalAmp,
                dsp.subwooferConnection.crossoverEnabled))
    }

    fun initViewModel() {
        viewModelScope.launch(Dispatchers.IO) {
            // The one-time read fills dspSettings first. The collect below then suspends for as
            // long as viewModelScope lives, so this coroutine does not finish on its own.
            dspSettings = DspSettingsRepository.getDspSettings(FusionLinkApplication.getContext())
            // Keep the local copy in sync with the stored settings
            DspSettingsRepository.getDspSettingsDataStoreFlow(FusionLinkApplication.getContext())
                .collect(object : FlowCollector<ZoneConfig?> {
                    override suspend fun emit(value: ZoneConfig?) {
                        dspSettings = value
                    }
                })
        }
    }

    fun revertChanges() {
        val dspConfiguration = DspChangeTracker.getInitialDspConfiguration()
        // When the tracker has no initial configuration, nothing is written.
        if (dspConfiguration != null) {
            viewModelScope.launch {
                DspSettingsRepository.setDspSettings(
                    FusionLinkApplication.getContext(),
                    dspConfiguration
                )
            }
        }
    }

    fun sendDspSettings() {
        AnalyticsLogger.logUnappliedDspPopup(FusionLinkApplication.getContext())
        // Each zone is staged only when its flag is set; for example, if only zone 3 changed, only
        // applyZoneDsp(2, zone3) runs.
        if (DspChangeTracker.isDspZone1Changed()) {
            applyZoneDsp(0, dspSettings.zone1.dsp)
        }
        if (DspChangeTracker.isDspZone2Changed()) {
            applyZoneDsp(1, dspSettings.zone2.dsp)
        }
        if (DspChangeTracker.isDspZone3Changed()) {
            applyZoneDsp(2, dspSettings.zone3.dsp)
        }
        if (DspChangeTracker.isDspZone4Changed()) {
            applyZoneDsp(3, dspSettings.zone4.dsp)
        }
        // The settings are built and the send is started only after all changed zones are staged.
        DspSettingsManager.getInstance().createDspSettings()
        DspSettingsManager.getInstance().startSendProcess()

        // If zone 1's subwoofer uses the internal amp (internalAmp true), this calls
        // setZone2Enabled(false).
        ControllerHolder.getMainControllerInstance()
            .getSettingsController()
            .setZone2Enabled(!dspSettings.zone1.dsp.subwooferConnection.internalAmp)
    }
}
