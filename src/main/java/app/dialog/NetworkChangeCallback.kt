/*
 * Binds the whole process to a network when it becomes available and unbinds it when that network
 * is losing or lost. Each event is also forwarded to the main controller. If no network is
 * available, the same instance registers itself for Wi-Fi networks, so later Wi-Fi events arrive
 * here too.
 */
package app.dialog

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.controller.ControllerHolder
import timber.log.Timber
import fusion.link.remote.ui.FusionLinkApplication

class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    /**
     * This is resolved on first use, so the application context must exist before any callback
     * fires.
     */
    private val connectivityManager: ConnectivityManager by lazy {
        FusionLinkApplication.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    }
    private val networkRequest: NetworkRequest by lazy {
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Timber.d("Connected - Binding process")
        // The process is bound before the controller is notified, so the controller's traffic
        // already goes over this network.
        connectivityManager.bindProcessToNetwork(network)
        ControllerHolder.getMainController(FusionLinkApplication.getContext())
            .onWifiConnectionAvailable(network)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)

        Timber.d("Loosing network connection - Unbinding process")
        // Unbinding when the network is losing, not only when it is lost, returns traffic to the
        // system default earlier. The controller gets the same call for both events.
        connectivityManager.bindProcessToNetwork(null)
        ControllerHolder.getMainController(FusionLinkApplication.getContext())
            .onWifiConnectionLoosingOrLost(network)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Timber.d("Network connection lost - Unbinding process")
        connectivityManager.bindProcessToNetwork(null)
        ControllerHolder.getMainController(FusionLinkApplication.getContext())
            .onWifiConnectionLoosingOrLost(network)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Timber.d("No network found")
        // Listen for WIFI networks if none is available.
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }
}
