package app.callbacks;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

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
    void onDataAvailable(DataEmitter packetSource, ByteBufferList buffer);

    class RecyclingDataListener implements DataListener {

        @Override
        public void onDataAvailable(DataEmitter packetSource, ByteBufferList buffer) {
            buffer.recycle();
        }
    }
}
