package app.dsp.zone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.controller.ControllerHolder
import dsp.DspSettingsRepository
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.dsp_settings.AmplifierZone
import fusion.link.util.dsp.device_objects.DspCollection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import audio.settings.SpeakerConnectionsDsl
import audio.settings.ZoneConfig
import proto.copy
import app.dialog.DspChangeTracker

/**
 * Base ViewModel for the DSP settings of one amplifier zone.
 *
 * Subclasses apply each change to [currentDspSettings] in the abstract `set...ForZone` methods;
 * this class then stores the settings and reports the zone change to [DspChangeTracker].
 */
abstract class DspSettingsBaseViewModel : ViewModel() {

    /**
     * The amplifier zone this ViewModel edits. Set by [initialize].
     */
    protected lateinit var activeZone: AmplifierZone

    /**
     * Whether the DSP settings have been loaded. The setters do nothing until this is `true`;
     * it is reset in [onCleared].
     */
    protected var isInitialized = false

    /**
     * The DSP settings of all zones, loaded in [initialize] and changed through [setDspForZone].
     */
    protected lateinit var currentDspSettings: ZoneConfig

    val speakerType: LiveData<String>
        get() = speakerTypeMutableLiveData

    /**
     * The LiveData fields are created by their factories on first access, through a synchronized
     * lazy.
     */
    protected val speakerTypeMutableLiveData: MutableLiveData<String> by lazy(SpeakerTypeLiveDataFactory)

    open val tweeter: LiveData<Boolean>
        get() = twitterMutableLiveData

    protected val twitterMutableLiveData: MutableLiveData<Boolean> by lazy(TweeterLiveDataFactory)

    val bridged: LiveData<Boolean>
        get() = bridgedMutableLiveData

    protected val bridgedMutableLiveData: MutableLiveData<Boolean> by lazy(BridgedLiveDataFactory)

    val parallel: LiveData<Boolean>
        get() = parallelMutableLiveData

    protected val parallelMutableLiveData: MutableLiveData<Boolean> by lazy(ParallelLiveDataFactory)

    val environment: LiveData<String>
        get() = environmentMutableLiveData

    protected val environmentMutableLiveData: MutableLiveData<String> by lazy(EnvironmentLiveDataFactory)

    /**
     * Part number of the external amplifier of the active zone.
     */
    open val externalAmplifier: LiveData<String>
        get() = externalAmplifierMutableLiveData

    protected val externalAmplifierMutableLiveData: MutableLiveData<String> by lazy(ExternalAmplifierLiveDataFactory)

    /**
     * Trimpot pair of caption and external amplifier part number; [DEFAULT_TRIMPOT] when none is set.
     */
    open val trimpot: LiveData<Pair<String, String>>
        get() = trimpotMutableLiveData

    protected val trimpotMutableLiveData: MutableLiveData<Pair<String, String>> by lazy(TrimpotLiveDataFactory)

    /**
     * Call this before hasTweeter, which reads activeZone and throws while it is unset.
     */
    fun initialize(activeZone: AmplifierZone) {
        this.activeZone = activeZone

        // Collection runs on the main thread until viewModelScope is cancelled; every emission replaces
        // currentDspSettings and is passed to consumeDspSettings again.
        viewModelScope.launch {
            // The DspCollection is filled before the first settings are consumed.
            withContext(Dispatchers.IO) { DspCollection.populateFromDb() }
            DspSettingsRepository.getDspSettingsDataStoreFlow(FusionLinkApplication.getContext())
                .collect { dspSettings ->
                    currentDspSettings = dspSettings
                    consumeDspSettings(dspSettings)
                    DspChangeTracker.initDspManager(dspSettings)
                    // Set only after the first settings arrive, so setters called earlier return
                    // before they touch the unset currentDspSettings.
                    isInitialized = true
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Any setter called after clearing does nothing.
        isInitialized = false
    }

    abstract fun consumeDspSettings(settings: ZoneConfig)

    /**
     * Returns false when the controller reports no capability flags for this zone.
     */
    fun hasTweeter(): Boolean {
        return ControllerHolder.getMainControllerInstance().audioController
            .getZoneCapabilitiesFlags(activeZone.value)?.hasTweeter() ?: false
    }

    open fun setTweeter(value: Boolean) {
        if (!isInitialized) return
        // Order matters: the subclass edits currentDspSettings, the result is stored, then those
        // same updated settings are reported to the tracker.
        viewModelScope.launch {
            setTweeterForZone(value)
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setTweeterForZone(tweeter: Boolean)

    open fun setBridged(value: Boolean) {
        if (!isInitialized) return
        viewModelScope.launch {
            setBridgedForZone(value)
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setBridgedForZone(value: Boolean)

    fun setParallel(value: Boolean) {
        if (!isInitialized) return
        viewModelScope.launch {
            setParallelForZone(value)
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setParallelForZone(value: Boolean)

    fun setSpeaker(partNumber: String) {
        if (!isInitialized) return
        viewModelScope.launch {
            setSpeakerForZone(partNumber)
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setSpeakerForZone(name: String)

    fun setEnvironment(value: String) {
        if (!isInitialized) return
        viewModelScope.launch {
            setEnvironmentForZone(value)
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setEnvironmentForZone(name: String)

    open fun setExternalAmplifier(partNumber: String) {
        if (!isInitialized) return

        // Set internal livedata values early so that user selected settings are shown to the user.
        // Make sure to use main thread.
        if (partNumber != "none") {
            // Assigning LiveData.value off the main thread throws, so this method must be called
            // on the main thread; the trimpot changes before the settings are stored.
            trimpotMutableLiveData.value = Pair<String, String>(
                FusionLinkApplication.getContext().getString(R.string.TXT_SETUP_AMP),
                partNumber,
            )
        } else {
            // "none" means no external amplifier and is shown as DEFAULT_TRIMPOT.
            trimpotMutableLiveData.value = DEFAULT_TRIMPOT
        }

        // Implementation in subclasses
        viewModelScope.launch {
            setExternalAmplifierForZone(partNumber)

            // Change the manager
            DspSettingsRepository.setDspSettings(FusionLinkApplication.getContext(), currentDspSettings)
            DspChangeTracker.markDspZoneChange(activeZone, currentDspSettings)
        }
    }

    abstract fun setExternalAmplifierForZone(name: String)

    /**
     * Applies [block] to the DSP settings of the active zone and replaces [currentDspSettings]
     * with the result.
     */
    fun setDspForZone(block: SpeakerConnectionsDsl.() -> Unit) {
        // copy builds a new ZoneConfig in which only the active zone's DSP is changed; the other
        // zones are carried over.
        currentDspSettings = currentDspSettings.copy {
            // Zones are picked by their position in AmplifierZone; any other position edits zone 1.
            when (activeZone.ordinal) {
                1 -> zone2 = zone2.copy { dsp = dsp.copy(block) }
                2 -> zone3 = zone3.copy { dsp = dsp.copy(block) }
                3 -> zone4 = zone4.copy { dsp = dsp.copy(block) }
                else -> zone1 = zone1.copy { dsp = dsp.copy(block) }
            }
        }
    }

    protected fun shouldMirrorSpeakerAndEnvironmnet(): Boolean {
        // Because of the != true check, a missing capabilities object also counts as mirroring;
        // the result is false only when an independent amp lineout is reported.
        return ControllerHolder.getMainControllerInstance().serverSystemCapabilities?.hasAmpLineoutIndependent() != true
    }

    companion object {
        /**
         * Trimpot value used when no external amplifier is selected.
         */
        val DEFAULT_TRIMPOT: Pair<String, String> = Pair("", "none")
    }
}
