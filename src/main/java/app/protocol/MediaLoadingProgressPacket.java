/*
 * Decodes a loading progress message into a packet holding the source id and a 32-bit progress
 * value. The static decodeFromByteStream forwards to the companion, which reads the source id at
 * offset 2 and the progress at offsets 3 through 6 without any range check.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaLoadingProgressPacket extends Packet {
    public static final Companion companion = new Companion(null);
    /**
     * Kept as long so that unsigned 32-bit values up to 4294967295 stay positive.
     */
    private long loadingProgress;
    private int sourceId;

    public MediaLoadingProgressPacket() {
        super(PacketType.MEDIA_LOADING_PROGRESS);
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final long getLoadingProgress() {
        return loadingProgress;
    }

    public final void setLoadingProgress(long loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    @Override
    public String toString() {
        PacketType type = getType();
        return "name: " + type + " SourceID: " + sourceId + " LoadingProgress: " + loadingProgress;
    }

    public static final MediaLoadingProgressPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MediaLoadingProgressPacket decodeFromByteStream(byte[] buffer) {
            MediaLoadingProgressPacket mediaLoadingProgressPacket = new MediaLoadingProgressPacket();
            mediaLoadingProgressPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The progress follows the one-byte source id directly, so the buffer needs at least
            // seven bytes.
            mediaLoadingProgressPacket.setLoadingProgress(PacketParser.getUInt32(buffer, 3));
            return mediaLoadingProgressPacket;
        }
    }
}
