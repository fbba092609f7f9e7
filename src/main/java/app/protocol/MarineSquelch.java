/*
 * Decodes a MARINE_SQUELCH packet into a source id and a minimum squelch level. The static entry
 * point forwards to the shared DECODER, which rejects null through the Kotlin check and always
 * returns a new object.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class MarineSquelch extends Packet {

    public static final MarineSquelch decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    /**
     * Stored as a signed Java byte, so values from 0x80 to 0xFF read back as -128 to -1.
     */
    private byte minimumLevel;

    private int sourceId;

    public MarineSquelch() {
        super(PacketType.MARINE_SQUELCH);
    }

    public final byte getMinimumLevel() {
        return this.minimumLevel;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setMinimumLevel(byte b) {
        this.minimumLevel = b;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    public String toString() {
        // The cast to int prints the signed value, so a level byte of 0xF0 shows as -16.
        return "name:  " + getType() + " SourceID: " + this.sourceId + " MinimumLevel: " + ((int) this.minimumLevel);
    }

    public static final class Decoder {

        private Decoder() {
        }

        public final MarineSquelch decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            MarineSquelch marineSquelch = new MarineSquelch();
            marineSquelch.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The byte at offset 3 is stored unconverted. A buffer shorter than four bytes that
            // reaches this line throws ArrayIndexOutOfBoundsException.
            marineSquelch.setMinimumLevel(buffer[3]);
            return marineSquelch;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
