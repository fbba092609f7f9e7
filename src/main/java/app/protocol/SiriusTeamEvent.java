/*
 * Decodes a Sirius team event packet from four unsigned bytes at offsets 2 through 5: source id,
 * event, team count and max size. The static decoder builds the instance through the marker
 * constructor, because the no-argument constructor is private. The class-level
 * decodeFromByteStream just forwards to that decoder.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SiriusTeamEvent extends Packet {

    public static final SiriusTeamEventDecoder decoder = new SiriusTeamEventDecoder((DefaultConstructorMarker)null);
    private int sourceId;
    private int event;
    private int teamCount;
    private int maxSize;

    /**
     * Lets the nested decoder create an instance while the no-argument constructor stays private;
     * the marker argument is ignored.
     */
    public SiriusTeamEvent(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final SiriusTeamEvent decodeFromByteStream(byte[] buffer) {
        return decoder.decodeFromByteStream(buffer);
    }

    public final int getEvent() {
        return this.event;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final int getTeamCount() {
        return this.teamCount;
    }

    @Override
    public String toString() {
        return "SiriusTeamEvent{mSourceId=" + this.sourceId + ", mEvent=" + this.event + ", mTeamCount=" + this.teamCount + ", mMaxSize=" + this.maxSize + "}";
    }

    private SiriusTeamEvent() {
        super(PacketType.SIRIUS_TEAM_EVENT);
    }

    public static final class SiriusTeamEventDecoder {

        public SiriusTeamEventDecoder(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * Reads one unsigned byte at each of offsets 2, 3, 4 and 5 and does no length check of its
         * own.
         */
        public final SiriusTeamEvent decodeFromByteStream(byte[] buffer) {
            SiriusTeamEvent packet = new SiriusTeamEvent((DefaultConstructorMarker)null);
            packet.sourceId = PacketParser.getUInt8(buffer, 2);
            packet.event = PacketParser.getUInt8(buffer, 3);
            packet.teamCount = PacketParser.getUInt8(buffer, 4);
            packet.maxSize = PacketParser.getUInt8(buffer, 5);
            return packet;
        }
    }
}
