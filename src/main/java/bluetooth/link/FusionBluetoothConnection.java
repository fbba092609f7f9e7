/*
 * Head-unit connection over Bluetooth that builds a BluetoothService, registers itself as that
 * service's raw data listener, and receives the service's state messages as Handler callback,
 * mapping them onto its own ConnectionState. connect acts only when Closed. It first resets the
 * stored head-unit model to "unknown", then starts the service and the watchdog. pause closes the
 * link but keeps the device and the service so reconnect can reuse them, while close discards the
 * service. Each parsed packet is followed by an ack.
 */
package bluetooth.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.controller.MainController;
import app.protocol.Packet;
import fusion.link.remote.ui.FusionLinkApplication;
import timber.log.Timber;

public final class FusionBluetoothConnection extends HeadUnitConnection2 implements Handler.Callback {
    private BluetoothDevice device;

    private Handler handler;

    public FusionBluetoothConnection() {
        // A Handler built with only a callback uses the constructing thread's Looper, so
        // BluetoothService state messages are handled on that thread.
        handler = new Handler(this);
    }

    @Override
    public synchronized void close() {
        this.setState(ConnectionState.Closed);
        this.watchdog.stop();

        // Dropping the transport means reconnect does nothing after close; only a new connect
        // builds a service again.
        if (this.transport != null) {
            this.transport.close();
            this.transport = null;
        }

    }


    /**
     * @param device the Bluetooth device to connect to
     */
    public synchronized void connect(BluetoothDevice device, BluetoothAdapter adapter) {
        Timber.d("connect state = %s", this.state);

        initObjects();


        // Calls while Opening or Open are ignored, so repeated connects do not start a second
        // service.
        if (this.state == ConnectionState.Closed) {
            Timber.d("connect 2 state = %s", this.state);

            this.setState(ConnectionState.Opening);
            SharedPreferences preferences = FusionLinkApplication.getContext().getSharedPreferences("FusionLinkPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("head_unit_model", "unknown");
            // commit writes the reset synchronously before the connection starts.
            editor.commit();
            this.device = device;
            BluetoothService service = new BluetoothService(adapter, this.handler);
            this.transport = service;
            service.setOnRawDataReceivedListener(this);
            service.connect(this.device);
            this.watchdog.start(8000L, false);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 1 carries a connection state change from BluetoothService
        if (message.what == 1) {
            // State 1, which BluetoothService.close sends, matches no case and leaves the state
            // unchanged; every message is reported as handled.
            switch (message.arg1) {
                case BluetoothService.STATE_CLOSED:
                    this.setState(ConnectionState.Closed);
                    this.watchdog.stop();
                    break;
                case BluetoothService.STATE_OPENING:
                    setState(ConnectionState.Opening);
                    break;
                case BluetoothService.STATE_OPEN:
                    setState(ConnectionState.Open);
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onPacketParsed(final Packet packet) {
        super.onPacketParsed(packet);
        this.sendAndroidAck();
    }

    /**
     * Pauses this connection.
     * Reconnect must be called to reopen the connection.
     */
    @Override
    public synchronized void pause() {
        // Unlike close, this keeps the transport and the device, which is what reconnect needs.
        if (this.state == ConnectionState.Open || this.state == ConnectionState.Opening) {
            this.setState(ConnectionState.Closed);
            this.watchdog.stop();
            this.transport.close();
        }
    }

    /**
     * Reconnects this closed connection.
     */
    @Override
    public synchronized boolean reconnect() {
        // Acts only after pause; the reused service again waits one second before connecting.
        if (this.state == ConnectionState.Closed && this.device != null && this.transport != null) {
            this.setState(ConnectionState.Opening);
            this.transport.setOnRawDataReceivedListener(this);
            ((BluetoothService) this.transport).connect(this.device);
            this.watchdog.start(8000L, false);
        }

        return false;
    }

    @Override
    public void recordConnectionSuccess(MainController mainController) {
        // The device is set only by connect, so this needs an earlier connect.
        mainController.updateBtConnectionSuccess(this.device.getAddress());
    }
}
