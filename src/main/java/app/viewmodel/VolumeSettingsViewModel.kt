/*
 * Keeps five read-only state flows, one per speaker zone plus an all-zones entry, in step with the
 * audio and settings controllers, and passes user actions back to the audio controller.
 * initViewModel must run first: it registers the main-thread handler on both controllers and seeds
 * every flow from current controller values. After that, handleMessage turns each controller
 * message into a copy of one flow's value with some fields replaced. updateVolume, setCurrentZone
 * and getPreset write only to the controller; the flows change only through initViewModel or
 * handleMessage. Presets keep four zone volumes in default shared preferences, and onCleared
 * detaches the handler.
 */
package app.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.controller.ControllerHolder
import app.headunit.ZoneVolumeState
import app.protocol.IdValueRecord
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityTablet
import fusion.link.remote.ui.activity.VolumeActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each zone state carries a tag from 0 to 4: zones 1 to 4, then all zones. The tag matches the
 * controller's volumeCurrentZone values, which is how updateCurrentZoneSelection picks the single
 * current entry. The private mutable flows are written only inside this class, and the public
 * StateFlow views expose the same values read-only.
 */
class VolumeSettingsViewModel : ViewModel(), Handler.Callback {
    // MUTABLE STATE FOR ALL ZONES INFORMATION
    private val zone1MutableState = MutableStateFlow(ZoneVolumeState())
    private val zone2MutableState = MutableStateFlow(ZoneVolumeState())
    private val zone3MutableState = MutableStateFlow(ZoneVolumeState())
    private val zone4MutableState = MutableStateFlow(ZoneVolumeState())
    private val zoneAllMutableState = MutableStateFlow(ZoneVolumeState())

    // READONLY STATE FOR ALL ZONES INFORMATION
    val zone1State: StateFlow<ZoneVolumeState> = zone1MutableState.asStateFlow()
    val zone2State: StateFlow<ZoneVolumeState> = zone2MutableState.asStateFlow()
    val zone3State: StateFlow<ZoneVolumeState> = zone3MutableState.asStateFlow()
    val zone4State: StateFlow<ZoneVolumeState> = zone4MutableState.asStateFlow()
    val zoneAllState: StateFlow<ZoneVolumeState> = zoneAllMutableState.asStateFlow()

    /**
     * Bound to the main looper with this view model as its callback, so every controller message
     * reaches handleMessage and writes the flows on the main thread. This same instance must be
     * passed to removeMessageHandler in onCleared.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Highest limit of the four zones, read fresh from the controller on each access rather than
     * from the flows. For limits 20, 24, 18 and 30 it yields 30. It serves as the all-zones slider
     * limit.
     */
    private val maxZoneVolumeLimit: Int?
        get() {
            val audioController = ControllerHolder.getMainControllerInstance().audioController
            val limits = listOf(
                audioController.getZoneVolumeLimit(0).toInt(),
                audioController.getZoneVolumeLimit(1).toInt(),
                audioController.getZoneVolumeLimit(2).toInt(),
                audioController.getZoneVolumeLimit(3).toInt()
            )
            return limits.maxOrNull()
        }

    /**
     * Zone 1 is left out, so the all-zones entry counts as enabled only if zone 2, 3 or 4 is. It
     * reads the flows, so those must be updated before this is read.
     */
    private val isAnyZoneEnabled: Boolean
        get() = zone2State.value.enabled || zone3State.value.enabled || zone4State.value.enabled

    /**
     * Values 0 to 4 go to the controller's volumeCurrentZone unchanged, and any other value is
     * ignored. The flows' currentZone flags are not touched here.
     */
    fun setCurrentZone(zone: Byte) {
        when (zone) {
            0.toByte() -> ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone =
                zone

            1.toByte() -> ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone =
                zone

            2.toByte() -> ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone =
                zone

            3.toByte() -> ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone =
                zone

            4.toByte() -> ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone =
                zone
        }
    }

    /**
     * The slider value is truncated toward zero and then narrowed to a byte, so 23.7 becomes 23,
     * while 200 would wrap to -56. Index 4 sets the all-zones volume, and indices outside 0 to 4
     * do nothing.
     */
    fun updateVolume(volume: Float, zone: Byte) {
        when (zone) {
            0.toByte() -> ControllerHolder.getMainControllerInstance().audioController.zone1Volume =
                volume.toInt().toByte()

            1.toByte() -> ControllerHolder.getMainControllerInstance().audioController.zone2Volume =
                volume.toInt().toByte()

            2.toByte() -> ControllerHolder.getMainControllerInstance().audioController.zone3Volume =
                volume.toInt().toByte()

            3.toByte() -> ControllerHolder.getMainControllerInstance().audioController.zone4Volume =
                volume.toInt().toByte()

            4.toByte() -> ControllerHolder.getMainControllerInstance().audioController.zoneAllVolume =
                volume.toInt().toByte()
        }
    }

    /**
     * Loads a stored preset into the controller's four zone volumes. Only the zone 1 key decides
     * whether the preset exists. If another zone's key is missing, that zone falls back to its
     * current controller volume and keeps its level. Unknown preset ids do nothing, and the
     * all-zones volume is never restored.
     */
    fun getPreset(presetId: String, context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val audioController = ControllerHolder.getMainControllerInstance().audioController
        if (presetId.equals("FIRST_PRESET_KEY")) {
            if (sp.contains("volume_preset_1_zone_1")) {
                val zone1 = sp.getInt(
                    "volume_preset_1_zone_1",
                    audioController.zone1Volume.toInt()
                )
                val zone2 = sp.getInt(
                    "volume_preset_1_zone_2",
                    audioController.zone2Volume.toInt()
                )
                val zone3 = sp.getInt(
                    "volume_preset_1_zone_3",
                    audioController.zone3Volume.toInt()
                )
                val zone4 = sp.getInt(
                    "volume_preset_1_zone_4",
                    audioController.zone4Volume.toInt()
                )
                // Stored ints are narrowed to bytes, as the controller holds them.
                audioController.zone1Volume = zone1.toByte()
                audioController.zone2Volume = zone2.toByte()
                audioController.zone3Volume = zone3.toByte()
                audioController.zone4Volume = zone4.toByte()
            } else Toast.makeText(
                context,
                R.string.TXT_NO_VOLUME_PRESET_SAVE,
                Toast.LENGTH_LONG
            ).show()
        } else if (presetId.equals("SECOND_PRESET_KEY")) {
            if (sp.contains("volume_preset_2_zone_1")) {
                val zone1 = sp.getInt(
                    "volume_preset_2_zone_1",
                    audioController.zone1Volume.toInt()
                )
                val zone2 = sp.getInt(
                    "volume_preset_2_zone_2",
                    audioController.zone2Volume.toInt()
                )
                val zone3 = sp.getInt(
                    "volume_preset_2_zone_3",
                    audioController.zone3Volume.toInt()
                )
                val zone4 = sp.getInt(
                    "volume_preset_2_zone_4",
                    audioController.zone4Volume.toInt()
                )
                audioController.zone1Volume = zone1.toByte()
                audioController.zone2Volume = zone2.toByte()
                audioController.zone3Volume = zone3.toByte()
                audioController.zone4Volume = zone4.toByte()
            } else Toast.makeText(
                context,
                R.string.TXT_NO_VOLUME_PRESET_SAVE,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Stores the four zone volumes last reported into the flows, not the controller's fields,
     * under per-preset keys. The all-zones volume is not saved. apply writes asynchronously, so
     * the toast can show before the values reach disk. Unknown preset ids write nothing and show
     * no toast.
     */
    fun savePreset(presetId: String, context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        if (presetId.equals("FIRST_PRESET_KEY")) {
            editor.putInt("volume_preset_1_zone_1", zone1State.value.volume)
                .apply()
            editor.putInt("volume_preset_1_zone_2", zone2State.value.volume)
                .apply()
            editor.putInt("volume_preset_1_zone_3", zone3State.value.volume)
                .apply()
            editor.putInt("volume_preset_1_zone_4", zone4State.value.volume)
                .apply()
            editor.apply()
            Toast.makeText(context, R.string.TXT_VOLUME_PRESET_SAVED, Toast.LENGTH_LONG)
                .show()
        } else if (presetId.equals("SECOND_PRESET_KEY")) {
            editor.putInt("volume_preset_2_zone_1", zone1State.value.volume)
                .apply()
            editor.putInt("volume_preset_2_zone_2", zone2State.value.volume)
                .apply()
            editor.putInt("volume_preset_2_zone_3", zone3State.value.volume)
                .apply()
            editor.putInt("volume_preset_2_zone_4", zone4State.value.volume)
                .apply()
            editor.apply()
            Toast.makeText(context, R.string.TXT_VOLUME_PRESET_SAVED, Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Restarts the close timer only on the screen that owns it for this device type:
     * VolumeActivity on phones, MainActivityTablet on tablets. Any other context, or a screen that
     * does not match the device type, does nothing.
     */
    fun restartTimer(context: Context) {
        if (context is VolumeActivity && !FusionLinkApplication.isTablet()) (context as VolumeActivity).restartCloseTimer() else if (context is MainActivityTablet && FusionLinkApplication.isTablet()) {
            (context as MainActivityTablet).restartCloseTimer()
        }
    }

    /**
     * Until this runs, the flows hold default ZoneVolumeState values and no controller messages
     * arrive. It registers the shared handler on both controllers, then copies current controller
     * values into each flow.
     */
    fun initViewModel() {
        ControllerHolder.getMainControllerInstance().apply {
            audioController?.addMessageHandler(handler)
            settingsController?.addMessageHandler(handler)

            // Zone 1 is always enabled. The other zones fall back to an empty name, volume 0 and
            // limit 24 when the controller value is null.
            zone1MutableState.value = ZoneVolumeState().copy(
                tag = 0,
                zoneName = audioController.zone1Name ?: "",
                enabled = true,
                currentZone = audioController.volumeCurrentZone == 0.toByte(),
                volume = audioController.zone1Volume.toInt(),
                volumeLimit = audioController.getZoneVolumeLimit(0).toInt()
            )

            zone2MutableState.value = ZoneVolumeState().copy(
                tag = 1,
                zoneName = audioController?.zone2Name ?: "",
                enabled = settingsController.zone2Enabled,
                currentZone = audioController.volumeCurrentZone == 1.toByte(),
                volume = audioController?.zone2Volume?.toInt() ?: 0,
                volumeLimit = audioController?.getZoneVolumeLimit(1)?.toInt() ?: 24
            )
            // Zones 3 and 4 are enabled only when both the settings flag and their line-level
            // control flag are set.
            zone3MutableState.value = ZoneVolumeState().copy(
                tag = 2,
                zoneName = audioController?.zone3Name ?: "",
                enabled = settingsController.zone3Enabled && audioController.zone3LineLevelControl,
                currentZone = audioController.volumeCurrentZone == 2.toByte(),
                volume = audioController?.zone3Volume?.toInt() ?: 0,
                volumeLimit = audioController?.getZoneVolumeLimit(2)?.toInt() ?: 24
            )
            zone4MutableState.value = ZoneVolumeState().copy(
                tag = 3,
                zoneName = audioController?.zone4Name ?: "",
                enabled = settingsController.zone4Enabled && audioController.zone4LineLevelControl,
                currentZone = audioController.volumeCurrentZone == 3.toByte(),
                volume = audioController?.zone4Volume?.toInt() ?: 0,
                volumeLimit = audioController?.getZoneVolumeLimit(3)?.toInt() ?: 24
            )
            // Seeded last because isAnyZoneEnabled reads the zone 2 to 4 flows set just above;
            // seeding it earlier would use their default values. Its limit is the largest zone
            // limit, with 24 as the fallback.
            zoneAllMutableState.value = ZoneVolumeState().copy(
                tag = 4,
                enabled = isAnyZoneEnabled,
                currentZone = audioController.volumeCurrentZone == 4.toByte(),
                volume = audioController.zoneAllVolume.toInt(),
                volumeLimit = maxZoneVolumeLimit ?: 24
            )
        }
    }

    /**
     * Detaches the handler from both controllers so they stop delivering messages to a view model
     * that is gone.
     */
    override fun onCleared() {
        super.onCleared()
        ControllerHolder.getMainControllerInstance()?.audioController?.removeMessageHandler(handler)
        ControllerHolder.getMainControllerInstance()?.settingsController?.removeMessageHandler(handler)

    }

    /**
     * Maps each controller message code to one state update and ignores unknown codes. Each branch
     * casts msg.obj to the type it expects and throws if the payload has another type. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        val audioController = ControllerHolder.getMainControllerInstance().audioController
        when (msg.what) {
            16385 -> updateCurrentZoneSelection(msg.obj as Byte)
            16396 -> updateZoneName(msg.obj as String, 0)
            16397 -> updateZoneName(msg.obj as String, 1)
            16398 -> updateZoneName(msg.obj as String, 2)
            16399 -> updateZoneName(msg.obj as String, 3)
            16387 -> updateZoneVolume(msg.obj as Byte, 0)
            16388 -> updateZoneVolume(msg.obj as Byte, 1)
            16389 -> updateZoneVolume(msg.obj as Byte, 2)
            16390 -> updateZoneVolume(msg.obj as Byte, 3)
            16391 -> updateZoneVolume(
                msg.obj as Byte,
                4
            )

            // A payload byte of 0 is read as enabled. 16409 updates zone 3 and 16410 updates zone
            // 4.
            16409 -> updateZoneEnabled(
                ((msg.obj as Byte) == 0.toByte()),
                2
            )

            16410 -> updateZoneEnabled(
                ((msg.obj as Byte) == 0.toByte()),
                3
            )

            // These messages carry an IdValueRecord whose value 1 means enabled. Codes 8204 to
            // 8206 map to indices 1 to 3, that is zones 2 to 4.
            8204 -> updateLineLevel(
                ((msg.obj as IdValueRecord).value == 1L),
                1
            )

            8205 -> updateLineLevel(
                ((msg.obj as IdValueRecord).value == 1L),
                2
            )

            8206 -> updateLineLevel(
                ((msg.obj as IdValueRecord).value == 1L),
                3
            )

            // Limit messages ignore msg.obj and read the new limit from the controller.
            16411 -> updateZoneVolumeLimit(
                audioController.getZoneVolumeLimit(0),
                0
            )

            16412 -> updateZoneVolumeLimit(
                audioController.getZoneVolumeLimit(1),
                1
            )

            16413 -> updateZoneVolumeLimit(
                audioController.getZoneVolumeLimit(2),
                2
            )

            16414 -> updateZoneVolumeLimit(
                audioController.getZoneVolumeLimit(3),
                3
            )
        }
        return false
    }

    /**
     * Marks as current only the entry whose tag equals the given index and clears the rest. For 2,
     * only zone 3 is current. An index outside 0 to 4 leaves every entry unmarked.
     */
    private fun updateCurrentZoneSelection(currentZone: Byte) {
        zone1MutableState.value = zone1State.value.copy(
            currentZone = zone1State.value.tag == currentZone
        )
        zone2MutableState.value = zone2State.value.copy(
            currentZone = zone2State.value.tag == currentZone
        )
        zone3MutableState.value = zone3State.value.copy(
            currentZone = zone3State.value.tag == currentZone
        )
        zone4MutableState.value = zone4State.value.copy(
            currentZone = zone4State.value.tag == currentZone
        )
        zoneAllMutableState.value = zoneAllState.value.copy(
            currentZone = zoneAllState.value.tag == currentZone
        )
    }

    private fun updateZoneName(zoneName: String, zoneIndex: Byte) {
        when (zoneIndex) {
            0.toByte() -> zone1MutableState.value =
                zone1State.value.copy(zoneName = zoneName)

            1.toByte() -> zone2MutableState.value =
                zone2State.value.copy(zoneName = zoneName)

            2.toByte() -> zone3MutableState.value =
                zone3State.value.copy(zoneName = zoneName)

            3.toByte() -> zone4MutableState.value =
                zone4State.value.copy(zoneName = zoneName)
        }
    }

    /**
     * Index 4, and any index outside 0 to 3, goes to the all-zones entry. A negative byte stays
     * negative after toInt, so -56 is stored as -56.
     */
    private fun updateZoneVolume(volume: Byte, zoneIndex: Byte) {
        when (zoneIndex) {
            0.toByte() -> zone1MutableState.value =
                zone1State.value.copy(volume = volume.toInt())

            1.toByte() -> zone2MutableState.value =
                zone2State.value.copy(volume = volume.toInt())

            2.toByte() -> zone3MutableState.value =
                zone3State.value.copy(volume = volume.toInt())

            3.toByte() -> zone4MutableState.value =
                zone4State.value.copy(volume = volume.toInt())

            else -> zoneAllMutableState.value =
                zoneAllState.value.copy(volume = volume.toInt())
        }
    }

    /**
     * After one zone is updated, the all-zones limit is recomputed from all four controller
     * limits. Lowering the highest zone therefore lowers it too: limits 20, 24, 18, 30 changing to
     * 20, 24, 18, 22 take it from 30 to 24.
     */
    private fun updateZoneVolumeLimit(limit: Byte, zoneIndex: Byte) {
        when (zoneIndex) {
            0.toByte() -> zone1MutableState.value =
                zone1State.value.copy(volumeLimit = limit.toInt())

            1.toByte() -> zone2MutableState.value =
                zone2State.value.copy(volumeLimit = limit.toInt())

            2.toByte() -> zone3MutableState.value =
                zone3State.value.copy(volumeLimit = limit.toInt())

            3.toByte() -> zone4MutableState.value =
                zone4State.value.copy(volumeLimit = limit.toInt())
        }
        zoneAllMutableState.value = zoneAllState.value.copy(
            volumeLimit = maxZoneVolumeLimit ?: 24
        )
    }

    /**
     * Index 2 updates zone 3, and every other index updates zone 4. The message flag is combined
     * with the settings flag, so a zone disabled in settings stays disabled. Afterwards the
     * all-zones entry and the current-zone marks are derived again.
     */
    private fun updateZoneEnabled(enabled: Boolean, zoneIndex: Byte) {
        val settingsController = ControllerHolder.getMainControllerInstance().settingsController

        when (zoneIndex) {
            2.toByte() -> zone3MutableState.value = zone3State.value.copy(
                enabled = enabled && settingsController.zone3Enabled
            )

            else -> zone4MutableState.value = zone4State.value.copy(
                enabled = enabled && settingsController.zone4Enabled
            )
        }
        // Must follow the zone update above, because isAnyZoneEnabled reads the flow that was just
        // changed.
        zoneAllMutableState.value = zoneAllState.value.copy(enabled = isAnyZoneEnabled)
        updateCurrentZoneSelection(ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone)
    }

    /**
     * Zone 2 takes the flag as given, while zones 3 and 4 also need their line-level control flag.
     * An index outside 1 to 3 changes no zone but still updates the all-zones entry and the
     * current-zone marks.
     */
    private fun updateLineLevel(enabled: Boolean, zoneIndex: Byte) {
        val audioController = ControllerHolder.getMainControllerInstance().audioController
        when (zoneIndex) {
            1.toByte() -> zone2MutableState.value = zone2State.value.copy(
                enabled = enabled,
                currentZone = zone2State.value.tag == zoneIndex
            )

            2.toByte() -> zone3MutableState.value = zone3State.value.copy(
                enabled = enabled && audioController.zone3LineLevelControl,
                currentZone = zone3State.value.tag == zoneIndex
            )

            3.toByte() -> zone4MutableState.value = zone4State.value.copy(
                enabled = enabled && audioController.zone4LineLevelControl,
                currentZone = zone4State.value.tag == zoneIndex
            )
        }
        zoneAllMutableState.value = zoneAllState.value.copy(enabled = isAnyZoneEnabled)
        // Sets every entry's currentZone again from the controller's current zone, replacing the
        // currentZone value written in the copy above.
        updateCurrentZoneSelection(ControllerHolder.getMainControllerInstance().audioController.volumeCurrentZone)
    }
}

/**
 * A copy of the zone state with the named values changed, as the volume view models update their
 * flows.
 */
internal fun ZoneVolumeState.copy(
    tag: Byte = this.tag,
    zoneName: String = this.zoneName,
    enabled: Boolean = this.enabled,
    currentZone: Boolean = this.currentZone,
    volume: Int = this.volume,
    volumeLimit: Int = this.volumeLimit
) = ZoneVolumeState(tag, zoneName, enabled, currentZone, volume, volumeLimit)
