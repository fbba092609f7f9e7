/*
 * Decodes a line-level-control message that holds one zone byte and one control byte after the
 * two-byte type header. The static decoder forwards to the Companion, which accepts only buffers
 * of exactly four bytes.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LineLevelControlPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private byte zone;
    private byte control;

    public LineLevelControlPacket() {
        super(PacketType.LINE_LEVEL_CONTROL);
    }

    public static final LineLevelControlPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final byte getControl() {
        return this.control;
    }

    public final byte getZone() {
        return this.zone;
    }

    public final void setControl(byte value) {
        this.control = value;
    }

    public final void setZone(byte value) {
        this.zone = value;
    }

    @Override
    public String toString() {
        return getType().name() + " Zone: " + this.zone + " Control: " + this.control;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final LineLevelControlPacket decodeFromByteStream(byte[] buffer) {
            // Any other length, shorter or longer, yields null rather than a partial packet.
            if (buffer.length != 4) {
                return null;
            }
            LineLevelControlPacket p = new LineLevelControlPacket();
            // Both bytes are kept as signed Java bytes, so a raw 0x80 reads back as -128.
            p.setZone(buffer[2]);
            p.setControl(buffer[3]);
            return p;
        }
    }
}
