/*
 * Shows and edits the subwoofer connection of the active amplifier zone. consumeDspSettings takes
 * that zone's subwooferConnection from a ZoneConfig, looks up the speaker, environment and
 * amplifier codes in DspCollection, and posts the results to LiveData, some of it inherited from
 * the base view model. Every setter edits the connection through updateSubwooferConnection, which
 * rebuilds it inside setDspForZone. setCrossover, setPhase, setSubwooferConnected and
 * setInternalAmplifierConfiguration return early unless isInitialized is true. Otherwise they save
 * currentDspSettings through DspSettingsRepository in viewModelScope and record the zone change in
 * DspChangeTracker.
 */
package app.dsp.zone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.controller.ControllerHolder
import app.dialog.DspChangeTracker
import audio.settings.SubwooferSettingsDsl
import audio.settings.ZoneConfig
import dsp.DspSettingsRepository
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.dsp_settings.AmplifierZone
import fusion.link.util.dsp.device_objects.DspCollection
import kotlinx.coroutines.launch

class SubwooferAmplifierDspViewModel : DspSettingsBaseViewModel() {
    /**
     * Backing LiveData for the subwoofer-only fields hold false or an empty string until
     * consumeDspSettings posts values, and postValue delivers them to observers on the main thread
     * later.
     */
    private val subwooferConnectedData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    private val phaseData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }

    private val internalAmplifierData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    private val crossoverData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    override fun consumeDspSettings(dspSettings: ZoneConfig) {
        // Any zone other than 2, 3 or 4 reads zone 1's subwoofer connection.
        val subwooferConnection = when (activeZone) {
            AmplifierZone.ZONE_2 -> dspSettings.zone2.dsp.subwooferConnection
            AmplifierZone.ZONE_3 -> dspSettings.zone3.dsp.subwooferConnection
            AmplifierZone.ZONE_4 -> dspSettings.zone4.dsp.subwooferConnection
            else -> dspSettings.zone1.dsp.subwooferConnection
        }

        val speakerType = subwooferConnection.speakerType
        val subwoofer = DspCollection.SubwooferCollection
            .getSubwooferForPartNumber(speakerType)
        // A part number with no match in the collection posts nothing, so observers keep the last
        // speaker name.
        subwoofer?.let { speakerTypeMutableLiveData.postValue(it.modelName) }

        val environment = subwooferConnection.environment
        val environmentChoice = DspCollection.EnvironmentCollection
            .getEnvironmentForValue(environment)
        environmentChoice?.let { environmentMutableLiveData.postValue(it.name) }

        val externalAmp = subwooferConnection.externalAmp
        val amplifier = DspCollection.AmplifierCollection.getAmplifierForPartNumber(externalAmp)
        amplifier?.let {
            externalAmplifierMutableLiveData.postValue(it.modelName)
            trimpotMutableLiveData.postValue(
                if (it.partNumber != "none" && !it.isTuneFree) {
                    Pair(
                        FusionLinkApplication.getContext().getString(R.string.TXT_SETUP_AMP),
                        it.partNumber
                    )
                } else {
                    DEFAULT_TRIMPOT
                }
            )
        }

        parallelMutableLiveData.postValue(subwooferConnection.parallel)
        bridgedMutableLiveData.postValue(subwooferConnection.bridged)
        phaseData.postValue(subwooferConnection.phase)
        subwooferConnectedData.postValue(subwooferConnection.subConnected)
        internalAmplifierData.postValue(subwooferConnection.internalAmp)
        // The stored crossover is a string, and only "average" shows as enabled. "blended" or any
        // other value shows as false.
        crossoverData.postValue(subwooferConnection.crossoverEnabled == "average")
    }

    val crossover: LiveData<Boolean>
        get() = crossoverData

    val internalAmplifierConfiguration: LiveData<Boolean>
        get() = internalAmplifierData

    val phase: LiveData<String>
        get() = phaseData

    val subwooferConnected: LiveData<Boolean>
        get() = subwooferConnectedData

    /**
     * Reads capability flags for the active zone from the main controller. If the flags are
     * absent, the result is false.
     */
    fun hasCrossover(): Boolean {
        return ControllerHolder.getMainControllerInstance()
            .audioController
            .getZoneCapabilitiesExtFlags(activeZone.value)?.hasCrossoverType ?: false
    }

    fun hasInternalAmplifierConfig(): Boolean {
        return ControllerHolder.getMainControllerInstance()
            .audioController
            .getZoneCapabilitiesFlags(activeZone.value)?.hasSubOnAmp() ?: false
    }

    /**
     * These override setters only rebuild the connection. Unlike setCrossover and the other public
     * setters here, they neither save the settings nor mark a change themselves.
     */
    override fun setBridgedForZone(bridged: Boolean) = updateSubwooferConnection {
        this.setBridged(bridged)
    }

    fun setCrossover(enabled: Boolean) {
        // Maps the switch to the stored strings: true becomes "average" and false becomes
        // "blended", the reverse of the check in consumeDspSettings.
        val crossoverEnabled = if (enabled) "average" else "blended"

        // Before the base has loaded settings, the call is dropped and nothing is changed or
        // saved.
        if (!isInitialized) {
            return
        }

        viewModelScope.launch {
            updateSubwooferConnection { this.setCrossoverEnabled(crossoverEnabled) }

            // The save and the change mark run after the update in the same coroutine, so they
            // come later in call order than the edit.
            DspSettingsRepository.setDspSettings(
                FusionLinkApplication.getContext(),
                currentDspSettings
            )
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    override fun setEnvironmentForZone(value: String) = updateSubwooferConnection {
        setEnvironment(value)
    }

    override fun setExternalAmplifierForZone(partNumber: String) = updateSubwooferConnection {
        setExternalAmp(partNumber)
    }

    fun setInternalAmplifierConfiguration(enabled: Boolean) {
        if (!isInitialized) {
            return
        }

        viewModelScope.launch {
            updateSubwooferConnection {
                setInternalAmp(enabled)
            }
            // Enabling keeps the current connection as a backup and resets its fields to defaults.
            // Disabling hands the zone to SubwooferBackupRestore, which reads that backup back.
            if (enabled) {
                setDefaultValuesInInternalAmpConfiguration()
            } else {
                restoreValuesWhenNotInInternalAmpConfiguration()
            }

            DspSettingsRepository.setDspSettings(
                FusionLinkApplication.getContext(),
                currentDspSettings
            )
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    override fun setParallelForZone(parallel: Boolean) = updateSubwooferConnection {
        this.setParallel(parallel)
    }

    fun setPhase(value: String) {
        if (!isInitialized) {
            return
        }

        viewModelScope.launch {
            updateSubwooferConnection { this.setPhase(value) }

            DspSettingsRepository.setDspSettings(
                FusionLinkApplication.getContext(),
                currentDspSettings
            )
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    override fun setSpeakerForZone(partNumber: String) = updateSubwooferConnection {
        setSpeakerType(partNumber)
    }

    fun setSubwooferConnected(connected: Boolean) {
        if (!isInitialized) {
            return
        }

        viewModelScope.launch {
            updateSubwooferConnection { setSubConnected(connected) }

            DspSettingsRepository.setDspSettings(
                FusionLinkApplication.getContext(),
                currentDspSettings
            )
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    /**
     * Does nothing, because the subwoofer connection is left untouched for tweeter changes.
     */
    override fun setTweeterForZone(tweeter: Boolean) {}

    private fun setDefaultValuesInInternalAmpConfiguration() {
        setDspForZone {
            // The current connection is kept as the 2.1 backup that
            // restoreValuesWhenNotInInternalAmpConfiguration reads back; the connection itself
            // gets the same defaults that restore falls back to for empty backup fields.
            subwooferConnection21Backup = subwooferConnection
            // Builds from the current connection's builder. Fields not set below, such as
            // subConnected, internalAmp and crossoverEnabled, keep what the builder carries, so
            // the new internalAmp value survives.
            subwooferConnection = SubwooferSettingsDsl(subwooferConnection.toBuilder(), null).apply {
                setSpeakerType("none")
                setEnvironment("none")
                setExternalAmp("none")
                setParallel(false)
                setBridged(false)
                setPhase("0")
            }._build()
        }
    }

    private fun restoreValuesWhenNotInInternalAmpConfiguration() {
        // Runs inside setDspForZone, so the restore acts on the active zone's DSP settings.
        setDspForZone { SubwooferBackupRestore.INSTANCE.invoke(this) }
    }

    /**
     * Every connection edit passes through here. It applies the block to a builder made from the
     * current connection, then assigns the built result inside setDspForZone, which targets the
     * active zone.
     */
    private fun updateSubwooferConnection(block: SubwooferSettingsDsl.() -> Unit) {
        setDspForZone {
            subwooferConnection = SubwooferSettingsDsl(subwooferConnection.toBuilder(), null).apply(block)._build()
        }
    }
}
