package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: FileTransferConfiguration<br>
 * This packet contains various configuration values for file transfers.<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	                    Size (in bytes)		Value
 * Transfer buffer size	              2		        Maximum size in bytes of Transfer Buffer Chunksize.
 * Should wait for Acknoledge.	      1		        0: No or 1: Yes.
 */
public final class FileTransferConfiguration extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int transferBufferSize;

    public final int getTransferBufferSize() {
        return transferBufferSize;
    }

    // ----------------------------------------------------------------
    private boolean shouldWaitForAcknowledge;

    public final boolean shouldWaitForTransferAcknowledge() {
        return shouldWaitForAcknowledge;
    }

    // ----------------------------------------------------------------
    public final void initWithDefaults() {
        // Values to use when no configuration packet has arrived: 1024-byte chunks and no waiting
        // for acknowledgement.
        this.transferBufferSize = 1024;
        this.shouldWaitForAcknowledge = false;
    }

    public FileTransferConfiguration() {
        super(PacketType.FAPI_FILE_TRANSFER_CONFIGURATION);
    }

    /**
     * To form a string representation of the packet.
     */
    @Override
    public String toString() {
        return "FileTransferConfiguration{" +
                "mTransferBufferSize=" + transferBufferSize +
                ", mShouldWaitForAcknowledge=" + shouldWaitForAcknowledge +
                '}';
    }

    /**
     * To decode a byte stream into a FileTransferConfiguration packet.
     *
     * @param buffer raw byte array
     * @return a FileTransferConfiguration packet
     */
    public static final FileTransferConfiguration decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    /**
     * Static class of FileTransferConfiguration.
     */
    public static final class Companion {
        /**
         * To decode a byte stream into a FileTransferConfiguration packet.
         *
         * @param buffer raw byte array
         * @return a FileTransferConfiguration packet, or null for a null or empty buffer
         */
        public final FileTransferConfiguration decodeFromByteStream(byte[] buffer) {
            FileTransferConfiguration ret = null;
            // Only null and zero-length buffers are rejected. Any non-empty buffer goes on to be
            // read at offsets 2 to 4, so it is expected to hold at least 5 bytes.
            if (buffer != null && !(buffer.length == 0)) {
                ret = new FileTransferConfiguration();
                // Written to the fields directly because this class has no setters. The two-byte
                // size allows up to 65535.
                ret.transferBufferSize = PacketParser.getUInt16(buffer, 2);
                // Acknowledgement is required only for a value of exactly 1; 0, 2 and every other
                // value read as false.
                ret.shouldWaitForAcknowledge = PacketParser.getUInt8(buffer, 4) == 1;
            }
            return ret;
        }

        public Companion(DefaultConstructorMarker marker) {

        }
    }
}
