package app.callbacks;

import transport.PacketSource;
import transport.RecyclableBuffer;

/**
 * Callback invoked when data has arrived from the source.
 */
public interface DataListener {

    /**
     * Called when data has been received and is available for processing.
     *
     * @param packetSource The source the data came from.
     * @param buffer The buffer containing the data.
     */
    void onDataAvailable(PacketSource packetSource, RecyclableBuffer buffer);

    class RecyclingDataListener implements DataListener {

        @Override
        public void onDataAvailable(PacketSource packetSource, RecyclableBuffer buffer) {
            buffer.recycle();
        }
    }
}
