/*
 * Simulates opening a link: connect() moves a Closed connection to Opening, stores "unknown" as
 * the head-unit model, attaches a stub transport and schedules message 1024 for two seconds later,
 * which handleMessage turns into Open.
 */
package bluetooth.link;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import fusion.link.remote.ui.FusionLinkApplication;

/**
 * Connection over a stub transport that reports itself open after a delay.
 */
public final class HeadUnitConnection extends HeadUnitConnection2 implements Handler.Callback
{
    Handler handler = new Handler(this);

    @Override
    public void close() {
        // Cancelling first keeps a pending message from reopening the connection after it is
        // closed.
        handler.removeMessages(1024);
        if(state == ConnectionState.Open || state == ConnectionState.Opening) {
            this.setState(ConnectionState.Closed);
        }
    }

    public void connect()
    {
        if(state != ConnectionState.Closed)
            return;

        SharedPreferences settings = FusionLinkApplication.getContext().getSharedPreferences("FusionLinkPreferences", 0);
        settings.edit().putString("head_unit_model", "unknown").commit();

        this.setState(ConnectionState.Opening);

        transport = new StubRawTransport();
        transport.setOnRawDataReceivedListener(this);

        handler.sendEmptyMessageDelayed(1024, 2000);
    }

    @Override public boolean handleMessage(Message message) {
        if(message.what == 1024)
            this.setState(ConnectionState.Open);
        return true;
    }
}
