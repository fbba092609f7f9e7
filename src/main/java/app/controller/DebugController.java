/*
 * MainController variant that opens a HeadUnitConnection on demand. startDebug posts a delayed
 * message to its own handler, and handleMessage answers any message by calling debugConnect, which
 * registers this controller for state and packet callbacks before connecting.
 */
package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import bluetooth.link.HeadUnitConnection;

public final class DebugController extends MainController implements Handler.Callback {
    private Handler handler;

    public void debugConnect() {
        close(" debugConnect ");
        HeadUnitConnection connection = new HeadUnitConnection();
        this.connection = connection;
        connection.setOnConnectionStateChanged(this);
        connection.setOnPacketReceivedListener(this);
        setLastMacAddress("00:00:00:00:99");
        connection.connect();
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        this.debugConnect();

        return true;
    }

    public void startDebug() {
        // Skips scheduling while a message is still pending, so repeated calls within two seconds
        // give a single connect.
        if (!this.handler.hasMessages(128)) {
            this.handler.sendEmptyMessageDelayed(128, 2000L);
        }

    }
    public DebugController(Context context) {
        super(context);
        new IntentReceiver();
        handler = new Handler(this);
    }
}
