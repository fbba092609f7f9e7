/*
 * Decodes a media track position message into a packet holding the source id and a 32-bit
 * position. The static decodeFromByteStream forwards to the companion, which reads the source id
 * at offset 2 and the position at offsets 3 through 6.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaTrackPositionPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private int sourceId;
    /**
     * Kept as long so that unsigned 32-bit values up to 4294967295 stay positive.
     */
    private long trackPosition;

    public MediaTrackPositionPacket() {
        super(PacketType.MEDIA_TRACK_POS);
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final long getTrackPosition() {
        return trackPosition;
    }

    public final void setTrackPosition(long trackPosition) {
        this.trackPosition = trackPosition;
    }

    @Override
    public String toString() {
        PacketType type = getType();
        return "name: " + type + " SourceID: " + sourceId + " TrackPosition: " + trackPosition;
    }

    public static final MediaTrackPositionPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MediaTrackPositionPacket decodeFromByteStream(byte[] buffer) {
            MediaTrackPositionPacket mediaTrackPositionPacket = new MediaTrackPositionPacket();
            mediaTrackPositionPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The position follows the one-byte source id directly, so the buffer needs at least
            // seven bytes.
            mediaTrackPositionPacket.setTrackPosition(PacketParser.getUInt32(buffer, 3));
            return mediaTrackPositionPacket;
        }
    }
}
