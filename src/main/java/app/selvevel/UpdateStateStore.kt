/*
 * Keeps the latest OTA and DSP update records in memory by collecting database flows.
 * collectUpdates starts IO coroutines in the given lifecycle scope, each feeding one private
 * collector object that overwrites one field on every emission. The getters read those fields, and
 * clean resets them to null. All four values stay null until collectUpdates has run and the
 * matching flow has emitted.
 */
package app.selvevel

import androidx.lifecycle.LifecycleCoroutineScope
import app.controller.ControllerHolder.getMainControllerInstance
import app.dsp.getDspUpdates
import update.AvailableUpdate
import update.DownloadedUpdate
import analytics.DeviceSupport.convertShortPartNumberToGarmin
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object UpdateStateStore {
    private var otaDownloadedUpdate: DownloadedUpdate? = null
    private var otaAvailableUpdate: AvailableUpdate? = null
    /**
     * Public and mutable, unlike the other three fields, so code outside this object can overwrite
     * it directly.
     */
    var dspDownloadedUpdate: Pair<DownloadedUpdate, DownloadedUpdate>? = null
    private var dspAvailableUpdate: Pair<AvailableUpdate, AvailableUpdate>? = null

    fun getOtaDownloadedUpdateValue(): DownloadedUpdate? = otaDownloadedUpdate
    fun getOtaAvailableUpdateValue(): AvailableUpdate? = otaAvailableUpdate
    fun getDspDownloadedUpdateValue(): Pair<DownloadedUpdate, DownloadedUpdate>? = dspDownloadedUpdate
    fun getDspAvailableUpdateValue(): Pair<AvailableUpdate, AvailableUpdate>? = dspAvailableUpdate

    /**
     * Calling this more than once starts duplicate collectors for the same flows, and all of them
     * write to the same fields.
     */
    fun collectUpdates(lifecycleScope: LifecycleCoroutineScope) {
        // OTA updates
        val headUnitPartNumber = getMainControllerInstance()?.headUnitSoftwareInfo?.partNumber
        // If the controller, its software info or the part number is null, OTA collection is
        // skipped and both OTA fields keep their current values.
        if (headUnitPartNumber != null) {
            // The short part number is converted before the DAO lookups, which take the converted
            // form.
            val headUnitGarminPartNumber = convertShortPartNumberToGarmin(headUnitPartNumber)
            val downloadedUpdatesForPartNumberFlow = UpdateDatabase.getInstance().downloadedUpdatesDao
                    .getUpdateByGarminPartNumber(headUnitGarminPartNumber)
            val availableUpdatesForPartNumberFlow = UpdateDatabase.getInstance().availableUpdatesDao
                    .getUpdateByGarminPartNumber(headUnitGarminPartNumber)

            /* Observe and store Flows
             */
            lifecycleScope.launch(Dispatchers.IO) {
                // collect suspends for as long as the flow lives, so each flow needs its own
                // coroutine; collecting both in one launch would never reach the second.
                downloadedUpdatesForPartNumberFlow.collect(OtaDownloadedUpdateCollector)
            }

            lifecycleScope.launch(Dispatchers.IO) {
                availableUpdatesForPartNumberFlow.collect(OtaAvailableUpdateCollector)
            }
        }

        // DSP
        lifecycleScope.launch(Dispatchers.IO) {
            // getDspUpdates can return null, and then nothing is collected and the DSP field stays
            // unchanged.
            val dspDownloadedUpdateFlow = getDspUpdates(UpdateDatabase.getInstance().downloadedUpdatesDao)
            dspDownloadedUpdateFlow?.collect(DspDownloadedUpdateCollector)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val selveVelFlow = getDspUpdates(UpdateDatabase.getInstance().availableUpdatesDao)
            selveVelFlow?.collect(DspAvailableUpdateCollector)
        }
    }

    /**
     * Does not cancel the running collectors, so a later emission can fill these fields again.
     */
    fun clean() {
        otaDownloadedUpdate = null
        otaAvailableUpdate = null
        dspDownloadedUpdate = null
        dspAvailableUpdate = null
    }

    /**
     * Stores every emission as it arrives, including null, so the field always holds the flow's
     * latest value.
     */
    private object OtaDownloadedUpdateCollector : FlowCollector<DownloadedUpdate?> {
        override suspend fun emit(value: DownloadedUpdate?) {
            otaDownloadedUpdate = value
        }
    }

    private object OtaAvailableUpdateCollector : FlowCollector<AvailableUpdate?> {
        override suspend fun emit(value: AvailableUpdate?) {
            otaAvailableUpdate = value
        }
    }

    private object DspDownloadedUpdateCollector : FlowCollector<Pair<DownloadedUpdate, DownloadedUpdate>?> {
        override suspend fun emit(value: Pair<DownloadedUpdate, DownloadedUpdate>?) {
            dspDownloadedUpdate = value
        }
    }

    private object DspAvailableUpdateCollector : FlowCollector<Pair<AvailableUpdate, AvailableUpdate>?> {
        override suspend fun emit(value: Pair<AvailableUpdate, AvailableUpdate>?) {
            dspAvailableUpdate = value
        }
    }
}
