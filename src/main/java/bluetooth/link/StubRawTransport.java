/*
 * Implements the transport interface with empty bodies, so writes are discarded, no listener is
 * kept and close does nothing.
 */
package bluetooth.link;

/**
 * Transport that ignores every operation.
 */
public final class StubRawTransport implements BluetoothConnectionListenerHolder
{
    @Override public void close() {}
    @Override public void setOnRawDataReceivedListener(RawDataListener listener) {}
    @Override public void write(byte[] data) {}
    @Override public void writeSync(byte[] data) {}
}
