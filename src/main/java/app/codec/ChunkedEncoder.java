/*
 * Frames each buffer written through the wrapped sink as an HTTP chunk: a hex length line, the
 * data, then CRLF.
 */
package app.codec;

import java.nio.ByteBuffer;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.FilteredDataSink;

public final class ChunkedEncoder extends FilteredDataSink {

    public ChunkedEncoder(DataSink source) {
        super(source);
    }

    @Override
    public ByteBufferList filter(ByteBufferList buffer) {
        // The length is taken from the payload before framing, so 255 payload bytes give the
        // prefix ff then CRLF.
        buffer.addFirst(ByteBuffer.wrap((Integer.toString(buffer.remaining(), 16) + "\r\n").getBytes()));
        buffer.add(ByteBuffer.wrap("\r\n".getBytes()));
        return buffer;
    }

    @Override
    public void end() {
        setMaxBuffer(Integer.MAX_VALUE);
        // An empty list has zero bytes, so filter turns it into the terminating zero-length chunk.
        write(new ByteBufferList());
        setMaxBuffer(0);
    }
}
