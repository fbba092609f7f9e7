/*
 * Contract for a byte link: close it, set the listener for incoming raw bytes, and send bytes with
 * write or writeSync.
 */
package bluetooth.link;

public abstract interface BluetoothConnectionListenerHolder {
    void close();
    void setOnRawDataReceivedListener(BluetoothConnectionListenerHolder.RawDataListener rawDataListener);
    void write(byte[] data);
    void writeSync(byte[] data);

    interface RawDataListener {
    }
}
