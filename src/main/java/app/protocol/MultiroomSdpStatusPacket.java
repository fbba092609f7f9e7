/*
 * Decodes a multiroom SDP status message whose single field, available, PacketParser.getUInt8
 * reads at offset 2.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MultiroomSdpStatusPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    /**
     * Only the decoder writes this field, and it is exposed only through toString, since the class
     * declares no getter or setter for it.
     */
    private int available;

    public MultiroomSdpStatusPacket() {
        super(PacketType.MULTIROOM_SDP_STATUS);
    }

    public static final MultiroomSdpStatusPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    @Override
    public String toString() {
        return "PacketType: " + getType() + " Available: " + this.available;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MultiroomSdpStatusPacket decodeFromByteStream(byte[] buffer) {
            MultiroomSdpStatusPacket p = new MultiroomSdpStatusPacket();
            p.available = PacketParser.getUInt8(buffer, 2);
            return p;
        }
    }
}
