/*
 * Holds a zone number and a level decoded from a LOUD packet. The static decodeFromByteStream
 * forwards to the companion, which builds the message from raw bytes, and toString prints type,
 * zone and value.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoudMessage extends Packet {
    public static final Companion companion = new Companion(null);
    /**
     * Written only by the companion decoder; there is no public setter.
     */
    private int value;
    private int zone;

    public LoudMessage() {
        super(PacketType.LOUD);
    }

    public final int getValue() {
        return this.value;
    }

    public final int getZone() {
        return this.zone;
    }

    public final void setZone(int i) {
        this.zone = i;
    }

    @Override
    public String toString() {
        return getType().name() + " Zone: " + this.zone + " Value: " + this.value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final LoudMessage decodeFromByteStream(byte[] buffer) {
            LoudMessage loudMessage = null;
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            // Buffers shorter than 4 bytes give null instead of a message. Longer buffers are
            // accepted and bytes after index 3 are ignored. Byte 2 becomes the zone and byte 3 the
            // value, both read with PacketParser.getUInt8.
            if (buffer.length >= 4) {
                LoudMessage loudMessage2 = new LoudMessage();
                loudMessage2.setZone(PacketParser.getUInt8(buffer, 2));
                loudMessage2.value = PacketParser.getUInt8(buffer, 3);
                loudMessage = loudMessage2;
            }
            return loudMessage;
        }
    }

    public static final LoudMessage decodeFromByteStream(byte[] bArr) {
        return companion.decodeFromByteStream(bArr);
    }
}
