/*
 * Decompresses incoming data with a java.util.zip Inflater and emits the inflated bytes
 * downstream. Each input buffer is fed to the inflater and drained into growing output buffers
 * that collect in pending, which is emitted once per callback. Errors end the inflater and are
 * reported, wrapped in DataRemainingException when compressed input was left unconsumed.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.FilteredDataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.http.filter.DataRemainingException;

public class InflateFilter extends FilteredDataEmitter {
    ByteBufferList pending = new ByteBufferList();
    private Inflater inflater;

    public InflateFilter() {
        this(new Inflater());
    }

    public InflateFilter(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList data) {
        try {
            // The first output buffer is twice the input size, and each full buffer is queued and
            // replaced by one of double capacity; 100 input bytes give buffers of 200, then 400,
            // then 800 bytes.
            ByteBuffer next = ByteBufferList.obtain(data.remaining() * 2);
            while (data.size() > 0) {
                ByteBuffer buffer = data.remove();
                if (buffer.hasRemaining()) {
                    buffer.remaining();
                    inflater.setInput(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                    // Keeps inflating until this input buffer is used up or the compressed stream
                    // ends.
                    do {
                        int read = inflater.inflate(next.array(), next.arrayOffset() + next.position(), next.remaining());
                        ((Buffer) next).position(next.position() + read);
                        if (!next.hasRemaining()) {
                            ((Buffer) next).flip();
                            pending.add(next);
                            next = ByteBufferList.obtain(next.capacity() * 2);
                        }
                    } while (!inflater.needsInput() && !inflater.finished());
                }
                ByteBufferList.reclaim(buffer);
            }
            ((Buffer) next).flip();
            pending.add(next);
            Util.emitAllData(this, pending);
        } catch (Exception e) {
            report(e);
        }
    }

    @Override
    protected void report(Exception ex) {
        // Remaining input is read before end() releases the inflater.
        int remaining = ex != null ? inflater.getRemaining() : 0;
        inflater.end();
        super.report(ex != null && remaining > 0 ?
                new DataRemainingException("data still remaining in inflater", ex) : ex);
    }
}
