/*
 * Decodes a user notification message into a packet holding the source id, a 32-bit flags word, an
 * action byte and a 16-bit timeout. The static decodeFromByteStream forwards to the companion,
 * which reads every field from a fixed offset. Flags and action have getters, while the timeout
 * can be set but is read back only through toString.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaUserNotificationPacket extends Packet {
    public static final Companion companion = new Companion(null);
    /**
     * Stored as long even though it is read from a single unsigned byte, so its range is 0 to 255.
     */
    private long action;
    private long flags;
    private int sourceId;
    private long timeout;

    public MediaUserNotificationPacket() {
        super(PacketType.MEDIA_USER_NOTIFICATION);
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final long getFlags() {
        return this.flags;
    }

    public final void setFlags(long flags) {
        this.flags = flags;
    }

    public final long getAction() {
        return this.action;
    }

    public final void setAction(long action) {
        this.action = action;
    }

    public final void setMTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "name: " + getType() + " SourceID: " + sourceId + " Flags: " + this.flags + " Action " + this.action + " timeout " + this.timeout;
    }

    public static final MediaUserNotificationPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The offsets imply this layout: byte 2 source id, bytes 3 to 6 flags, byte 7 action,
         * bytes 8 to 9 timeout, so the buffer needs at least ten bytes.
         */
        public final MediaUserNotificationPacket decodeFromByteStream(byte[] buffer) {
            MediaUserNotificationPacket mediaUserNotificationPacket = new MediaUserNotificationPacket();
            mediaUserNotificationPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            mediaUserNotificationPacket.setFlags(PacketParser.getUInt32(buffer, 3));
            mediaUserNotificationPacket.setAction(PacketParser.getUInt8(buffer, 7));
            mediaUserNotificationPacket.setMTimeout(PacketParser.getUInt16(buffer, 8));
            return mediaUserNotificationPacket;
        }
    }
}
