package fusion.link.remote.ui.receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.controller.ControllerHolder;
import app.controller.MainController;

import fusion.link.remote.ui.FusionLinkApplication;

/**
 * Follows the Bluetooth adapter and bonding while an activity lives. The A2DP proxy is only
 * requested while the adapter is on, so it is requested again when the adapter comes back on; a
 * newly bonded device makes the controller look at the connected A2DP devices again.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                FusionLinkApplication.getInstance().createBluetoothA2dpServiceConnection();
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            MainController mainController = ControllerHolder.getMainControllerInstance();
            if (mainController != null && intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED) {
                mainController.processPairedDevices();
            }
        }
    }
}
