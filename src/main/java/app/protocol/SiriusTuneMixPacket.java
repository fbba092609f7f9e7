/*
 * Decodes a satellite radio mix message into a packet holding the source id, an enabled flag and a
 * channel. The fields have only getters and are set directly by the nested Companion, exposed as
 * CREATOR, which reads offsets 2 to 4. The static decodeFromByteStream forwards to CREATOR.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SiriusTuneMixPacket extends Packet {
    public static final Companion CREATOR = new Companion((DefaultConstructorMarker) null);
    private int sourceId;
    private boolean tuneMixEnabled;
    private int tuneMixChannel;

    /**
     * Public constructor that forwards to the private no-argument one; the companion builds
     * packets through it.
     */
    public SiriusTuneMixPacket(DefaultConstructorMarker marker) {
        this();
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final boolean isTuneMixEnabled() {
        return this.tuneMixEnabled;
    }

    public final int getTuneMixChannel() {
        return this.tuneMixChannel;
    }

    private SiriusTuneMixPacket() {
        super(PacketType.SIRIUS_TUNEMIX);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final SiriusTuneMixPacket decodeFromByteStream(byte[] buffer) {
            SiriusTuneMixPacket siriusTuneMixPacket = new SiriusTuneMixPacket((DefaultConstructorMarker) null);
            siriusTuneMixPacket.sourceId = PacketParser.getUInt8(buffer, 2);
            boolean enabled = false;
            // Enabled is true only when byte 3 is exactly 1; for example, 2 counts as disabled.
            if (PacketParser.getUInt8(buffer, 3) == 1) {
                enabled = true;
            }
            siriusTuneMixPacket.tuneMixEnabled = enabled;
            // The channel is a single unsigned byte, so it lies in the range 0 to 255.
            siriusTuneMixPacket.tuneMixChannel = PacketParser.getUInt8(buffer, 4);
            return siriusTuneMixPacket;
        }
    }

    public String toString() {
        return "SiriusTuneMixState{" + "mSourceId=" + this.sourceId + ", mTuneMixEnabled=" + this.tuneMixEnabled + ", mTuneMixChannel=" + this.tuneMixChannel + '}';
    }

    public static final SiriusTuneMixPacket decodeFromByteStream(byte[] buffer) {
        return CREATOR.decodeFromByteStream(buffer);
    }
}
