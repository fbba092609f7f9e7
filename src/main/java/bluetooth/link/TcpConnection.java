/*
 * Carries raw bytes over one TCP connection. connect() stores the target only in state 1. run(),
 * on its own thread, opens the socket and then reads into a 512-byte buffer, passing each chunk to
 * the listener until end of stream, an error or close(). write() queues bytes for a single
 * background writer and writeSync() writes on the caller's thread; both send only in state 3.
 */
package bluetooth.link;

import timber.log.Timber;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * State 1 accepts connect() and is restored when the latest run() ends. State 3 is set while run() is
 * connecting and reading. State 2 is set by close().
 */
public final class TcpConnection implements Runnable, BluetoothConnectionListenerHolder {
    private String host;
    private int port;
    private Socket socket;
    private RawDataListener listener;
    private DataOutputStream output;
    private DataInputStream input;
    private int state = 1;
    /**
     * Counts run() calls so that only the latest one restores state 1; an older run that ends
     * after a newer one started leaves the state alone.
     */
    private int runCount;
    // One writer thread at most, ended after a second with nothing to write.
    private final ThreadPoolExecutor writer = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static void writeBytes(TcpConnection connection, byte[] bytes) {
        try {
            if (connection.output != null) {
                connection.output.write(bytes);
            }
        } catch (IOException e) {
            Timber.d(e);
        }
    }

    public static void closeSocket(TcpConnection connection) {
        if (connection.socket != null && !connection.socket.isClosed()) {
            try {
                connection.socket.close();
            } catch (IOException e) {
                Timber.d(e);
            }
        }
    }

    @Override
    public synchronized void close() {
        // State 2 is set first so that run() stops looping and treats a "socket closed" error as
        // expected.
        this.state = 2;
        new Thread(new CancelTask(this, 1)).start();
    }

    public void connect(String host, int port) {
        // In any other state the call is ignored, and the previous host and port stay in place.
        if (this.state == 1) {
            this.host = host;
            this.port = port;
        }
    }

    @Override
    public void run() {
        final int runId = ++this.runCount;
        try {
            try {
                this.state = 3;
                this.socket = new Socket(this.host, this.port);
                this.input = new DataInputStream(this.socket.getInputStream());
                this.output = new DataOutputStream(this.socket.getOutputStream());
            } catch (IOException e2) {
                Timber.d(e2);
                // The partly opened socket and streams are closed and cleared, then the error is
                // rethrown to the outer catch, which logs it and lets finally and the state reset
                // run.
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
                if (this.input != null) {
                    this.input.close();
                    this.input = null;
                }
                if (this.output != null) {
                    this.output.close();
                    this.output = null;
                }
                throw e2;
            }
            // One buffer is reused for every read, so the listener must use the first bytesRead
            // bytes before returning; the next read overwrites them.
            byte[] data = new byte[512];
            // state is checked only between reads; a blocked read ends when the socket is closed.
            while (this.state == 3) {
                int bytesRead = this.input.read(data);
                if (bytesRead < 0) {
                    break;
                }
                if (bytesRead > 0 && this.listener != null) {
                    ((HeadUnitConnection2) this.listener).onRawDataReceived(data, bytesRead);
                }
            }
        } catch (SocketException se) {
            // A "socket closed" error after close() is the normal way out of the read loop.
            if (this.state == 3 || se.getMessage() == null || !se.getMessage().equalsIgnoreCase("socket closed")) {
                Timber.d(se);
            }
        } catch (IOException e) {
            Timber.d(e);
        } finally {
            if (this.socket != null && !this.socket.isClosed()) {
                try {
                    this.socket.close();
                } catch (IOException e3) {
                    Timber.d(e3);
                }
            }
        }
        if (runId == this.runCount) {
            this.state = 1;
        }
    }

    @Override
    public void setOnRawDataReceivedListener(RawDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(byte[] bytes) {
        // In any state other than 3 the bytes are dropped.
        if (this.state == 3) {
            // Writes run off the caller's thread, one at a time in the order of the calls.
            writer.execute(new WriteTask(this, bytes, 1));
        }
    }

    @Override
    public void writeSync(byte[] bytes) {
        if (this.state == 3) {
            try {
                if (this.output != null) {
                    this.output.write(bytes);
                }
            } catch (IOException e) {
                Timber.d(e);
            }
        }
    }
}
