/*
 * Decodes a media item message made of a source id, a 32-bit index and a name. Unlike most packets
 * here the type is not fixed: the constructor starts with UNKNOWN, and the companion replaces it
 * with the type decoded from the same buffer. One class therefore serves every message with this
 * layout.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaInfoPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private long index;

    private String name;

    private int sourceId;

    public MediaInfoPacket() {
        // UNKNOWN holds only until decodeFromByteStream sets the real type.
        super(PacketType.UNKNOWN);
    }

    public final String getName() {

        return this.name;
    }

    public final void setSourceID(int sourceId) {

        this.sourceId = sourceId;
    }

    public final void setIndex(long index) {

        this.index = index;
    }

    public final void setName(String name) {

        this.name = name;
    }

    @Override

    public String toString() {

        PacketType type = getType();
        String str = "name: " + type + " SourceID: " + sourceId + " Index: " + index;
        String name = this.name;
        if (name != null) {
            // Any non-null name is appended after a space, including an empty one.
            return str + " " + name;
        } else {
            return str;
        }
    }

    public static final MediaInfoPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MediaInfoPacket decodeFromByteStream(byte[] buffer) {
            MediaInfoPacket mediaInfoPacket = new MediaInfoPacket();
            // The type comes from the buffer itself, so getType on a decoded packet reflects the
            // received message.
            PacketType packetType = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(packetType, "decodeFromByteStream(buffer)");
            mediaInfoPacket.setType(packetType);
            mediaInfoPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The index takes four bytes starting at offset 3, which puts the name at offset 7.
            mediaInfoPacket.setIndex(PacketParser.getUInt32(buffer, 3));
            mediaInfoPacket.setName(PacketParser.getString(buffer, 7));
            return mediaInfoPacket;
        }
    }
}
