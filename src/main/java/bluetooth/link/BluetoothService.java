/*
 * Runs one RFCOMM link to a Bluetooth device. connect waits one second, then starts a
 * ConnectThread, which picks a service UUID from the device's advertised list and connects the
 * socket, with a reflective channel-2 socket as a fallback. It then hands the socket to connected,
 * which starts a ConnectedThread to read it. Received chunks go to the raw data listener. Writes
 * are accepted only in STATE_OPEN and either go through a single-thread queue or run on the
 * caller's thread. After construction every state change goes through setState, which posts
 * message 1 with the new state in arg1 to the Handler. The state moves from CLOSED to OPENING,
 * then to OPEN on the first received bytes, and back to CLOSED on failure, loss or a read timeout.
 */
package bluetooth.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import analytics.BluetoothUuids;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BluetoothService implements BluetoothConnectionListenerHolder {
    /**
     * These values reach the Handler in arg1 and are matched there by these constants; no constant
     * has the value 1, which close sets.
     */
    static final int STATE_CLOSED = 0;

    static final int STATE_OPENING = 2;

    static final int STATE_OPEN = 3;

    /**
     * Receives one message per real state change, posted from whichever thread made the change:
     * connect's scheduler, the read loop, a writer or the caller of close.
     */
    private final Handler handler;

    /**
     * Read again for each received chunk, so a listener set later applies from the next read; it
     * must be a HeadUnitConnection2, because the read loop casts it.
     */
    BluetoothConnectionListenerHolder.RawDataListener rawDataListener;

    /**
     * Changed only through setState after construction; the read loop checks it on every pass and
     * stops once it is neither OPEN nor OPENING.
     */
    private int state;

    /**
     * The current reader; connected cancels and replaces it, and write and writeSync send through
     * it.
     */
    private ConnectedThread connectedThread;

    /**
     * Set by the task that connect schedules; cleared by ConnectThread itself after a successful
     * connect, or by connected or close.
     */
    private ConnectThread connectThread;

    /**
     * Indexed by a 4-bit value from 0 to 15 in bytesToHex.
     */
    protected final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Owns one connected socket: run reads from it, write and writeSync send on it, and cancel
     * closes it.
     */
    final class ConnectedThread extends Thread {
        private final InputStream inputStream;

        private final BluetoothSocket socket;

        private final OutputStream outputStream;

        // One writer thread at most, ended after a second with nothing to write.
        private final ThreadPoolExecutor writer = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

        /**
         * If the streams cannot be obtained they stay null, so the read loop throws on its first
         * pass and treats that as a lost connection.
         */
        public ConnectedThread(final BluetoothSocket socket) {
            Timber.d("create ConnectedThread");
            this.socket = socket;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (final IOException e) {
                Timber.d(e, "temp sockets not created");
            }

            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        /**
         * Static so that CancelTask can call it; the close runs under the socket's monitor, so it
         * does not overlap other closes that lock the same socket.
         */
        public static void closeSocket(final ConnectedThread thread) {
            synchronized (thread.socket) {
                try {
                    thread.socket.close();
                } catch (final IOException e) {
                    Timber.d(e, "close() of connect socket failed");
                }
            }
        }

        /**
         * Entry point for WriteTask kind 0; it runs on the writer executor's single thread.
         */
        public static void writeBytes(final ConnectedThread thread, final byte[] buffer) {
            thread.writeSync(buffer);
        }

        /**
         * connected calls this while holding the service's lock, so the close runs on a new thread
         * and the lock is not held while waiting for the socket monitor.
         */
        public void cancel() {
            Timber.d(" cancel( Canceling SOCKET");
            new Thread(new CancelTask(this, 0)).start();
        }

        /**
         * Polls available() instead of blocking in read, so the state check runs between reads and
         * a state change from close or a failure ends the loop.
         */
        @Override
        public void run() {
            final InputStream inputStream = this.inputStream;
            int bytesAvailable;
            // True until the first bytes arrive; only until then do the timeouts apply, and the
            // first bytes are what set the state to OPEN.
            boolean openMsg = true;
            // Start of the wait for first data, shared by both timeout branches; 0 means the wait
            // has not started.
            long timeStamp = 0;
            Timber.i("BEGIN mConnectedThread");
            // Reused for every read, so a listener must copy any bytes it keeps before the next
            // chunk overwrites them; bytesAvailable says how many are valid.
            byte[] buffer = new byte[1024];

            while (BluetoothService.this.state == STATE_OPEN || BluetoothService.this.state == STATE_OPENING) {
                try {
                    if (inputStream.available() > 0) {
                        if ((bytesAvailable = inputStream.read(buffer)) > 0) {
                            if (openMsg) {
                                // The link counts as open only once data flows, so write and
                                // writeSync drop bytes until this point.
                                BluetoothService.this.setState(STATE_OPEN);
                                openMsg = false;
                                Timber.i("BEGIN mConnectedThread -> setting state to open");
                            }
                            final RawDataListener listener = BluetoothService.this.rawDataListener;
                            if (listener != null) {
                                ((HeadUnitConnection2) listener).onRawDataReceived(buffer, bytesAvailable);
                            }
                            else {
                                Timber.w("BEGIN mConnectedThread -> mDataReceivedListener is NULL");
                            }
                        }
                        else if (openMsg) {
                            // Nothing read yet: give up after a while
                            if (timeStamp == 0L) {
                                // Example: available() reports bytes but read returns nothing from
                                // the first pass onward; the timestamp is set on that pass, and
                                // the loop breaks on the first pass more than 10000 ms later,
                                // counted from an earlier start if the other branch set it first.
                                timeStamp = System.currentTimeMillis();
                            }
                            else if (System.currentTimeMillis() - timeStamp > 10000L) {
                                Timber.w("BEGIN mConnectedThread -> timeout 1");
                                break;
                            }
                        }
                    }
                    else if (openMsg) {
                        // With nothing available since the thread started, the loop breaks after
                        // more than 20000 ms; once data has arrived, an idle link never times out
                        // here.
                        if (timeStamp == 0L) {
                            timeStamp = System.currentTimeMillis();
                        }
                        else if (System.currentTimeMillis() - timeStamp > 20000L) {
                            Timber.w("BEGIN mConnectedThread -> timeout 2");
                            break;
                        }
                    }
                } catch (final Exception e4) {
                    Timber.d(e4, "disconnected");
                    BluetoothService.this.connectionLost();
                    break;
                }

            }

            Timber.i("BEGIN mConnectedThread end WHILE -> setting state closed");
            // Timeout breaks also reach this point, so the reader always leaves the service
            // CLOSED; setState sends nothing if connectionLost already set CLOSED.
            BluetoothService.this.setState(STATE_CLOSED);
        }

        public void write(final byte[] buffer) {
            // Writes run off the caller's thread, one at a time in the order of the calls.
            writer.execute(new WriteTask(this, buffer, 0));
        }

        /**
         * Blocks the calling thread until the stream takes the bytes; on an IOException the state
         * becomes CLOSED, and the read loop stops at its next check.
         */
        public void writeSync(final byte[] buffer) {
            try {
                this.outputStream.write(buffer);
            } catch (final IOException e) {
                Timber.d(e, "Exception during write");
                connectionLost();
            }
        }
    }

    /**
     * Created and started by connect's scheduled task; the constructor chooses the socket and run
     * connects it.
     */
    private final class ConnectThread extends Thread {
        private final BluetoothDevice device;

        private final BluetoothSocket socket;

        /**
         * Looks for SECONDARY_UUID among the device's UUIDs, comparing each one both as it is and
         * with its 16 bytes reversed, and stops at the first match. Without a match it uses
         * SPP_UUID. A null device or an IOException leaves the socket null, which run reports as a
         * failure.
         */
        public ConnectThread(final BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            boolean uuidFound = false;
            UUID uuid;
            try {
                if (device != null && device.getUuids() != null) {
                    int size = this.device.getUuids().length;
                    Timber.d("Total UUID's IS:%s", Integer.valueOf(size));
                    for (int i = 0; i < size; i++) {
                        if (BluetoothUuids.SECONDARY_UUID.equals(this.device.getUuids()[i].getUuid())) {
                            uuidFound = true;
                            tmp = device.createRfcommSocketToServiceRecord(BluetoothUuids.SECONDARY_UUID);
                            break;
                        }
                        // Also compare against the UUID with its byte order swapped
                        uuid = this.device.getUuids()[i].getUuid();
                        ByteBuffer buffer = ByteBuffer.allocate(16);
                        // The low 8 bytes go in first, then the high 8 bytes, both big-endian;
                        // reading them back little-endian reverses the whole sequence, for example
                        // bytes 00 01 … 0F become 0F 0E … 00.
                        buffer.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
                        buffer.rewind();
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        UUID swappedUuid = new UUID(buffer.getLong(), buffer.getLong());
                        if (BluetoothUuids.SECONDARY_UUID.equals(swappedUuid)) {
                            uuidFound = true;
                            tmp = device.createRfcommSocketToServiceRecord(BluetoothUuids.SECONDARY_UUID);
                            break;
                        }
                    }
                }

                if (!uuidFound && device != null) {
                    Timber.d("Failed to find it - Use the default UUID");
                    tmp = device.createRfcommSocketToServiceRecord(BluetoothUuids.SPP_UUID);
                }

            } catch (final IOException e) {
                Timber.d(e, "create() failed");
            }

            this.socket = tmp;
        }

        /**
         * Guarded against null because the constructor can leave the socket unset.
         */
        public void cancel() {
            if (socket == null) {
                return;
            }
            synchronized (socket) {
                try {
                    this.socket.close();
                } catch (final IOException e) {
                    Timber.d(e, "close() of connect socket failed");
                }

            }
        }

        @Override
        public void run() {
            Timber.i("BEGIN mConnectThread");
            this.setName("ConnectThread");

            boolean connected = false;
            BluetoothSocket connectedSocket = this.socket;

            // A socket that was never created fails at once, without trying the fallback.
            if (connectedSocket == null) {
                BluetoothService.this.connectionFailed(new IOException("socket not created"));
                return;
            }

            try {
                this.socket.connect();
                connected = true;
            } catch (final IOException e) {
                Timber.d(Log.getStackTraceString(e));

                final BluetoothDevice device = this.device;
                try {
                    // Fallback: a socket from the device's createRfcommSocket(int), reached by
                    // reflection, on channel 2, tried after a 500 ms pause; any failure along the
                    // way leaves connected false.
                    final Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
                    final BluetoothSocket tmp = (BluetoothSocket) m.invoke(device, Integer.valueOf(2));
                    Thread.sleep(500L);

                    if (tmp != null) {
                        tmp.connect();
                        // After connect returns, the socket's own report decides whether the
                        // fallback counts as a success.
                        connected = tmp.isConnected();
                        connectedSocket = tmp;
                    }
                } catch (final NoSuchMethodException ex) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex);
                } catch (final IllegalAccessException ex2) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex2);
                } catch (final IllegalArgumentException ex3) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex3);
                } catch (final InvocationTargetException ex4) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex4);
                } catch (final InterruptedException ex5) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex5);
                } catch (final IOException ex6) {
                    Thread.currentThread().interrupt();
                    Timber.d(ex6);
                }

                if (!connected) {
                    // connectionFailed receives the first attempt's exception, not the fallback's.
                    BluetoothService.this.connectionFailed(e);

                    synchronized (this.socket) {
                        try {
                            this.socket.close();
                        } catch (final IOException ex7) {
                            Timber.d(ex7, "unable to close() socket during connection failure");
                        }

                        return;
                    }
                }
            }

            // Cleared before connected runs; otherwise connected would cancel this thread and
            // close the socket it has just connected.
            synchronized (BluetoothService.this) {
                BluetoothService.this.connectThread = null;
            }

            // connectedSocket is whichever socket connected, the first one or the fallback.
            BluetoothService.this.connected(connectedSocket);
        }
    }

    public BluetoothService(final BluetoothAdapter adapter, final Handler handler) {
        this.handler = handler;
        state = STATE_CLOSED;
        connectedThread = null;
        connectThread = null;
    }

    /**
     * Produces two uppercase hex digits per byte, high nibble first; the & 0xFF turns negative
     * bytes into 0 to 255. Example: {0x1F, (byte) 0xA0} gives "1FA0", and an empty array gives "".
     */
    public static String bytesToHex(final byte[] bytes) {
        final char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            final int v = bytes[j] & 0xFF;
            hexChars[j * 2] = BluetoothService.HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = BluetoothService.HEX_CHARS[v & 0xF];
        }
        return new String(hexChars);
    }

    /**
     * Shares the service lock with connect, write and writeSync; any previous reader is cancelled
     * first, so only the newest ConnectedThread is kept.
     */
    private synchronized void connected(final BluetoothSocket socket) {
        Timber.d("connected");

        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        (this.connectedThread = this.new ConnectedThread(socket)).start();
    }

    private void connectionFailed(final IOException e) {
        e.printStackTrace();
        Timber.d("connectionFailed");
        this.setState(STATE_CLOSED);
    }

    /**
     * Both this and connectionFailed end in CLOSED; connectionFailed also prints the stack trace.
     */
    private void connectionLost() {
        Timber.d("connectionLost");
        this.setState(STATE_CLOSED);
    }

    /**
     * Posts only on a real change, as message 1 with arg1 set to the new state and arg2 set to -1;
     * CLOSED from both connectionLost and the end of the loop gives one message.
     */
    private synchronized void setState(final int state) {
        if (this.state != state) {
            this.state = state;
            this.handler.obtainMessage(1, state, -1).sendToTarget();
        }
    }

    @Override
    public void close() {
        Timber.w("closing !!!!!- socket");
        // State 1 is neither OPEN nor OPENING, so the read loop exits at its next check, writes
        // are dropped, and the reader then leaves the service CLOSED.
        this.setState(1);

        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
    }

    /**
     * Returns at once; one second later, on its own single-thread scheduler, the task moves to
     * OPENING and starts a ConnectThread. If the state is already OPENING it drops the request, so
     * of two calls within a second only the first connects.
     */
    public synchronized void connect(final BluetoothDevice device) {
        Timber.d("connect to: %s", device);

        final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (BluetoothService.this.getState() == STATE_OPENING) {
                        return;
                    }
                    BluetoothService.this.setState(STATE_OPENING);
                    BluetoothService.this.connectThread = new ConnectThread(device);
                    BluetoothService.this.connectThread.start();
                    return;
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    public synchronized int getState() {
        return this.state;
    }

    @Override
    public void setOnRawDataReceivedListener(RawDataListener rawDataListener) {
        this.rawDataListener = rawDataListener;
    }

    /**
     * The state and the thread are read under the lock and the write runs outside it; in any state
     * other than OPEN the bytes are dropped silently.
     */
    @Override
    public void write(final byte[] buffer) {
        final ConnectedThread thread;
        synchronized (this) {
            if (this.state != STATE_OPEN) {
                return;
            }
            thread = this.connectedThread;
        }

        thread.write(buffer);
    }

    @Override
    public void writeSync(final byte[] buffer) {
        final ConnectedThread thread;
        synchronized (this) {
            if (this.state != STATE_OPEN) {
                return;
            }
            thread = this.connectedThread;
        }

        thread.writeSync(buffer);
    }
}
