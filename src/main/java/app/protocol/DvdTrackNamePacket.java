/*
 * Decodes a track name message into a packet holding the source id and the name text. The static
 * decodeFromByteStream forwards to the companion, which reads the source id at offset 2 and the
 * name string starting at offset 3.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DvdTrackNamePacket extends Packet {
    public static final Companion companion = new Companion(null);
    private String name;
    private int sourceId;

    public DvdTrackNamePacket() {
        super(PacketType.DVD_TRACK_NAME);
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        String str = "name: " + getType() + " SourceID: " + sourceId;
        String name = this.name;
        // The name is added only when it is non-empty and follows the source id with no separator,
        // so source 3 with name "Intro" prints "... SourceID: 3Intro".
        return name != null && name.length() > 0 ? str + name : str;
    }

    public static final DvdTrackNamePacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final DvdTrackNamePacket decodeFromByteStream(byte[] buffer) {
            DvdTrackNamePacket dvdTrackNamePacket = new DvdTrackNamePacket();
            dvdTrackNamePacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The name starts right after the one-byte source id, so the buffer must reach past
            // offset 3.
            dvdTrackNamePacket.setName(PacketParser.getString(buffer, 3));
            return dvdTrackNamePacket;
        }
    }
}
