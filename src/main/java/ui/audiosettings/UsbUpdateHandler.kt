/*
 * Forwards Handler messages to the fragment, casting obj to the type matching each what code.
 */
package ui.audiosettings

import android.os.Handler
import android.os.Message
import app.protocol.RemoteUpgradeStatus
import app.protocol.UpdateFwResultPacket
import fusion.link.remote.ui.fragments.menu.MenuUsbUpdateFragment

class UsbUpdateHandler (
    private val fragment: MenuUsbUpdateFragment
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            42 -> fragment.onUpdatePacketReceived(msg.obj as UpdateFwResultPacket)
            43 -> fragment.onRemoteUpgradeStatusReceived(msg.obj as RemoteUpgradeStatus)
        }
        // Returning true for every message, unmatched codes included, stops the Handler from
        // handling it further.
        return true
    }
}
