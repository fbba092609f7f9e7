/*
 * Decodes an AUX_GAIN packet into a source id and a gain, and prints them for logging. The static
 * decodeFromByteStream forwards to the shared DECODER. That decoder accepts only a buffer of
 * exactly four bytes and returns null for any other length, so callers must handle a null result.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class AuxGain extends Packet {


    // decode all data as received from target device
    public static final AuxGain decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int gain;

    private int sourceId;

    public AuxGain() {
        super(PacketType.AUX_GAIN);
    }

    public final int getGain() {
        return this.gain;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setGain(int i) {
        this.gain = i;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    public String toString() {
        return getType().name() + "  SourceId: " + this.sourceId + ") Gain: " + this.gain + " ";
    }

    public static final class Decoder {

        private Decoder() {
        }

        /**
         * The gain is read with getInt8 while the source id uses getUInt8, so the gain is treated
         * as signed. A null buffer is rejected by the Kotlin check, which throws a
         * NullPointerException. A buffer of three or five bytes yields null rather than a partly
         * filled object.
         */
        public final AuxGain decodeFromByteStream(byte[] buffer) {

            Intrinsics.checkNotNullParameter(buffer, "buffer");

            AuxGain auxGain = null;

            if (buffer.length == 4) {

                auxGain = new AuxGain();
                auxGain.setSourceID(PacketParser.getUInt8(buffer, 2));
                auxGain.setGain(PacketParser.getInt8(buffer, 3));
            }

            return auxGain;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
