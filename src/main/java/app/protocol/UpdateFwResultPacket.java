/*
 * Decodes a firmware-update result message with three single-byte fields after the type header:
 * update type at offset 2, status at 3 and progress at 4, each read by PacketParser.getUInt8. The
 * Companion sets type and status through setters but writes progress directly, since progress has
 * no setter.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateFwResultPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private int updateType;
    private int status;
    private int progress;

    public UpdateFwResultPacket() {
        super(PacketType.UPDATE_FW_RESULT);
    }

    public static final UpdateFwResultPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getUpdateType() {
        return this.updateType;
    }

    public final void setStatus(int value) {
        this.status = value;
    }

    public final void setUpdateType(int value) {
        this.updateType = value;
    }

    @Override
    public String toString() {
        return "UpdateFwResult{mType=" + this.updateType + ", mStatus=" + this.status + ", mProgress=" + this.progress + '}';
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * No length check is made here, so the buffer must reach offset 4 for all three reads.
         */
        public final UpdateFwResultPacket decodeFromByteStream(byte[] buffer) {
            UpdateFwResultPacket p = new UpdateFwResultPacket();
            p.setUpdateType(PacketParser.getUInt8(buffer, 2));
            p.setStatus(PacketParser.getUInt8(buffer, 3));
            p.progress = PacketParser.getUInt8(buffer, 4);
            return p;
        }
    }
}
