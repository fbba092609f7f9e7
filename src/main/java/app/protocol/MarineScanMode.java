/*
 * Decodes a MARINE_SCAN_MODE packet into a source id and an on/off flag. The static entry point
 * forwards to the shared DECODER, which rejects a null buffer through the Kotlin check and
 * otherwise always returns a new object.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class MarineScanMode extends Packet {


    public static final MarineScanMode decodeFromByteStream(byte[] buffer) {

        return DECODER.decodeFromByteStream(buffer);
    }

    private boolean enabled;

    private int sourceId;

    public MarineScanMode() {
        super(PacketType.MARINE_SCAN_MODE);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    public String toString() {
        return "name: " + getType() + " SourceID: " + this.sourceId + (this.enabled ? " Enabled: TRUE" : " Enabled: FALSE");
    }

    public static final class Decoder {

        private Decoder() {
        }

        /**
         * The source id is the unsigned byte at offset 2. The flag comes from the raw byte at
         * offset 3.
         */
        public final MarineScanMode decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            MarineScanMode marineScanMode = new MarineScanMode();
            marineScanMode.setSourceID(PacketParser.getUInt8(buffer, 2));
            // Only the exact value 1 means enabled. A byte of 0, 2 or 0xFF all give false. Because
            // the array is indexed directly, a buffer shorter than four bytes that gets this far
            // throws ArrayIndexOutOfBoundsException.
            marineScanMode.setEnabled(buffer[3] == 1);
            return marineScanMode;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
