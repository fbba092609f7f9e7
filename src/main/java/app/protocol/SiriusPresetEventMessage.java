/*
 * Decodes a preset save event into a source id from byte 2 and a SaveResult from byte 3. The
 * packet type is re-read from the buffer itself. The static decodeFromByteStream forwards to the
 * companion, and toString prints all three fields or an empty string when no event is present.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusPresetEventMessage extends Packet {
    public static final Companion companion = new Companion(null);
    private SaveResult event;
    private int sourceId;

    public SiriusPresetEventMessage() {
        super(PacketType.SIRIUS_PRESET_EVENT);
    }

    public final SaveResult getEvent() {
        return this.event;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setEvent(SaveResult saveResult) {
        this.event = saveResult;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    @Override
    public String toString() {
        // The event stays null if SaveResult.LOOKUP returned nothing for byte 3, and the message
        // then prints as an empty string.
        if (this.event == null) {
            return "";
        }
        return "name: " + getType() + " SourceID: " + this.sourceId + " Event: " + this.event.name();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final SiriusPresetEventMessage decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            SiriusPresetEventMessage siriusPresetEventMessage = new SiriusPresetEventMessage();
            PacketType packetFromByteStream = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(packetFromByteStream, "decodeFromByteStream(buffer)");
            // The type decoded from the buffer replaces the SIRIUS_PRESET_EVENT type that the
            // constructor set. A null result from PacketType.decodeFromByteStream fails the
            // intrinsic check above with an exception instead of producing a message.
            siriusPresetEventMessage.setType(packetFromByteStream);
            siriusPresetEventMessage.setSourceID(PacketParser.getUInt8(buffer, 2));
            // This decoder does no length check, so indexing buffer[3] throws
            // ArrayIndexOutOfBoundsException for a buffer shorter than 4 bytes.
            siriusPresetEventMessage.setEvent(SaveResult.LOOKUP.getByValue(buffer[3]));
            return siriusPresetEventMessage;
        }
    }

    public static final SiriusPresetEventMessage decodeFromByteStream(byte[] bArr) {
        return companion.decodeFromByteStream(bArr);
    }
}
