/*
 * Decodes a satellite radio artist message into a packet holding the source id, a channel number
 * and a name. As with the media info packet, the companion overwrites the constructor's type with
 * the one decoded from the buffer, so the stored type may differ from SIRIUS_ARTIST. The static
 * decodeFromByteStream forwards to the companion.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusArtistPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private int channel;
    private String name;
    private int sourceId;

    public SiriusArtistPacket() {
        super(PacketType.SIRIUS_ARTIST);
    }

    public final int getSourceID() {
        return sourceId;
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final int getChannel() {
        return channel;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        PacketType type = getType();
        String str = "name: " + type + " SourceID: " + sourceId + " Channel: " + channel;
        String name = this.name;
        // Any non-null name is appended after a space, so an empty name leaves a trailing space.
        return name != null ? str + " " + name : str;
    }

    public static final SiriusArtistPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final SiriusArtistPacket decodeFromByteStream(byte[] buffer) {
            SiriusArtistPacket siriusArtistPacket = new SiriusArtistPacket();
            // The type decoded from the buffer replaces SIRIUS_ARTIST, so getType reports the
            // message actually received.
            PacketType packetType = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(packetType, "decodeFromByteStream(buffer)");
            siriusArtistPacket.setType(packetType);
            siriusArtistPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The channel is two bytes at offsets 3 to 4, which places the name at offset 5.
            siriusArtistPacket.setChannel(PacketParser.getUInt16(buffer, 3));
            siriusArtistPacket.setName(PacketParser.getString(buffer, 5));
            return siriusArtistPacket;
        }
    }
}
