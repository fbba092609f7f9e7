package app.codec;

import java.nio.ByteBuffer;

import app.stream.BufferedFilter;
import app.stream.DataEmitter;
import app.stream.RecyclableBuffer;

public final class ChunkedEncoder extends BufferedFilter {

    public ChunkedEncoder(DataEmitter source) {
        super(source);
    }

    @Override
    public RecyclableBuffer filter(RecyclableBuffer buffer) {
        // The chunk header is the payload length in hex plus CRLF, so 26 bytes become "1a\r\n".
        buffer.addFirst(ByteBuffer.wrap((Integer.toString(buffer.remaining(), 16) + "\r\n").getBytes()));
        // Each chunk's data ends with CRLF too.
        buffer.add(ByteBuffer.wrap("\r\n".getBytes()));
        return buffer;
    }

    @Override
    public void end() {
        setMaxBuffer(Integer.MAX_VALUE);
        write(new RecyclableBuffer());
        setMaxBuffer(0);
    }
}
