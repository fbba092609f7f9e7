/*
 * Watches stored DSP update profiles and hands each emitted pair to the view model for one device
 * state. invoke reads two flows from the update database, one of available and one of downloaded
 * updates, then collects the available flow with a collector chosen by connectivity. Each
 * available pair launches an IO coroutine in the given scope, and that coroutine collects the
 * downloaded flow. Online, both pairs reach the view model together; offline, only the downloaded
 * pair does. A null flow makes the view model show an error or no-internet status instead.
 */
package app.viewmodel

import android.content.Context
import app.dsp.getDspUpdates
import app.headunit.OtaDevicesDto
import update.AvailableUpdate
import update.DownloadedUpdate
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class InitDspDeviceCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: OtaDevicesStartupViewModel,
    private val state: OtaDevicesDto,
    private val appContext: Context
) {

    /**
     * Suspends until the available flow completes; the inner collections run in scope and are not
     * awaited here.
     */
    suspend operator fun invoke() {
        var availableUpdateProfileFlow: Flow<Pair<AvailableUpdate, AvailableUpdate>>? = null
        var downloadedUpdateProfileFlow: Flow<Pair<DownloadedUpdate, DownloadedUpdate>>? = null
        val context = appContext

        availableUpdateProfileFlow = getDspUpdates(UpdateDatabase.getInstance().availableUpdatesDao)
        downloadedUpdateProfileFlow = getDspUpdates(UpdateDatabase.getInstance().downloadedUpdatesDao)

        // Connectivity is read once before collecting, so a later change does not switch the
        // collector in use.
        if (FusionLinkApplication.isConnectedToInternet()) {
            if (availableUpdateProfileFlow != null) {
                availableUpdateProfileFlow.collect(DownloadedUpdatesCollector(
                    scope,
                    downloadedUpdateProfileFlow,
                    viewModel,
                    state,
                    context
                ))
            } else {
                // Online with no available flow, the generic error text is shown instead of
                // no-internet.
                viewModel.updateDeviceStatus(state, context.getString(R.string.txt_error_occurred), "", false, null, null)
            }
        } else {
            if (availableUpdateProfileFlow != null) {
                availableUpdateProfileFlow.collect(AvailableUpdatesCollector(
                    scope,
                    downloadedUpdateProfileFlow,
                    viewModel,
                    state,
                    context
                ))
            } else {
                viewModel.updateDeviceStatus(state, context.getString(R.string.TXT_NO_INTERNET), "", false, null, null)
            }
        }
    }

    /**
     * Offline path: the emitted available pair is ignored and serves only as a trigger to collect
     * the downloaded flow.
     */
    class AvailableUpdatesCollector(
        private val scope: CoroutineScope,
        private val downloadedUpdateProfileFlow: Flow<Pair<DownloadedUpdate, DownloadedUpdate>>?,
        private val viewModel: OtaDevicesStartupViewModel,
        private val state: OtaDevicesDto,
        private val context: Context
    ) : FlowCollector<Pair<AvailableUpdate, AvailableUpdate>> {
        override suspend fun emit(value: Pair<AvailableUpdate, AvailableUpdate>) {
            // launch returns at once, so emit does not wait for the downloaded flow; every
            // available emission starts its own collection, possibly alongside earlier ones on the
            // IO dispatcher.
            scope.launch(Dispatchers.IO) {
                if (downloadedUpdateProfileFlow != null) {
                    downloadedUpdateProfileFlow.collect(ProfileCollector(
                        context,
                        state,
                        viewModel
                    ))
                } else {
                    // This collector is only used offline, so a missing downloaded flow is
                    // reported as no internet.
                    viewModel.updateDeviceStatus(state, context.getString(R.string.TXT_NO_INTERNET), "", false, null, null)
                }
            }
        }
    }

    /**
     * Forwards each downloaded pair alone, with the device state and context fixed at
     * construction.
     */
    class ProfileCollector(
        private val context: Context,
        private val state: OtaDevicesDto,
        private val viewModel: OtaDevicesStartupViewModel
    ) : FlowCollector<Pair<DownloadedUpdate, DownloadedUpdate>> {
        override suspend fun emit(value: Pair<DownloadedUpdate, DownloadedUpdate>) {
            viewModel.checkExistenceOfProfilesAndImages(value, state, context)
        }
    }

    /**
     * Online path: captures each available pair so it can be matched with the downloaded pairs
     * collected for it.
     */
    class DownloadedUpdatesCollector(
        private val scope: CoroutineScope,
        private val downloadedUpdateProfileFlow: Flow<Pair<DownloadedUpdate, DownloadedUpdate>>?,
        private val viewModel: OtaDevicesStartupViewModel,
        private val state: OtaDevicesDto,
        private val context: Context
    ) : FlowCollector<Pair<AvailableUpdate, AvailableUpdate>> {
        override suspend fun emit(value: Pair<AvailableUpdate, AvailableUpdate>) {
            scope.launch(Dispatchers.IO) {
                if (downloadedUpdateProfileFlow != null) {
                    downloadedUpdateProfileFlow.collect(AvailableAndDownloadedCollector(
                        viewModel,
                        value,
                        state,
                        context
                    ))
                } else {
                    viewModel.updateDeviceStatus(state, context.getString(R.string.txt_error_occurred), "", false, null, null)
                }
            }
        }
    }

    /**
     * Holds one available pair fixed and combines it with every downloaded pair its collection
     * receives, so each launched collection reports its own available pair.
     */
    class AvailableAndDownloadedCollector(
        private val viewModel: OtaDevicesStartupViewModel,
        private val availableUpdates: Pair<AvailableUpdate, AvailableUpdate>,
        private val state: OtaDevicesDto,
        private val context: Context
    ) : FlowCollector<Pair<DownloadedUpdate, DownloadedUpdate>> {
        override suspend fun emit(value: Pair<DownloadedUpdate, DownloadedUpdate>) {
            viewModel.checkExistenceOfAvailableAndDownloadedProfilesAndImages(availableUpdates, value, state, context)
        }
    }
}
