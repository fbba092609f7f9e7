/*
 * Decodes a RECEIVED_FILE_TRANSFER packet: a buffer type, a declared size, and the raw bytes after
 * the five-byte header. The Decoder is the only creator, since the constructor is private. It
 * returns null for a null array, and getBuffer throws if the byte array was never assigned.
 */
package app.protocol;

import java.util.Arrays;
import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class ReceivedFileTransfer extends Packet {


    public static final ReceivedFileTransfer decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private byte[] buffer;
    private int bufferSize;
    private int bufferType;

    private ReceivedFileTransfer() {
        super(PacketType.RECEIVED_FILE_TRANSFER);
    }

    /**
     * A null buffer raises Kotlin's UninitializedPropertyAccessException. Every object that comes
     * from the Decoder has the buffer set, so only a direct use before decoding reaches the throw.
     */
    public final byte[] getBuffer() {
        byte[] bArr = this.buffer;
        if (bArr != null) {
            return bArr;
        }
        Intrinsics.throwUninitializedPropertyAccessException("buffer");
        throw null;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }

    public final int getBufferType() {
        return this.bufferType;
    }

    public String toString() {
        // A buffer type of 0 prints DATA BLOCK and any other value prints FILE INFO. The full byte
        // array is printed through getBuffer, so a large block gives a long string.
        return getType().name() + "\n" + String.format("Buffer Type: %s\n", Arrays.copyOf(new Object[]{this.bufferType == 0 ? "DATA BLOCK" : "FILE INFO"}, 1)) + String.format("Buffer Size: %d\n ", Arrays.copyOf(new Object[]{Integer.valueOf(this.bufferSize)}, 1)) + String.format("Buffer: %s", Arrays.copyOf(new Object[]{Arrays.toString(getBuffer())}, 1));
    }

    public static final class Decoder {
        private Decoder() {
        }

        public final ReceivedFileTransfer decodeFromByteStream(byte[] buffer) {
            ReceivedFileTransfer fileTransfer = null;
            if (buffer != null) {
                fileTransfer = new ReceivedFileTransfer();
                fileTransfer.bufferType = PacketParser.getUInt8(buffer, 2);
                fileTransfer.bufferSize = PacketParser.getUInt16(buffer, 3);
                fileTransfer.buffer = new byte[fileTransfer.getBufferSize()];
                // The payload is everything from offset 5 to the end of the received array, so its
                // length follows the array and not bufferSize. For example, a 12-byte buffer gives
                // a 7-byte payload. A 5-byte buffer gives an empty one, and fewer than 5 bytes
                // makes copyOfRange throw ArrayIndexOutOfBoundsException.
                byte[] bufWithoutHeader = Arrays.copyOfRange(buffer, 5, buffer.length);
                Intrinsics.checkNotNullExpressionValue(bufWithoutHeader, "copyOfRange(buffer, 5, buffer.size)");
                fileTransfer.buffer = bufWithoutHeader;
            }
            return fileTransfer;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
