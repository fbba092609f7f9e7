/*
 * Decodes a capabilities message into five Capabilities values, one for each of zones 1 to 4 and
 * one global. The static decodeFromByteStream forwards to the shared Companion instance. The
 * Companion creates a packet of type CAPABILITIES and fills each slot by wrapping a
 * PacketParser.getUInt16 reading in a new Capabilities. The five readings sit at even offsets 2 to
 * 10, right after the two-byte type header. toString prints the five slots on separate lines.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CapabilitiesPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private Capabilities zone1;
    private Capabilities zone2;
    private Capabilities zone3;
    private Capabilities zone4;
    private Capabilities global;

    public CapabilitiesPacket() {
        super(PacketType.CAPABILITIES);
    }

    public static final CapabilitiesPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final Capabilities getGlobal() {
        return this.global;
    }

    public final Capabilities getZone1() {
        return this.zone1;
    }

    public final Capabilities getZone2() {
        return this.zone2;
    }

    public final Capabilities getZone3() {
        return this.zone3;
    }

    public final Capabilities getZone4() {
        return this.zone4;
    }

    public final void setGlobal(Capabilities value) {
        this.global = value;
    }

    public final void setZone1(Capabilities value) {
        this.zone1 = value;
    }

    public final void setZone2(Capabilities value) {
        this.zone2 = value;
    }

    public final void setZone3(Capabilities value) {
        this.zone3 = value;
    }

    public final void setZone4(Capabilities value) {
        this.zone4 = value;
    }

    @Override
    public String toString() {
        return "Zone1: " + this.zone1 + "\nZone2: " + this.zone2 + "\nZone3: " + this.zone3 + "\nZone4: " + this.zone4 + "\nGlobal: " + this.global;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * No length check is made here, and the offsets are fixed, so the buffer must extend past
         * offset 10 for the global reading to succeed.
         */
        public final CapabilitiesPacket decodeFromByteStream(byte[] buffer) {
            CapabilitiesPacket p = new CapabilitiesPacket();
            p.setZone1(new Capabilities(PacketParser.getUInt16(buffer, 2)));
            p.setZone2(new Capabilities(PacketParser.getUInt16(buffer, 4)));
            p.setZone3(new Capabilities(PacketParser.getUInt16(buffer, 6)));
            p.setZone4(new Capabilities(PacketParser.getUInt16(buffer, 8)));
            p.setGlobal(new Capabilities(PacketParser.getUInt16(buffer, 10)));
            return p;
        }
    }
}
