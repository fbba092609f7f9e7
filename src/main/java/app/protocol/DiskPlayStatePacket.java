/*
 * Decodes a disc player state message into a packet holding the source id, power flag, disc status
 * and playback state. The static decodeFromByteStream forwards to the companion, which reads fixed
 * offsets from the raw buffer and maps bytes 4 and 5 through the DiscStatus and PlaybackState
 * lookups. Decoding gives up with null rather than returning a partly filled packet.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import timber.log.Timber;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DiskPlayStatePacket extends Packet {
    public static final Companion companion = new Companion(null);
    private DiscStatus diskState;
    private PlaybackState playState;
    private int sourceId;
    /**
     * Boxed Boolean, so it stays null on a packet built directly and not decoded.
     */
    private Boolean powered;

    public DiskPlayStatePacket() {
        super(PacketType.DVD_STATE);
    }

    public final int getSourceID() {
        return sourceId;
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final Boolean isPowered() {
        return powered;
    }

    public final void setPowered(Boolean powered) {
        this.powered = powered;
    }

    public final DiscStatus getDiskState() {
        return diskState;
    }

    public final void setDiskState(DiscStatus diskState) {
        this.diskState = diskState;
    }

    public final PlaybackState getPlayState() {
        return playState;
    }

    public final void setPlayState(PlaybackState playState) {
        this.playState = playState;
    }

    @Override
    public String toString() {
        String str = "name: " + getType() + " SourceID: " + sourceId + " IsPowered: " + this.powered;
        if (diskState != null) {
            str = str + " DiskState: " + this.diskState;
        }
        // Disk and play states are appended only when set, so an undecoded packet prints just
        // type, source id and power.
        return playState != null ? str + " PlayState: " + playState : str;
    }

    public static final DiskPlayStatePacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Returns null when the disk state or the play state is not a known value.
        public final DiskPlayStatePacket decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            DiskPlayStatePacket diskPlayStatePacket = new DiskPlayStatePacket();
            diskPlayStatePacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // Power is true only when byte 3 is exactly 1; a value of 2 or 255 counts as off.
            diskPlayStatePacket.setPowered(PacketParser.getUInt8(buffer, 3) == 1);
            // The raw signed byte goes to the lookup unchanged, so codes above 127 arrive as
            // negative values.
            DiscStatus diskState = DiscStatus.lookup.getByValue(buffer[4]);
            diskPlayStatePacket.setDiskState(diskState);
            DiskPlayStatePacket result = null;
            // The play state byte is not read at all when the disk state is unknown.
            if (diskState == null) {
                Timber.Forest.d("Disk state is null");
                return null;
            }
            PlaybackState playState = PlaybackState.lookup.getByValue(buffer[5]);
            diskPlayStatePacket.setPlayState(playState);
            // result stays null unless the play state also resolved, which is what makes the
            // method return null in that case.
            if (playState != null) {
                result = diskPlayStatePacket;
            }
            if (result == null) {
                Timber.Forest.d("Play state is null");
            }
            return result;
        }
    }
}
