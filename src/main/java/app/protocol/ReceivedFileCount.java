/*
 * Decodes a RECEIVED_FILE_COUNT packet, which carries a settings-file type and a 32-bit count. The
 * static entry point forwards to the shared DECODER, which returns null for a null array and
 * otherwise builds a new object.
 */
package app.protocol;

import java.util.Arrays;
import bluetooth.link.PacketParser;

public final class ReceivedFileCount extends Packet {

    public static final ReceivedFileCount decodeFromByteStream(byte[] buffer) {

        return DECODER.decodeFromByteStream(buffer);
    }

    /**
     * A long, so the unsigned 32-bit value read at offset 3 fits without turning negative.
     */
    private long count;
    private int settingsType;

    private ReceivedFileCount() {
        super(PacketType.RECEIVED_FILE_COUNT);
    }

    public final long getCount() {
        return this.count;
    }

    public String toString() {
        // A settings type of 0 prints as DSP SETTINGS, and every other value, for example 1 or 7,
        // prints as OEM SETTINGS.
        return getType().name() + " " + String.format("File Type: %s ", Arrays.copyOf(new Object[]{settingsType == 0 ? "DSP SETTINGS" : "OEM SETTINGS"}, 1)) + String.format("Count: %d ", Arrays.copyOf(new Object[]{Long.valueOf(this.count)}, 1));
    }

    public static final class Decoder {
        private Decoder() {
        }

        /**
         * A null buffer returns null instead of throwing. A non-null buffer is parsed without a
         * length check: the type comes from offset 2 and the count from offset 3.
         */
        public final ReceivedFileCount decodeFromByteStream(byte[] buffer) {
            ReceivedFileCount fileCount = null;
            if (buffer != null) {
                fileCount = new ReceivedFileCount();
                fileCount.settingsType = PacketParser.getUInt8(buffer, 2);
                fileCount.count = PacketParser.getUInt32(buffer, 3);
            }
            return fileCount;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
