/*
 * Broadcast receiver whose onReceive ignores every intent and holds no state.
 */
package app.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
