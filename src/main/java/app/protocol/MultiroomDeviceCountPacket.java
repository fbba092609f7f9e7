/*
 * Decodes a multiroom device-count message whose count PacketParser.getUInt32 reads from offset 2,
 * just after the type header.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MultiroomDeviceCountPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    /**
     * Held as a long so that a count up to 4294967295 stays positive; there is no setter, so only
     * the decoder writes it.
     */
    private long count;

    public MultiroomDeviceCountPacket() {
        super(PacketType.MULTIROOM_DEVICE_COUNT);
    }

    public static final MultiroomDeviceCountPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final long getCount() {
        return this.count;
    }

    @Override
    public String toString() {
        return "PacketType: " + getType() + " Count: " + this.count;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MultiroomDeviceCountPacket decodeFromByteStream(byte[] buffer) {
            MultiroomDeviceCountPacket p = new MultiroomDeviceCountPacket();
            p.count = PacketParser.getUInt32(buffer, 2);
            return p;
        }
    }
}
