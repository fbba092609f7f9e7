/*
 * Runnable that sends one payload for a connection from an executor thread: kind 0 goes to
 * ConnectedThread.writeBytes and any other kind to TcpConnection.writeBytes; the target must be of
 * the type its kind selects, or the cast fails.
 */
package bluetooth.link;

public final class WriteTask implements Runnable {
    public final int kind;

    public final Runnable target;

    public final byte[] payload;

    public WriteTask(final Runnable target, final byte[] payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final int n = this.kind;
        final byte[] payload = this.payload;
        final Runnable target = this.target;
        switch (n) {
            case 0: {
                BluetoothService.ConnectedThread.writeBytes((BluetoothService.ConnectedThread) target, payload);
                break;
            }
            default: {
                TcpConnection.writeBytes((TcpConnection) target, payload);
                break;
            }
        }
    }
}
