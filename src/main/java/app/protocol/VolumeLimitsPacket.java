/*
 * Decodes the volume limit of each of four zones from a message of exactly six bytes: the two-byte
 * type header, then one byte per zone in order from zone 1 to zone 4. The static decoder forwards
 * to the Companion, which returns null for any other length.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VolumeLimitsPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    /**
     * Limits are stored as signed Java bytes, so a raw 0xC8 reads back as -56; masking with 0xFF
     * gives 200.
     */
    private byte zone1VolumeLimit;
    private byte zone2VolumeLimit;
    private byte zone3VolumeLimit;
    private byte zone4VolumeLimit;

    public VolumeLimitsPacket() {
        super(PacketType.VOLUME_LIMITS);
    }

    public static final VolumeLimitsPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final byte getZone1VolumeLimit() {
        return this.zone1VolumeLimit;
    }

    public final byte getZone2VolumeLimit() {
        return this.zone2VolumeLimit;
    }

    public final byte getZone3VolumeLimit() {
        return this.zone3VolumeLimit;
    }

    public final byte getZone4VolumeLimit() {
        return this.zone4VolumeLimit;
    }

    public final void setZone1VolumeLimit(byte value) {
        this.zone1VolumeLimit = value;
    }

    public final void setZone2VolumeLimit(byte value) {
        this.zone2VolumeLimit = value;
    }

    public final void setZone3VolumeLimit(byte value) {
        this.zone3VolumeLimit = value;
    }

    public final void setZone4VolumeLimit(byte value) {
        this.zone4VolumeLimit = value;
    }

    @Override
    public String toString() {
        // Prints the signed values, so limits above 127 appear negative.
        return getType().name() + " Zone1VolumeLimit: " + this.zone1VolumeLimit + " Zone2VolumeLimit " + this.zone2VolumeLimit + " Zone3VolumeLimit: " + this.zone3VolumeLimit + " Zone4VolumeLimit: " + this.zone4VolumeLimit;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final VolumeLimitsPacket decodeFromByteStream(byte[] buffer) {
            // Shorter and longer buffers are both rejected, so one extra trailing byte makes the
            // whole message decode to null.
            if (buffer.length != 6) {
                return null;
            }
            VolumeLimitsPacket p = new VolumeLimitsPacket();
            p.setZone1VolumeLimit(buffer[2]);
            p.setZone2VolumeLimit(buffer[3]);
            p.setZone3VolumeLimit(buffer[4]);
            p.setZone4VolumeLimit(buffer[5]);
            return p;
        }
    }
}
