/*
 * Drives a head-unit connection over TCP. connect() moves from Closed to Opening and creates a
 * TcpConnection aimed at the head unit's address and port. It starts that connection on its own
 * thread and starts the watchdog with a repeating 8 s timeout. pause() closes the transport but
 * keeps it, so reconnect() can restart the same TcpConnection on a new thread. close() also drops
 * the transport, so reconnect() does nothing afterwards.
 */
package bluetooth.link;

import timber.log.Timber;
import fusion.link.objects.HeadUnit;
import fusion.link.remote.ui.FusionLinkApplication;

public final class WifiConnection extends HeadUnitConnection2 {
    private HeadUnit headUnit;
    private Thread thread;

    @Override
    public synchronized void close() {
        if (this.state == ConnectionState.Open || this.state == ConnectionState.Opening) {
            setState(ConnectionState.Closed);
            this.watchdog.stop();
            this.transport.close();
            this.transport = null;
        }
    }

    public synchronized void connect(HeadUnit headUnit) {
        setConnectionType(ConnectionType.Wifi);
        initObjects();
        // setConnectionType and initObjects run in any state; only the opening steps need Closed.
        if (this.state == ConnectionState.Closed) {
            setState(ConnectionState.Opening);
            this.headUnit = headUnit;
            TcpConnection tcpConnection = new TcpConnection();
            this.transport = tcpConnection;
            tcpConnection.setOnRawDataReceivedListener(this);
            // A null model is stored as "unknown".
            FusionLinkApplication.getContext().getSharedPreferences("FusionLinkPreferences", 0).edit().putString("head_unit_model", headUnit.getModel() != null ? headUnit.getModel() : "unknown").apply();
            tcpConnection.connect(headUnit.getIpAddress(), headUnit.getFusionLinkPort());
            this.thread = new Thread(tcpConnection);
            this.thread.setName("TcpConnection");
            this.thread.start();
            this.watchdog.start(8000, false);
        }
    }

    public HeadUnit getHeadUnit() {
        return this.headUnit;
    }

    @Override
    public synchronized void pause() {
        if (this.state == ConnectionState.Open || this.state == ConnectionState.Opening) {
            setState(ConnectionState.Closed);
            this.watchdog.stop();
            this.transport.close();
        }
    }

    @Override
    public synchronized boolean reconnect() {
        if (!(this.state != ConnectionState.Closed || this.headUnit == null || this.transport == null)) {
            setState(ConnectionState.Opening);
            this.transport.setOnRawDataReceivedListener(this);
            try {
                ((TcpConnection) this.transport).connect(this.headUnit.getIpAddress(), this.headUnit.getFusionLinkPort());
                this.thread = new Thread((TcpConnection) this.transport);
                this.thread.setName("TcpConnection");
                this.thread.start();
            } catch (Exception e) {
                Timber.d(e);
            }
            this.watchdog.start(8000, false);
        }
        return false;
    }
}
