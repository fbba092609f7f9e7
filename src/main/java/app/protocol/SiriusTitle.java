/*
 * Decodes a Sirius title packet into a source id at byte 2, a 16-bit channel at bytes 3 and 4, and
 * a name string from byte 5. Unlike the other Sirius packets here, it has a public constructor and
 * setters, and the decoder fills the fields through those setters. The decoder also replaces the
 * packet type with the one decoded from the buffer.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusTitle extends Packet {

    public static final SiriusTitleDecoder decoder = new SiriusTitleDecoder((DefaultConstructorMarker)null);
    private int sourceId;
    private int channel;
    private String name;

    /**
     * Starts as SIRIUS_TITLE; the decoder then overwrites the type from the buffer.
     */
    public SiriusTitle() {
        super(PacketType.SIRIUS_TITLE);
    }

    public static final SiriusTitle decodeFromByteStream(byte[] buffer) {
        return decoder.decodeFromByteStream(buffer);
    }

    public final int getChannel() {
        return this.channel;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        // The name is appended only when it is non-null, so an empty title prints just the type,
        // source and channel.
        String result = "name: " + this.getType() + " SourceID: " + this.sourceId + " Channel: " + this.channel;
        if (this.name != null) {
            result = result + " " + this.name;
        }

        return result;
    }

    public static final class SiriusTitleDecoder {

        public SiriusTitleDecoder(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * Sets fields through the public setters and does no length check of its own.
         */
        public final SiriusTitle decodeFromByteStream(byte[] buffer) {
            SiriusTitle packet = new SiriusTitle();
            // The type comes from the buffer rather than staying SIRIUS_TITLE. It fails with an
            // exception if the decoded type is null.
            PacketType type = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(type, "decodeFromByteStream(buffer)");
            packet.setType(type);
            packet.setSourceID(PacketParser.getUInt8(buffer, 2));
            packet.setChannel(PacketParser.getUInt16(buffer, 3));
            packet.setName(PacketParser.getString(buffer, 5));
            return packet;
        }
    }
}
