/*
 * Decodes the current volume of zones 1 to 4 from a six-byte message laid out like
 * VolumeLimitsPacket: two type bytes, then one volume byte per zone. Any other buffer length makes
 * the decoder return null.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VolumesPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    /**
     * Volumes are signed Java bytes, so a raw 0xFF reads as -1 here and in toString; callers that
     * want 0 to 255 must mask with 0xFF.
     */
    private byte zone1Volume;
    private byte zone2Volume;
    private byte zone3Volume;
    private byte zone4Volume;

    public VolumesPacket() {
        super(PacketType.VOLUMES);
    }

    public static final VolumesPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final byte getZone1Volume() {
        return this.zone1Volume;
    }

    public final byte getZone2Volume() {
        return this.zone2Volume;
    }

    public final byte getZone3Volume() {
        return this.zone3Volume;
    }

    public final byte getZone4Volume() {
        return this.zone4Volume;
    }

    public final void setZone1Volume(byte value) {
        this.zone1Volume = value;
    }

    public final void setZone2Volume(byte value) {
        this.zone2Volume = value;
    }

    public final void setZone3Volume(byte value) {
        this.zone3Volume = value;
    }

    public final void setZone4Volume(byte value) {
        this.zone4Volume = value;
    }

    @Override
    public String toString() {
        return getType().name() + " Zone1Volume: " + this.zone1Volume + " Zone2Volume: " + this.zone2Volume + " Zone3Volume: " + this.zone3Volume + " Zone4Volume: " + this.zone4Volume;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final VolumesPacket decodeFromByteStream(byte[] buffer) {
            // Exactly six bytes are required, which guarantees that buffer[2] through buffer[5]
            // exist before they are read.
            if (buffer.length != 6) {
                return null;
            }
            VolumesPacket p = new VolumesPacket();
            // These writes go through the public setters, the same path callers use to build a
            // packet by hand.
            p.setZone1Volume(buffer[2]);
            p.setZone2Volume(buffer[3]);
            p.setZone3Volume(buffer[4]);
            p.setZone4Volume(buffer[5]);
            return p;
        }
    }
}
