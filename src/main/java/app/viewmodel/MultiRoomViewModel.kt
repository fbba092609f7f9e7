/*
 * Drives a multiroom device search for the main controller's connection and publishes the result
 * as a read-only CymeToState flow. Controller messages arrive on the main looper in handleMessage:
 * 35 starts a scan or shows the leave button, 36 gives the device count and requests record 0, and
 * each 37 parses one record and requests the next until the count is reached. deviceCount and
 * recordsFetched carry that chain from one message to the next. initHandler must run before any
 * messages can arrive, and removeHandler undoes it.
 */
package app.viewmodel

import analytics.getServerRecordDto
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.ViewModel
import app.controller.ControllerHolder
import app.headunit.CymeToItem
import app.headunit.CymeToState
import app.protocol.MultiroomDeviceCountPacket
import app.protocol.MultiroomDeviceRecordPacket
import app.protocol.SourceType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fusion.link.remote.R
import fusion.link.util.multiroom.sdprecord.dto.ServerRecordDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class MultiRoomViewModel : ViewModel(), Handler.Callback {

    /**
     * Messages are handled on the main thread, so the counters and state below are only changed
     * from handleMessage on that thread or from the UI calls.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val mutableState = MutableStateFlow(CymeToState())
    private val state = mutableState.asStateFlow()
    val cymeToFlow get() = state

    /**
     * Expected number of records, taken from the latest count packet.
     */
    private var deviceCount=0L
    /**
     * Index of the next record to request, which is also the number of records handled so far.
     */
    private var recordsFetched=0L

    /**
     * Runs the update on a copy of the current value and then publishes it, so collectors get a
     * new instance rather than the old value changed in place.
     */
    private fun updateState(mutableState:MutableStateFlow<CymeToState>, update:(cymeToState:CymeToState)->Any?){
        val copy = mutableState.value.copy()
        update.invoke(copy)
        mutableState.value = copy
    }

    fun enableMultiRoom(
        group: Int,
        channel: Int,
        zone: Int,
        position: Int,
        systemId: String
    ) {
        ControllerHolder.getMainControllerInstance().connection.enableMultiroom(
            group,
            channel,
            zone,
            position,
            systemId
        )
    }

    /**
     * Always returns false, so the message is not marked as consumed by this callback.
     */
    override fun handleMessage(msg: Message): Boolean {
        val connection = ControllerHolder.getMainControllerInstance().connection
        val noDeviceState = ShowNoDeviceState.INSTANCE
        val mutableState = mutableState
        when (msg.what) {
            35 -> if (!ControllerHolder.getMainControllerInstance().isMultiroomEnabled) {
                connection?.scanMultirooomDevices()
                updateState(mutableState, ShowSearchingState.INSTANCE)
            } else
                updateState(mutableState, ShowLeaveButtonState.INSTANCE)

            // number of multiroom devices found
            36 -> {
                val multiroomDeviceCount = msg.obj as MultiroomDeviceCountPacket
                deviceCount =multiroomDeviceCount.count
                // A count of zero ends the search at once, and no record is requested.
                if (deviceCount == 0L) {
                    updateState(mutableState, noDeviceState)
                    return false
                }
                // Clears any earlier results before the chain starts at record 0.
                updateState(mutableState){
                    it.headUnitList = ArrayList<CymeToItem>()
                }
                recordsFetched = 0L
                connection?.getMultiroomDeviceRecord(recordsFetched)
            }

            // one multiroom device record; the next one is requested until all are fetched
            37 -> {
                var currentList = mutableState.value.headUnitList
                // Guards against a record arriving when no devices were counted and nothing is
                // listed yet.
                if (deviceCount == 0L && currentList != null && currentList.isEmpty() ) {
                    updateState(mutableState, noDeviceState)
                    return false
                }

                val multiroomDeviceRecord = msg.obj as MultiroomDeviceRecordPacket
                val recordDto: ServerRecordDto
                // A record that cannot be parsed stops the chain, and no further record is
                // requested.
                try {
                    recordDto = getServerRecordDto(multiroomDeviceRecord.recordXML)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Timber.d(e)
                    updateState(mutableState, noDeviceState)
                    return false
                }

                for (service in recordDto.server.service) {
                    if ("fusion.audio.multiroom" == service.name) {
                        val parts = service.pos.split("[.]".toRegex()).toTypedArray()
                        val position = parts.take(4).mapNotNull { it.toIntOrNull() }
                        if (position.size < 4) {
                            continue
                        }
                        val sourceId = service.sourceId.toInt()
                        var item= CymeToItem(
                            recordDto.server.name, sourceId,
                            position[0],
                            position[1],
                            position[2],
                            position[3],
                            service.friendlyName,
                            // The cast makes Companion the Java field rather than the nested class.
                            when ((SourceType.Companion as SourceType.Companion).getByValue(sourceId.toByte())) {
                                SourceType.USB -> R.drawable.vector_source_usb
                                SourceType.Ipod -> R.drawable.vector_source_ipod
                                SourceType.Bluetooth -> R.drawable.vector_source_bluetooth_normal
                                SourceType.Android -> R.drawable.vector_source_android
                                SourceType.ARC -> R.drawable.vector_source_arc
                                SourceType.DVD -> R.drawable.vector_source_dvd
                                SourceType.Sirius -> R.drawable.vector_source_sirius
                                SourceType.VHF -> R.drawable.vector_source_vhf
                                SourceType.PANDORA -> R.drawable.vector_source_pandora
                                SourceType.AM -> R.drawable.vector_source_am
                                SourceType.FM -> R.drawable.vector_source_fm
                                SourceType.DAB -> R.drawable.vector_source_dab
                                SourceType.MTP -> R.drawable.vector_source_mtp
                                SourceType.AIRPLAY -> R.drawable.vector_source_airplay
                                SourceType.UPNP -> R.drawable.vector_source_upnp
                                // For Aux, an input containing "2" wins over an input containing
                                // "optical" in any case; any other input gets the first aux icon.
                                SourceType.Aux -> when {
                                    service.input.contains("2")->R.drawable.vector_source_aux2
                                    service.input.lowercase().contains("optical")->R.drawable.vector_source_optical_in
                                    else->R.drawable.vector_source_aux1
                                }
                                else-> 0
                            },
                            service.input,
                            recordDto.server.esn)
                        var found= false
                        // Duplicates are matched by the server's esn against the list held in
                        // state, not against currentList.
                        mutableState.value.headUnitList?.let {
                            found = it.any { cymeToItem -> cymeToItem.esn == recordDto.server.esn }
                        }
                        if(!found)
                            // If the list is null it stays null, and the item is dropped.
                            currentList = currentList?.plus(item)
                    }
                }
                // Counts one per record, whether it added zero, one or several services.
                recordsFetched++

                updateState(mutableState){
                    it.headUnitList = currentList
                }

                // Same as recordsFetched < deviceCount. With deviceCount 3, records 1 and 2 are
                // requested after the first two replies, and the third reply stops the chain.
                if (recordsFetched <= deviceCount - 1) {
                    connection?.getMultiroomDeviceRecord(recordsFetched)
                }

                // Applied once the last expected record is handled, including when its services
                // were skipped.
                if (recordsFetched >= deviceCount)
                    updateState(mutableState, InitUnitListState.INSTANCE)
            }
        }
        return false
    }

    fun initHandler() {
        val mainControllerInstance = ControllerHolder.getMainControllerInstance()
        // Registers the handler before the scan is started, so the replies can reach it.
        mainControllerInstance.addMessageHandler(handler)
        searchMultiRoomDevices()
    }

    /**
     * Always returns true once disable has been sent to the connection.
     */
    fun leaveGroupButtonClicked() :Boolean{
        ControllerHolder.getMainControllerInstance().connection.disableMultiroom()
        return true
    }

    /**
     * Counterpart of initHandler; after it runs, no further replies update the state.
     */
    fun removeHandler() {
        ControllerHolder.getMainControllerInstance().removeMessageHandler(handler)
    }

    /**
     * Same logic as message 35: a scan is started only when multiroom is not already enabled.
     */
    fun searchMultiRoomDevices() {
        if (!ControllerHolder.getMainControllerInstance().isMultiroomEnabled) {
            ControllerHolder.getMainControllerInstance().connection?.scanMultirooomDevices()
            updateState(mutableState,ShowSearchingState.INSTANCE)
        } else
            updateState(mutableState,ShowLeaveButtonState.INSTANCE)
    }
}
