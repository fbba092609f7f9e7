/*
 * Runnable that closes a connection's socket on its own thread: kind 0 treats the target as a
 * BluetoothService.ConnectedThread and any other kind as a TcpConnection, so the target's type
 * must match its kind.
 */
package bluetooth.link;

public final class CancelTask implements Runnable {
    public final int kind;

    public final Runnable target;

    public CancelTask(final Runnable target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final int n = this.kind;
        final Runnable target = this.target;
        switch (n) {
            case 0: {
                BluetoothService.ConnectedThread.closeSocket((BluetoothService.ConnectedThread) target);
                break;
            }
            default: {
                TcpConnection.closeSocket((TcpConnection) target);
                break;
            }
        }
    }
}
