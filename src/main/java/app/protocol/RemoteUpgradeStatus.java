/*
 * Decodes a remote upgrade status packet into three integer fields: upgrade type, status and
 * progress. The static decodeFromByteStream forwards to the Companion singleton. Companion builds
 * a new packet tagged FAPI_REMOTE_UPGRADE_STATUS and fills it through the setters from fixed
 * offsets. Bytes 0 and 1 of the buffer are not read here, so the payload starts at offset 2.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: Remote Upgrade Status<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field      	Size in bytes 	Value
 * UpgradeType 	    1             Type of the remote upgrade
 * Status 	        1             Used to acknowledge upgrades commencement and completion
 * .	            .
 * Progress 	    1             Value from 1-100% to report progress,
 */
public final class RemoteUpgradeStatus extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int remoteUpgradeType;

    public final int getRemoteUpgradeType() {
        return remoteUpgradeType;
    }

    public final void setRemoteUpgradeType(int remoteUpgradeType) {
        this.remoteUpgradeType = remoteUpgradeType;
    }

    // ----------------------------------------------------------------
    private int remoteUpgradeStatusValue;

    public final void setRemoteUpgradeStatusValue(int remoteUpgradeStatusValue) {
        this.remoteUpgradeStatusValue = remoteUpgradeStatusValue;
    }

    public final int getRemoteUpgradeStatusValue() {
        return remoteUpgradeStatusValue;
    }

    // ----------------------------------------------------------------
    private int progress;

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getProgress() {
        return progress;
    }
    // ----------------------------------------------------------------

    public RemoteUpgradeStatus() {
        super(PacketType.FAPI_REMOTE_UPGRADE_STATUS);
    }

    public static final RemoteUpgradeStatus decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        /**
         * No null or length check is made, so the buffer must hold at least five bytes for offsets
         * 2, 3 and 4 to exist. Each call returns a new packet, and no earlier packet is reused.
         */
        public final RemoteUpgradeStatus decodeFromByteStream(byte[] buffer) {
            RemoteUpgradeStatus status = new RemoteUpgradeStatus();
            // Offsets follow the frame format in order: type at 2, status at 3, progress at 4, one
            // byte each.
            status.setRemoteUpgradeType(PacketParser.getUInt8(buffer, 2));
            status.setRemoteUpgradeStatusValue(PacketParser.getUInt8(buffer, 3));
            // Progress is stored as read, with no clamping to the 1 to 100 range given in the
            // frame format.
            status.setProgress(PacketParser.getUInt8(buffer, 4));
            return status;
        }

        public Companion(DefaultConstructorMarker marker) {}
    }
}
