/*
 * Keeps the list of head units and paired Bluetooth devices that a selection screen shows, and
 * drives connecting to one of them through the main controller. Controller events arrive in
 * handleMessage as Message codes on the main looper. They grow or prune the list held in a
 * StateFlow, advance a small connection state machine, and set a failure text that a second
 * StateFlow exposes. initViewModel must run first: it stores the auto-pair flag, binds the
 * selection listener, registers the handler with the controller and starts both timers, while
 * onCleared unregisters it and stops them. Selecting an entry, or autoConnect, ends in connectTo,
 * which hands the device to the current activity or to the listener.
 */
package app.viewmodel

import analytics.BluetoothUuids
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.connection.ConnectionState
import app.connection.ConnectionStateHolder
import app.controller.ControllerHolder
import app.dialog.NotifyingTimer
import app.dialog.PeriodicTimer
import fusion.link.objects.HeadUnit
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityPhone
import fusion.link.remote.ui.activity.PhoneSettingsActivity
import fusion.link.remote.ui.activity.TabletSettingsActivity
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import java.util.Locale

/**
 * Implements Handler.Callback so that its own main-looper Handler routes each controller message
 * into handleMessage before the Handler's default handling.
 */
class HeadUnitViewModel : ViewModel(), Handler.Callback {

    companion object {

        /**
         * Connection event value that onConnectionStateChanged treats specially while a connection
         * is opening.
         */
        const val NONE = 0
    }
    /**
     * Null until initViewModel sets it; every check compares it with true, so null behaves as off.
     */
    private var autoPair: Boolean? = null

    /**
     * Created anew in initViewModel, stopped or resumed by the Wi-Fi messages in handleMessage,
     * and stopped in onCleared.
     */
    private var pollTimer: NotifyingTimer? = null

    /**
     * Posts its events with what code 0 to the handler passed into initViewModel; it is stopped
     * and resumed together with pollTimer.
     */
    private var connectTimer: PeriodicTimer? = null

    /**
     * Created in initViewModel; while it is null, onConnectionStateChanged matches no state and
     * does nothing.
     */
    private var connectionState: ConnectionStateHolder? = null
    /**
     * Set from the context in initViewModel; connectTo uses it only when the activity is neither
     * settings activity.
     */
    private var listener: MenuSelectHeadUnitFragment.HeadUnitSelectionListener? = null

    /**
     * Set just before connectTo in onHeadUnitSelected so that a later close event can name the
     * unit in the failure text; autoConnect does not set it.
     */
    private var selectedHeadUnit: HeadUnitDao? = null
    /**
     * Bound to the main looper, so every message sent through it is handled on the main thread;
     * this same object is added to and removed from the controller's message handlers.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Always replaced with a new list rather than changed in place, because a StateFlow emits only
     * when the assigned value differs from the current one.
     */
    private val headUnitsMutable = MutableStateFlow<List<HeadUnitDao>>(ArrayList())
    private val headUnitsFlow = headUnitsMutable.asStateFlow()

    /**
     * Starts empty and holds the formatted connection-failed text once an opening attempt ends in
     * a close event.
     */
    private val failedMessageMutable: MutableStateFlow<String> =  MutableStateFlow("")
    private val connectionFailedDialog = failedMessageMutable.asStateFlow()

    /**
     * Matches by device only and ignores the icon, so an entry counts as present when either its
     * HeadUnit or its BluetoothDevice equals the candidate's. Example: a second found message for
     * the same HeadUnit adds nothing.
     */
    private fun containsDevice(headUnitDao: HeadUnitDao): Boolean {
        val iterator = headUnitsMutable.value.iterator()
        while (iterator.hasNext()) {
            val headUnitDao1 = (iterator.next())
            if (headUnitDao1.headUnitDevice != null && headUnitDao1.headUnitDevice == headUnitDao.headUnitDevice) {
                return true
            }
            if (headUnitDao1.bluetoothDevice != null && headUnitDao1.bluetoothDevice == headUnitDao.bluetoothDevice) {
                return true
            }
        }
        return false
    }

    /**
     * Takes an untyped object. A HeadUnit gets an icon chosen by its type, a BluetoothDevice gets
     * the Bluetooth icon, and anything else, including null, yields null. Each entry built here
     * has exactly one of its two device fields set.
     */
    fun constructHeadUnitDao(headUnit: Any?): HeadUnitDao? {
        if (headUnit is HeadUnit) {
            // AUDIO units get the literal icon id; every other type gets the remote icon.
            return if (headUnit.headUnitType == HeadUnit.HeadUnitType.AUDIO) {
                HeadUnitDao(headUnit, null, 2131231036)
            } else {
                HeadUnitDao(headUnit, null, R.drawable.ic_remote_icon)
            }
        }

        return if (headUnit is BluetoothDevice) {
            HeadUnitDao(null, headUnit, R.drawable.ic_btle_24dp)
        } else null
    }

    /**
     * Keeps only entries built from a HeadUnit, dropping the paired Bluetooth entries.
     */
    private fun removeNonHeadUnits() {
        val arrayList = ArrayList<HeadUnitDao>()
        headUnitsMutable.value.forEach { headUnitDao->
            if (headUnitDao.headUnitDevice != null) {
                arrayList.add(headUnitDao)
            }
        }
        headUnitsMutable.value = arrayList
    }

    /**
     * Keeps only paired Bluetooth entries, dropping the head units found by discovery.
     */
    private fun removeNonBluetoothDevices() {
        val arrayList = ArrayList<HeadUnitDao>()
        headUnitsMutable.value.forEach {
            if (it.bluetoothDevice != null) {
                arrayList.add(it)
            }
        }
        headUnitsMutable.value= arrayList
    }
    /**
     * Receives 1 to 4, which handleMessage maps from Bluetooth off, turning off, on and turning
     * on. Every change drops the Bluetooth entries. Only 3, Bluetooth on, combined with auto-pair,
     * asks the controller to process paired devices again.
     */
    private fun onBluetoothStateChanged(what: Int) {
        Timber.i("onBluetoothSateChanged")
        removeNonHeadUnits()
        if (autoPair == true && what == 3) {
            ControllerHolder.getMainControllerInstance().processPairedDevices()
        }
    }

    /**
     * Holds the controller's app lock around the hand-off and releases it afterwards. The HeadUnit
     * is preferred over the BluetoothDevice. A phone or tablet settings activity receives the
     * request directly, any other activity goes through the listener, and an entry with neither
     * device sends nothing.
     */
    private fun connectTo(selectedHeadUnit: HeadUnitDao, activity: Activity?) {
        ControllerHolder.getMainControllerInstance().appLock()
        val name = selectedHeadUnit.headUnitDevice ?: selectedHeadUnit.bluetoothDevice
        if (name != null) {
            if (activity is PhoneSettingsActivity) {
                activity.connectRequestedFromMenu(activity, name)
            } else if (activity is TabletSettingsActivity) {
                activity.connectRequestedFromMenu(activity, name)
            } else {
                listener?.connectRequestedFromMenu(name)
            }
        }
        ControllerHolder.getMainControllerInstance().app_unlock()
    }

    /**
     * Advances connectionState on event codes 1 (opening), 2 (opened) and 3 (closed). WAITING
     * moves to IS_OPENING on 1. IS_OPENING moves to HAS_OPENED on 2 after recording success, or
     * back to WAITING on 3 after setting the failure text. HAS_OPENED returns to WAITING on 3.
     * Every other pair leaves the state unchanged.
     */
    private fun onConnectionStateChanged(connectionEvent: Int) {
        when (connectionState?.state) {
            ConnectionState.WAITING -> if (connectionEvent == 1) {
                connectionState?.state = ConnectionState.IS_OPENING
            }

            ConnectionState.IS_OPENING -> when (connectionEvent) {
                NONE -> throw NullPointerException()
                2 -> {
                    ControllerHolder.getMainControllerInstance()?.recordConnectionSuccess()
                    connectionState?.state = ConnectionState.HAS_OPENED
                }

                // A close that arrives while still opening counts as a failed attempt; with
                // auto-pair, paired devices are processed again before the text is built.
                3 -> {
                    if (autoPair == true) {
                        ControllerHolder.getMainControllerInstance()?.processPairedDevices()
                    }
                    // The lambda parameter shadows the field, so the field is reached through
                    // this. The HeadUnit's name fills the text when one is set; otherwise the
                    // Bluetooth device's name is used.
                    selectedHeadUnit?.headUnitDevice.let { selectedHeadUnit->
                        if (selectedHeadUnit != null) {
                            failedMessageMutable.value= String.format(FusionLinkApplication.getContext().getString(R.string.connection_failed_text),
                                selectedHeadUnit.name)
                        }else{
                            failedMessageMutable.value= String.format(FusionLinkApplication.getContext().getString(R.string.connection_failed_text),
                                this.selectedHeadUnit?.bluetoothDevice?.name)
                        }


                    }
                    connectionState?.state = ConnectionState.WAITING
                }

                else -> {}
            }

            // A close after a successful open just returns to WAITING and sets no failure text.
            ConnectionState.HAS_OPENED -> if (connectionEvent == 3) {
                connectionState?.state = ConnectionState.WAITING
            }

            else -> {}
        }
    }

    /**
     * Picks the first entry whose MAC address equals the last MAC address, ignoring case, using
     * the head unit's macAddress when present. Does nothing when no entry matches or a
     * connection is opening or open.
     */
    fun autoConnect(activity: Activity?) {
        // A connection that is already opening or open (a unit picked by hand) is left alone.
        if (ControllerHolder.getMainControllerInstance().connection?.isClosed == false) {
            return
        }
        val string: String? =
            ControllerHolder.getMainControllerInstance().lastMacAddress
        // Example: an entry with macAddress "0a:1b:2c:3d:4e:5f" matches a stored
        // "0A:1B:2C:3D:4E:5F", because the comparison ignores case.
        val predicate = { headUnitDao: HeadUnitDao ->
            if (headUnitDao.headUnitDevice != null) {
                headUnitDao.headUnitDevice!!.macAddress.equals(
                    string,
                    true
                )
            } else headUnitDao.bluetoothDevice?.address.equals(
                string,
                true
            )
        }
        // Only the first match in list order is connected, and selectedHeadUnit is left as it was
        // on this path.
        headUnitsMutable.value.find {
            predicate.invoke(it)
        }?.let {
            connectTo(
                it, activity
            )
        }
    }

    /**
     * Drops the Bluetooth entries, lets auto-pair process paired devices again, and then drops the
     * discovered head units, in that order.
     */
    fun clearData() {
        removeNonHeadUnits()
        if (autoPair == true) {
            ControllerHolder.getMainControllerInstance().processPairedDevices()
        }
        removeNonBluetoothDevices()
    }

    /**
     * Clears the controller's reconnect flag before closing the connection with a reason string.
     */
    fun disconnect() {
        ControllerHolder.setShouldReconnect(false)
        ControllerHolder.getMainControllerInstance().close("Disconnect Button")
    }

    /**
     * Returns true for every code it handles, so the Handler's own handleMessage is skipped, and
     * returns false for unknown codes. Code 0 is consumed only when its object is a PeriodicTimer;
     * otherwise it drops out of the when and also returns false.
     */
    override fun handleMessage(msg: Message): Boolean {
        val headUnitDao: HeadUnitDao?
        when (msg.what) {
            0 -> if (msg.obj is PeriodicTimer)
            {
                return true
            }

            // Codes 26 to 29 map, in the same order, to Bluetooth states 1 to 4.
            26 -> {
                Timber.i("WHAT_BluetoothStateOff")
                onBluetoothStateChanged(1)
                return true
            }

            27 -> {
                Timber.i("WHAT_BluetoothStateTurningOff")
                onBluetoothStateChanged(2)
                return true
            }

            28 -> {
                Timber.i("WHAT_BluetoothStateOn")
                onBluetoothStateChanged(3)
                return true
            }

            29 -> {
                Timber.i("WHAT_BluetoothStateTurningOn")
                onBluetoothStateChanged(4)
                return true
            }

            // Codes 1 to 3 pass straight through as connection events.
            1 -> {
                Timber.i("WHAT_ConnectionOpening")
                onConnectionStateChanged(1)
                return true
            }

            2 -> {
                Timber.i("WHAT_ConnectionOpened")
                onConnectionStateChanged(2)
                return true
            }

            3 -> {
                Timber.i("WHAT_ConnectionClosed")
                onConnectionStateChanged(3)
                return true
            }

            // The object must be a HeadUnit or the cast throws. REMOTE units are never listed
            // here; any other unit is added once, as a fresh list so that the flow emits.
            6 -> {
                Timber.i("WHAT_HeadUnitFound")
                val headUnit = msg.obj as HeadUnit
                Timber.i("onHeadUnitFound")
                if (headUnit.headUnitType != HeadUnit.HeadUnitType.REMOTE) {
                    headUnitDao = constructHeadUnitDao(headUnit)
                    if (headUnitDao != null && !containsDevice(headUnitDao)) {
                        val arrayList = headUnitsMutable.value.toMutableList()
                        arrayList.add(headUnitDao)
                        headUnitsMutable.value = arrayList
                    }
                }
                return true
            }

            // The object must be a BluetoothDevice. Devices that fail isBtPairedDeviceValid are
            // logged and skipped; valid ones are added unless already present.
            30 -> {
                Timber.i("WHAT_PairedDeviceFound")
                val bluetoothDevice = msg.obj as BluetoothDevice
                Timber.i("onPairedDeviceFound")
                val result = isBtPairedDeviceValid(bluetoothDevice)
                if (!result) {
                    Timber.w(
                        "invalid device %s ",
                        bluetoothDevice.name
                    )
                    return true
                }
                headUnitDao = constructHeadUnitDao(bluetoothDevice)
                if (headUnitDao != null && !containsDevice(
                        headUnitDao
                    )
                ) {
                    val arrayList2 = headUnitsMutable.value.toMutableList()
                    arrayList2.add(headUnitDao)
                    headUnitsMutable.value = arrayList2
                }
                return true
            }

            // Consumed with logging only.
            31 -> {
                Timber.i("WHAT_BluetoothPairDevice")
                return true
            }

            // On Wi-Fi loss the discovered head units are dropped and both timers stop. Only
            // paired Bluetooth entries remain, and auto-pair processes them again.
            5 -> {
                Timber.i("WHAT_WifiDisconnected")
                Timber.i("onWifiDisconnected")
                removeNonBluetoothDevices()
                connectTimer?.stop()
                pollTimer?.stop()
                if (autoPair == true) {
                    ControllerHolder.getMainControllerInstance().processPairedDevices()
                }
                return true
            }

            // Head units are dropped before a new discovery request, so every head unit is found
            // afresh after the timers resume.
            4 -> {
                Timber.i("WHAT_WifiConnected")
                Timber.i("onWifiConnected")
                removeNonBluetoothDevices()
                pollTimer?.resume()
                connectTimer?.resume()
                ControllerHolder.getMainControllerInstance().sendDiscoveryRequest()
                if (autoPair == true) {
                    ControllerHolder.getMainControllerInstance().processPairedDevices()
                }
                return true
            }

            else -> return false
        }
        return false
    }

    // A paired device is accepted when its class is a supported audio class and it
    // exposes a standard Bluetooth UUID or the FUS UUID.
    @Synchronized
    private fun isBtPairedDeviceValid(device: BluetoothDevice): Boolean {
        // These logs do not affect the result.
        Timber.d("isBtPairedDeviceValid class %s %s %s ", device.bluetoothClass, device.address, device.name)
        val bluetoothClass = device.bluetoothClass
        Timber.d(" PERIPHERAL %s", (bluetoothClass.deviceClass and 0x500) == 1280)
        Timber.d(" COMPUTER %s", (bluetoothClass.deviceClass and 0x100) == 256)
        Timber.d(" PHONE %s", (bluetoothClass.deviceClass and 0x200) == 512)
        Timber.d(" NETWORKING %s", (bluetoothClass.deviceClass and 0x300) == 768)
        Timber.d(" AUDIO_VIDEO %s", (bluetoothClass.deviceClass and 0x400) == 1024)
        Timber.d(" IMAGING %s", (bluetoothClass.deviceClass and 0x600) == 1536)
        Timber.d(" WEARABLE %s", (bluetoothClass.deviceClass and 0x500) == 1792)
        Timber.d(" TOY %s", (bluetoothClass.deviceClass and 0x800) == 2048)
        Timber.d(" HEALTH %s", (bluetoothClass.deviceClass and 0x900) == 2304)
        Timber.d(" UNCATEGORIZED %s", (bluetoothClass.deviceClass and 0x1f00) == 7936)
        Timber.d(" MISC %s", (bluetoothClass.deviceClass and 0) == 0)
        // Starts false, so a device that reports no UUIDs (a null array) is rejected.
        var uuidValid = false
        val uuids = device.uuids
        if (uuids != null) {
            // Both sides of the equality are lowercased with Locale.US, so letter case in either
            // UUID string does not matter.
            val validUuid = uuids.firstOrNull { uuid ->
                uuid.uuid.toString().lowercase(Locale.US).contains("00805f9b34fb") ||
                    uuid.uuid.toString().lowercase(Locale.US) ==
                    BluetoothUuids.SECONDARY_UUID.toString().lowercase(Locale.US)
            }
            if (validUuid != null) {
                Timber.d("is Uuid valid  %s", true)
                uuidValid = true
            }
        }
        // Only the headset, hands-free, headphones, car audio and hi-fi audio classes pass; every
        // other audio-video class, and every class outside that group, fails.
        val classValid = when (bluetoothClass.deviceClass) {
            BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED -> {
                Timber.d(" AUDIO_VIDEO_UNCATEGORIZED ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> {
                Timber.d(" AUDIO_VIDEO_WEARABLE_HEADSET ")
                true
            }
            BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> {
                Timber.d(" AUDIO_VIDEO_HANDSFREE ")
                true
            }
            BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> {
                Timber.d(" AUDIO_VIDEO_MICROPHONE ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> {
                Timber.d(" AUDIO_VIDEO_LOUDSPEAKER ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> {
                Timber.d(" AUDIO_VIDEO_HEADPHONES ")
                true
            }
            BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO -> {
                Timber.d(" AUDIO_VIDEO_PORTABLE_AUDIO ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> {
                Timber.d(" AUDIO_VIDEO_CAR_AUDIO ")
                true
            }
            BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX -> {
                Timber.d(" AUDIO_VIDEO_SET_TOP_BOX ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> {
                Timber.d(" AUDIO_VIDEO_HIFI_AUDIO ")
                true
            }
            BluetoothClass.Device.AUDIO_VIDEO_VCR -> {
                Timber.d(" AUDIO_VIDEO_VCR ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA -> {
                Timber.d(" AUDIO_VIDEO_VIDEO_CAMERA ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> {
                Timber.d(" AUDIO_VIDEO_CAMCORDER ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR -> {
                Timber.d(" AUDIO_VIDEO_VIDEO_MONITOR ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER -> {
                Timber.d(" AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING -> {
                Timber.d(" AUDIO_VIDEO_VIDEO_CONFERENCING ")
                false
            }
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY -> {
                Timber.d(" AUDIO_VIDEO_VIDEO_GAMING_TOY ")
                false
            }
            else -> false
        }
        // Both checks must pass. Example: a car audio device with no UUIDs fails, while headphones
        // with a matching UUID pass.
        return classValid && uuidValid
    }

    /**
     * Clears the controller flag that governs showing the lost-connection dialog.
     */
    fun hideLostConnectionDialog() {
        ControllerHolder.getMainControllerInstance().shouldShowLostConnectionDialog = false
    }

    /**
     * The context must implement the selection listener, or a ClassCastException with a fixed
     * message is thrown. The main controller is created from the activity when none exists yet,
     * and then discovery and, with auto-pair, paired-device processing are requested.
     */
    fun initViewModel(
        activity: Activity,
        context: Context,
        handler: Handler?,
        autoPair: Boolean) {


        this.autoPair = autoPair
        connectionState = ConnectionStateHolder()
        try {
            listener= context as MenuSelectHeadUnitFragment.HeadUnitSelectionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("Should implement interface MenuSelectHeadUnitFragment.MenuSelectHeadUnitFragmentListener")
        }
        var instance = ControllerHolder.getMainControllerInstance()
        if (instance == null) {
            ControllerHolder.initMainController(activity)
            instance = ControllerHolder.getMainControllerInstance()
        }
        instance.sendDiscoveryRequest()
        if (autoPair) {
            instance.processPairedDevices()
        }
        // Registers this view model's own handler field. The handler parameter shadows that field
        // inside this method and is used only by the periodic timer below.
        ControllerHolder.getMainControllerInstance().addMessageHandler(this.handler)
        // Stopping the previous timers first keeps a repeated call from leaving older timers
        // running.
        connectTimer?.stop()
        pollTimer?.stop()
        val periodicTimer = PeriodicTimer()
        connectTimer =  periodicTimer
        periodicTimer.setEventHandler(handler, 0)
        periodicTimer.start(2000, true)
        val notifyingTimer = NotifyingTimer()
        pollTimer = notifyingTimer
        notifyingTimer.setOnTimerElapsedListener { }
        notifyingTimer.start(1000, true)
    }

    /**
     * True only while the controller's connection is open and a non-empty last MAC address is
     * known; then the same case-insensitive comparison as autoConnect decides. A null or empty
     * address gives false.
     */
    fun isConnectedToHeadUnit(headUnit: HeadUnitDao): Boolean {
        var string: String? = null
        if (ControllerHolder.getMainControllerInstance().connection?.isOpen == true) {
            string = ControllerHolder.getMainControllerInstance().lastMacAddress
        }
        return if (!TextUtils.isEmpty(string)) {
            if (headUnit.headUnitDevice != null) {
                headUnit.headUnitDevice!!.macAddress.equals(
                    string,
                    true
                )
            } else headUnit.bluetoothDevice?.address.equals(
                string,
                true
            )
        } else false
    }

    /**
     * Unregisters the handler and stops both timers before the base cleanup, so no further
     * controller messages reach this instance.
     */
    override fun onCleared() {
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
        connectTimer?.stop()
        pollTimer?.stop()
        super.onCleared()
    }

    @SuppressLint("CommitPrefEdits")
    fun onHeadUnitSelected(
        headUnitDao: HeadUnitDao,
        activity: Activity?,
        context: Context) {
        // Computed before the REMOTE branch, so that branch runs even for a unit that is already
        // connected.
        val isConnectedToHeadUnit = isConnectedToHeadUnit(headUnitDao)
        // On the phone activity a REMOTE unit opens the update screen. A model containing
        // "ERX400" also sets the "3391" flag. The connection attempt below still runs.
        if (headUnitDao.headUnitDevice?.headUnitType == HeadUnit.HeadUnitType.REMOTE && (activity is MainActivityPhone)) {
            val supportFragmentManager = activity.supportFragmentManager
            activity.showHttpUpdateFragment(supportFragmentManager, headUnitDao.headUnitDevice)
            headUnitDao.headUnitDevice?.let { headUnit->
                headUnit.model?.let {
                    if (it.contains("ERX400")) {
                        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                        editor.putBoolean("3391", true)
                        editor.apply()
                    }

                }

            }

        }
        // An existing connection to this unit shows a toast and skips connectTo, leaving
        // selectedHeadUnit unchanged.
        if (isConnectedToHeadUnit) {
            Toast.makeText(
                activity, context.getString(R.string.connection_exists),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Stored before connecting so that onConnectionStateChanged can name this unit if the
        // attempt fails.
        selectedHeadUnit = headUnitDao
        connectTo(headUnitDao, activity)
    }

    /**
     * Read-only view of the list for collectors; only this class replaces its value.
     */
    fun getHeadUnitList(): StateFlow<List<HeadUnitDao>> {
        return headUnitsFlow
    }

    /**
     * Read-only view of the failure text, empty until the first failed opening.
     */
    fun getConnectionFailedDialog(): StateFlow<String> {
        return connectionFailedDialog
    }

    /**
     * List entry pairing one device, a HeadUnit or a BluetoothDevice with the other left null,
     * with an icon resource id.
     */
    class HeadUnitDao(
        val headUnitDevice: HeadUnit?,
        val bluetoothDevice: BluetoothDevice?,
        val icon: Int) {

        /**
         * Two entries are equal only when both device fields and the icon all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeadUnitDao) return false

            if (headUnitDevice != other.headUnitDevice) return false
            if (bluetoothDevice != other.bluetoothDevice) return false
            if (icon != other.icon) return false

            return true
        }

        /**
         * Combines the same three fields as equals with the usual factor 31, counting a null
         * device as 0, so entries that are equal always hash alike.
         */
        override fun hashCode(): Int {
            var result = headUnitDevice?.hashCode() ?: 0
            result = 31 * result + (bluetoothDevice?.hashCode() ?: 0)
            result = 31 * result + icon.hashCode()
            return result
        }

        override fun toString(): String {
            return "HeadUnitDao(headUnitDevice=$headUnitDevice, bluetoothDevice=$bluetoothDevice, icon=$icon)"
        }
    }
}
