/*
 * Decodes a SIRIUS_SIGNAL packet into a source id and a signal value. The decoder replaces the
 * constructor's packet type with the one read from the buffer, then reads two unsigned bytes.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusSignal extends Packet {


    public static final SiriusSignal decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int signal;

    private int sourceId;

    public SiriusSignal() {
        super(PacketType.SIRIUS_SIGNAL);
    }

    public final int getSignal() {
        return this.signal;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setSignal(int i) {
        this.signal = i;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    public String toString() {
        return "name: " + getType() + " SourceID: " + this.sourceId + " Signal: " + this.signal;
    }

    public static final class Decoder {
        private Decoder() {
        }

        public final SiriusSignal decodeFromByteStream(byte[] buffer) {
            SiriusSignal siriusSignal = new SiriusSignal();
            // The type is taken from the buffer, replacing the constructor's SIRIUS_SIGNAL value.
            // The Kotlin check fails if the lookup returns null.
            PacketType decodeFromByteStream = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(decodeFromByteStream, "decodeFromByteStream(buffer)");
            siriusSignal.setType(decodeFromByteStream);
            siriusSignal.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The signal is the unsigned byte at offset 3, so its range is 0 to 255 rather than
            // negative values.
            siriusSignal.setSignal(PacketParser.getUInt8(buffer, 3));
            return siriusSignal;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
