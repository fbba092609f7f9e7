/*
 * Keeps one observable volume state per zone for four audio zones and keeps it in step with the
 * shared main controller. initViewModel registers a main-thread Handler with the audio and
 * settings controllers and seeds every state from the controller's current values. handleMessage
 * then turns each incoming message into a copy of the matching state, changing its level, name,
 * enabled flag or selected zone. The UI writes changes back through setSubLevelCurrentZone and
 * updateSubLevelVolume. onCleared unregisters the handler.
 */
package app.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.ViewModel
import app.controller.ControllerHolder
import app.headunit.ZoneVolumeState
import app.protocol.IdValueRecord
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityTablet
import fusion.link.remote.ui.activity.VolumeActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VolumeViewModel : ViewModel(), Handler.Callback {
    /**
     * Bound to the main looper, so handleMessage and every state write below run on the main
     * thread. It is passed to both controllers in initViewModel and removed in onCleared.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * Zones are held by position. Zone 1 gets tag 0, up to zone 4 with tag 3, once initViewModel
     * has run; every tag switch below relies on that mapping.
     */
    private val _zone1State = MutableStateFlow(ZoneVolumeState())
    private val _zone2State = MutableStateFlow(ZoneVolumeState())
    private val _zone3State = MutableStateFlow(ZoneVolumeState())
    private val _zone4State = MutableStateFlow(ZoneVolumeState())

    /**
     * Read-only views for the UI, so only this class can replace the zone states.
     */
    val zone1State: StateFlow<ZoneVolumeState> = _zone1State.asStateFlow()
    val zone2State: StateFlow<ZoneVolumeState> = _zone2State.asStateFlow()
    val zone3State: StateFlow<ZoneVolumeState> = _zone3State.asStateFlow()
    val zone4State: StateFlow<ZoneVolumeState> = _zone4State.asStateFlow()

    /**
     * Only zones 3 and 4 pass through here. Tag 2 updates zone 3 and any other tag updates zone 4.
     * The flag is true only when the message enables the zone, the zone reports a subwoofer
     * capability and the settings controller has the zone enabled.
     */
    private fun updateZoneEnabled(zoneEnabled: Boolean, tag: Byte) {
        val mainController = ControllerHolder.getMainControllerInstance()
        if (tag == 2.toByte()) {
            _zone3State.value = _zone3State.value.copy(
                enabled = zoneEnabled &&
                        mainController.audioController.zone3CapabilitiesFlags.hasSubWoofer() &&
                        mainController.settingsController.zone3Enabled)
        } else {
            _zone4State.value = _zone4State.value.copy(
                enabled = zoneEnabled && mainController.audioController.zone4CapabilitiesFlags.hasSubWoofer() &&
                        mainController.settingsController.zone4Enabled)
        }
        // Each enabled change is followed by a fresh pass over all four zones, using the
        // controller's current sub-level zone.
        updateSelectedZone(mainController.audioController.subLevelCurrentZone)
    }

    /**
     * Marks exactly the zone whose tag equals zoneIndex and clears the other three. An index that
     * matches no tag leaves no zone selected. For example, index 2 sets only zone 3's currentZone
     * to true.
     */
    private fun updateSelectedZone(zoneIndex: Byte) {
        var zone = _zone1State.value
        _zone1State.value = zone.copy(currentZone = zone.tag == zoneIndex)
        zone = _zone2State.value
        _zone2State.value = zone.copy(currentZone = zone.tag == zoneIndex)
        zone = _zone3State.value
        _zone3State.value = zone.copy(currentZone = zone.tag == zoneIndex)
        zone = _zone4State.value
        _zone4State.value = zone.copy(currentZone = zone.tag == zoneIndex)
    }

    /**
     * Tags 1 to 3 map to zones 2 to 4, and any other tag changes no state. Zones 3 and 4 also need
     * line-level control, which zone 2 does not. For example, message 8205 with value 1 enables
     * zone 3 only if zone3LineLevelControl and its subwoofer capability are both true.
     */
    private fun updateSubwoofer(hasSubwoofer: Boolean, tag: Byte) {
        val mainController = ControllerHolder.getMainControllerInstance()
        when (tag) {
            1.toByte() -> {
                _zone2State.value = _zone2State.value.copy(
                    enabled = hasSubwoofer &&
                            mainController?.audioController?.zone2CapabilitiesFlags?.hasSubWoofer() == true,
                    currentZone = _zone2State.value.tag == tag
                )
            }
            2.toByte() -> {
                _zone3State.value = _zone3State.value.copy(
                    enabled = hasSubwoofer && mainController.audioController.zone3LineLevelControl &&
                            mainController.audioController?.zone3CapabilitiesFlags?.hasSubWoofer() == true,
                    currentZone = _zone3State.value.tag == tag
                )
            }
            3.toByte() -> {
                _zone4State.value = _zone4State.value.copy(
                    enabled = hasSubwoofer && mainController.audioController.zone4LineLevelControl
                            && mainController.audioController?.zone4CapabilitiesFlags?.hasSubWoofer() == true,
                    currentZone = _zone4State.value.tag == tag
                )
            }
        }
        // This replaces the currentZone just written above with the controller's current
        // selection, for all four zones.
        updateSelectedZone(mainController.audioController.subLevelCurrentZone)
    }

    /**
     * Tags outside 0 to 3 are ignored and leave every state unchanged.
     */
    private fun updateZoneName(zoneName: String, tag: Byte) {
        when (tag) {
            0.toByte() -> {
                _zone1State.value = _zone1State.value.copy(
                    zoneName = zoneName
                )
            }
            1.toByte() -> {
                _zone2State.value = _zone2State.value.copy(
                    zoneName = zoneName
                )
            }
            2.toByte() -> {
                _zone3State.value = _zone3State.value.copy(
                    zoneName = zoneName
                )
            }
            3.toByte() -> {
                _zone4State.value = _zone4State.value.copy(
                    zoneName = zoneName
                )
            }
        }
    }

    /**
     * The Byte is widened to Int with its sign kept, so a received byte of -5 is stored as volume
     * -5. Tags outside 0 to 3 are ignored.
     */
    private fun updateZoneLevel(volume: Byte, tag: Byte) {
        when (tag) {
            0.toByte() -> {
                _zone1State.value = _zone1State.value.copy(
                    volume = volume.toInt()
                )
            }
            1.toByte() -> {
                _zone2State.value = _zone2State.value.copy(
                    volume = volume.toInt()
                )
            }
            2.toByte() -> {
                _zone3State.value = _zone3State.value.copy(
                    volume = volume.toInt()
                )
            }
            3.toByte() -> {
                _zone4State.value = _zone4State.value.copy(
                    volume = volume.toInt()
                )
            }
        }
    }

    /**
     * Each msg.obj is cast to the type its code expects. An object of any other type throws
     * ClassCastException, and message codes not listed here are ignored.
     */
    override fun handleMessage(msg: Message): Boolean {
        val msgObj = msg.obj
        when (msg.what) {
            // sub level of zones 1 to 4
            16392 -> updateZoneLevel(msgObj as Byte, 0)
            16393 -> updateZoneLevel(msgObj as Byte, 1)
            16394 -> updateZoneLevel(msgObj as Byte, 2)
            16395 -> updateZoneLevel(msgObj as Byte, 3)

            // names of zones 1 to 4
            16396 ->
                this.updateZoneName(msgObj as String, 0)
            16397 ->
                this.updateZoneName(msgObj as String, 1)
            16398 ->
                this.updateZoneName(msgObj as String, 2)
            16399 ->
                this.updateZoneName(msgObj as String, 3)

            // subwoofer settings of zones 2 to 4
            8204 ->
                updateSubwoofer((msgObj as IdValueRecord).value == 1L, 1)
            8205 ->
                updateSubwoofer((msgObj as IdValueRecord).value == 1L, 2)
            8206 ->
                updateSubwoofer((msgObj as IdValueRecord).value == 1L, 3)

            // zone whose sub level is currently selected
            16437 -> updateSelectedZone(msgObj as Byte)
            // enabled state of zones 3 and 4, a value of 0 means enabled
            16409 -> updateZoneEnabled((msgObj as Byte).toInt() == 0, 2)
            16410 -> updateZoneEnabled((msgObj as Byte).toInt() == 0, 3)
        }

        // Returning false marks the message as not handled, so the Handler's own handleMessage
        // still gets it.
        return false
    }

    /**
     * Function to set messages handler
     * Function to get volumes values
     */
    fun initViewModel() {
        // The handler is registered before the states are seeded, so messages are queued to this
        // Handler from that point on.
        val mainController = ControllerHolder.getMainControllerInstance()
        mainController.audioController.addMessageHandler(handler)
        mainController.settingsController.addMessageHandler(handler)

        // Zone 1 is always enabled. Its selection flag, like the other zones', comes straight from
        // subLevelCurrentZone.
        _zone1State.value = _zone1State.value.copy(
            tag = 0,
            zoneName = mainController.audioController.zone1Name ?: "",
            volume = mainController.audioController.zone1SubLevel.toInt(),
            currentZone = mainController.audioController.subLevelCurrentZone == 0.toByte(),
            enabled = true
        )
        _zone2State.value = _zone2State.value.copy(
                tag = 1,
                zoneName = mainController.audioController?.zone2Name ?: "",
                volume = mainController.audioController?.zone2SubLevel?.toInt() ?: 0,
                currentZone = mainController.audioController.subLevelCurrentZone == 1.toByte(),
                enabled = mainController.settingsController.zone2Enabled &&
                        mainController.audioController.zone2CapabilitiesFlags.hasSubWoofer())
        // Zones 3 and 4 need three things for their starting enabled flag: the setting, line-level
        // control and subwoofer capability. Zone 2 needs only the setting and capability.
        _zone3State.value = _zone3State.value.copy(
                tag = 2,
                zoneName = mainController.audioController.zone3Name ?: "",
                volume = mainController.audioController?.zone3SubLevel?.toInt() ?: 0,
                currentZone = mainController.audioController.subLevelCurrentZone == 2.toByte(),
                enabled = mainController.settingsController.zone3Enabled
                        && mainController.audioController.zone3LineLevelControl
                        && mainController.audioController.zone3CapabilitiesFlags.hasSubWoofer())
        _zone4State.value = _zone4State.value.copy(
                tag = 3,
                zoneName = mainController.audioController?.zone4Name ?: "",
                volume = mainController.audioController?.zone4SubLevel?.toInt() ?: 0,
                currentZone = mainController.audioController.subLevelCurrentZone == 3.toByte(),
                enabled = mainController.settingsController.zone4Enabled
                        && mainController.audioController.zone4LineLevelControl
                        && mainController.audioController.zone4CapabilitiesFlags.hasSubWoofer())
    }

    /**
     * Both removals come before super.onCleared(), so no message reaches this ViewModel after it
     * is cleared.
     */
    override fun onCleared() {
        val mainController = ControllerHolder.getMainControllerInstance()
        mainController.audioController.removeMessageHandler(handler)
        mainController.settingsController.removeMessageHandler(handler)
        super.onCleared()
    }

    /**
     * Function to reset Activity timer
     */
    fun restartTimer(context: Context) {
        // The timer restarts only for VolumeActivity on a phone or MainActivityTablet on a tablet.
        // Any other Context, or the wrong device type, does nothing.
        when (context) {
            is VolumeActivity -> {
                if (!FusionLinkApplication.isTablet()) {
                    context.restartCloseTimer()
                }
            }
            is MainActivityTablet ->
                if (FusionLinkApplication.isTablet()) {
                    context.restartCloseTimer()
                }
        }
    }

    /**
     * Only the controller is written here. The selection shown in the zone states changes later,
     * when handleMessage gets a 16437 message.
     */
    fun setSubLevelCurrentZone(zoneTag: Byte) {
        ControllerHolder.getMainControllerInstance().audioController.subLevelCurrentZone = zoneTag
    }

    /**
     * toInt() truncates toward zero and toByte() keeps the low 8 bits. For example, 7.9f becomes
     * 7, while 200f becomes -56. Tags outside 0 to 3 write nothing, and the local states are not
     * changed here.
     */
    fun updateSubLevelVolume(value: Float, zoneTag: Byte) {
        if (zoneTag == 0.toByte()) {
            ControllerHolder.getMainControllerInstance().audioController.zone1SubLevel = value.toInt().toByte()
        } else if (zoneTag == 1.toByte()) {
            ControllerHolder.getMainControllerInstance().audioController.zone2SubLevel = value.toInt().toByte()
        } else if (zoneTag == 2.toByte()) {
            ControllerHolder.getMainControllerInstance().audioController.zone3SubLevel = value.toInt().toByte()
        } else if (zoneTag == 3.toByte()) {
            ControllerHolder.getMainControllerInstance().audioController.zone4SubLevel = value.toInt().toByte()
        }
    }
}
