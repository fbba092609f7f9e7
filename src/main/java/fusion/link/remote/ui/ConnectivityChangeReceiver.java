/*
 * Starts an asynchronous internet reachability check for every broadcast it receives; the activity
 * tracker registers it for connectivity changes.
 */
package fusion.link.remote.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityChangeReceiver extends BroadcastReceiver {
    ConnectivityChangeReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        FusionLinkApplication.startBackgroundTask();
    }
}
