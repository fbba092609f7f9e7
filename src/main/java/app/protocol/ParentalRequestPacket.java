/*
 * Decodes a parental-control request made of a source id, a request type, a packed LockCode and a
 * channel. Unlike the other packets here, the decoder takes the packet type from the buffer's own
 * header, so the result may carry a type other than SIRIUS_PARENTAL_REQUEST. The request type is
 * null when its byte matches no ParentalRequestType, and toString then leaves it out.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ParentalRequestPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private int sourceId;
    private ParentalRequestType parentalRequestType;
    private LockCode lockCode;
    private int channel;

    public ParentalRequestPacket() {
        super(PacketType.SIRIUS_PARENTAL_REQUEST);
    }

    public static final ParentalRequestPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final int getChannel() {
        return this.channel;
    }

    public final LockCode getLockCode() {
        return this.lockCode;
    }

    public final ParentalRequestType getParentalRequestType() {
        return this.parentalRequestType;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setChannel(int value) {
        this.channel = value;
    }

    public final void setLockCode(LockCode value) {
        this.lockCode = value;
    }

    public final void setParentalRequestType(ParentalRequestType value) {
        this.parentalRequestType = value;
    }

    public final void setSourceID(int value) {
        this.sourceId = value;
    }

    @Override
    public String toString() {
        ParentalRequestType tmp = this.parentalRequestType;
        if (tmp != null) {
            return "name: " + getType() + " SourceID: " + this.sourceId + " Type: " + tmp.name() + " LockCode: " + this.lockCode + " Channel: " + this.channel;
        }
        return "name: " + getType() + " SourceID: " + this.sourceId + " LockCode: " + this.lockCode + " Channel: " + this.channel;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final ParentalRequestPacket decodeFromByteStream(byte[] buffer) {
            ParentalRequestPacket p = new ParentalRequestPacket();
            PacketType type = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(type, "decodeFromByteStream(buffer)");
            p.setType(type);
            // After the two-byte header, the layout is: source id byte at 2, request type byte at
            // 3, lock code at 4 and channel at 6. No length check is made here.
            p.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The byte is passed raw and signed, so 0xFF matches Unknown (-1), while a value such
            // as 0x03 matches nothing and yields null.
            p.setParentalRequestType(ParentalRequestType.Companion.getByValue(buffer[3]));
            // A reading of 0x1234 becomes the digits 1, 2, 3, 4.
            LockCode rawLockCode = new LockCode(PacketParser.getUInt16(buffer, 4));
            p.setLockCode(rawLockCode);
            p.setChannel(PacketParser.getUInt16(buffer, 6));
            return p;
        }
    }
}
