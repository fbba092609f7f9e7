/*
 * Decodes a track message carrying the source id, track number, title number, count and length
 * into plain int fields. The static decodeFromByteStream forwards to the companion, which reads
 * each field from a fixed offset; nothing is validated, and the getters and setters expose the
 * values as read.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DvdTrackPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private int count;
    private int length;
    private int sourceId;
    private int titleNumber;
    private int trackNumber;

    public DvdTrackPacket() {
        super(PacketType.DVD_TRACK);
    }

    public final int getSourceID() {
        return sourceId;
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final int getTrackNumber() {
        return trackNumber;
    }

    public final void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public final int getTitleNumber() {
        return titleNumber;
    }

    public final void setTitleNumber(int titleNumber) {
        this.titleNumber = titleNumber;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        PacketType type = getType();
        // The label is followed by an extra space and a double space before SourceID, so the text
        // differs slightly from the other packets' toString output.
        return "name: " + " " + type + "  SourceID: " + sourceId + " TrackNumber: " + trackNumber + " TitleNumber: " + titleNumber + " Count: " + count + " Length: " + length;
    }

    public static final DvdTrackPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The offsets imply this layout: byte 2 source id, bytes 3 to 4 track number, byte 5 title
         * number, bytes 6 to 7 count, bytes 8 to 9 length, so the buffer needs at least ten bytes.
         * Two-byte values are stored in int and never go negative.
         */
        public final DvdTrackPacket decodeFromByteStream(byte[] buffer) {
            DvdTrackPacket dvdTrackPacket = new DvdTrackPacket();
            dvdTrackPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            dvdTrackPacket.setTrackNumber(PacketParser.getUInt16(buffer, 3));
            dvdTrackPacket.setTitleNumber(PacketParser.getUInt8(buffer, 5));
            dvdTrackPacket.setCount(PacketParser.getUInt16(buffer, 6));
            dvdTrackPacket.setLength(PacketParser.getUInt16(buffer, 8));
            return dvdTrackPacket;
        }
    }
}
