/*
 * Decodes a Sirius TuneMix change packet: a source id at byte 2, a TuneMix channel at byte 3, and
 * a 16-bit component channel id at bytes 4 and 5. Value equality and hashing cover all three
 * fields, and menuHasItems reports whether the TuneMix channel is set.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusTuneMixChanged extends Packet {

    public static final SiriusTuneMixChangedDecoder decoder = new SiriusTuneMixChangedDecoder((DefaultConstructorMarker)null);
    private int sourceId;
    private int tuneMixChannel;
    private int componentChannelId;

    public static final SiriusTuneMixChanged decodeFromByteStream(byte[] buffer) {
        return decoder.decodeFromByteStream(buffer);
    }

    /**
     * Matches only objects of exactly this class, not subclasses, with all three decoded fields
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Intrinsics.areEqual(SiriusTuneMixChanged.class, other.getClass())) {
            SiriusTuneMixChanged that = (SiriusTuneMixChanged)other;
            return this.sourceId == that.sourceId && this.tuneMixChannel == that.tuneMixChannel && this.componentChannelId == that.componentChannelId;
        } else {
            return false;
        }
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    /**
     * Uses the same three fields as equals. For example, sourceId 1, channel 2 and component 3
     * give (1 × 31 + 2) × 31 + 3 = 1026.
     */
    @Override
    public int hashCode() {
        int result = this.sourceId;
        result = result * 31 + this.tuneMixChannel;
        result = result * 31 + this.componentChannelId;
        return result;
    }

    /**
     * A TuneMix channel of zero means the menu is empty; any nonzero byte means it has items.
     */
    public final boolean menuHasItems() {
        return this.tuneMixChannel != 0;
    }

    @Override
    public String toString() {
        return "SiriusTuneMixChanged{mSourceId=" + this.sourceId + ", mTuneMixChannel=" + this.tuneMixChannel + ", mComponentChannelId=" + this.componentChannelId + "}";
    }

    public SiriusTuneMixChanged() {
        super(PacketType.SIRIUS_TUNEMIX_CHANGED);
    }

    public static final class SiriusTuneMixChangedDecoder {

        public SiriusTuneMixChangedDecoder(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * Reads bytes 2 and 3 as unsigned bytes and the 16-bit id from offset 4, and does no
         * length check of its own.
         */
        public final SiriusTuneMixChanged decodeFromByteStream(byte[] buffer) {
            SiriusTuneMixChanged packet = new SiriusTuneMixChanged();
            packet.sourceId = PacketParser.getUInt8(buffer, 2);
            packet.tuneMixChannel = PacketParser.getUInt8(buffer, 3);
            packet.componentChannelId = PacketParser.getUInt16(buffer, 4);
            return packet;
        }
    }
}
