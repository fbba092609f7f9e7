/*
 * Forwards each broadcast that has a non-null action to the current main controller. Broadcasts
 * arriving before any controller exists are dropped, and FusionLinkApplication registers this
 * receiver for Wi-Fi network and Bluetooth adapter state changes.
 */
package fusion.link.remote.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.controller.ControllerHolder;
import app.controller.MainController;

final class MainBroadcastReceiver extends BroadcastReceiver {
    MainBroadcastReceiver() {
        super();
    }

    public void onReceive(Context context, Intent intent) {
        MainController mainController = ControllerHolder.getMainControllerInstance();
        String s = intent.getAction();
        if ((mainController != null) && (s != null)) {
            mainController.onBroadcastReceived(intent);
        }
    }
}
