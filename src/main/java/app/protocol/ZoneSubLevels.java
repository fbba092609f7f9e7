/*
 * Decodes a zone sub-level packet that carries four signed one-byte levels, one per zone. The
 * static decodeFromByteStream delegates to the Companion singleton. Companion accepts only a
 * buffer of exactly six bytes: two leading bytes it does not read, then the four levels at offsets
 * 2 to 5. Any other length yields null, and toString prints the packet type name followed by each
 * level.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: Zone sub levels<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 *  Field	    Size in bytes Value
 * Zone1Sublevel    1	signed integer
 * Zone2Sublevel    1	signed integer
 * Zone3Sublevel    1	signed integer
 * Zone4Sublevel    1	signed integer
 */
public final class ZoneSubLevels extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private byte zone1SubLevel;

    public final byte getZone1SubLevel() {
        return zone1SubLevel;
    }

    public final void setZone1SubLevel(byte zone1SubLevel) {
        this.zone1SubLevel = zone1SubLevel;
    }

    // ----------------------------------------------------------------
    private byte zone2SubLevel;

    public final void setZone2SubLevel(byte zone2SubLevel) {
        this.zone2SubLevel = zone2SubLevel;
    }

    public final byte getZone2SubLevel() {
        return zone2SubLevel;
    }

    // ----------------------------------------------------------------
    private byte zone3SubLevel;

    public final void setZone3SubLevel(byte zone3SubLevel) {
        this.zone3SubLevel = zone3SubLevel;
    }

    public final byte getZone3SubLevel() {
        return zone3SubLevel;
    }

    // ----------------------------------------------------------------
    private byte zone4SubLevel;

    public final void setZone4SubLevel(byte zone4SubLevel) {
        this.zone4SubLevel = zone4SubLevel;
    }

    public final byte getZone4SubLevel() {
        return zone4SubLevel;
    }
    // ----------------------------------------------------------------

    public ZoneSubLevels() {
        super(PacketType.SUBLEVELS);
    }

    @Override
    public String toString() {
        // getType() returns SUBLEVELS from the constructor unless setType has changed it. A null
        // type would throw here on name().
        return getType().name() + " Zone1SubLevel: " + zone1SubLevel + " Zone2SubLevel: " + zone2SubLevel + " Zone3SubLevel: " + zone3SubLevel + " Zone4SubLevel: " + zone4SubLevel;
    }

    public static final ZoneSubLevels decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public final ZoneSubLevels decodeFromByteStream(byte[] buffer) {
            ZoneSubLevels levels = null;

            // Exactly six bytes are required, so a five- or seven-byte buffer returns null rather
            // than a partial or padded packet. A null buffer is not checked and throws
            // NullPointerException when its length is read.
            if (buffer.length == 6) {
                levels = new ZoneSubLevels();

                // Bytes are stored raw so they keep their sign: a byte of 0xFE is kept as -2. The
                // other decoders read their unsigned fields through PacketParser.getUInt8 instead.
                levels.setZone1SubLevel(buffer[2]);
                levels.setZone2SubLevel(buffer[3]);
                levels.setZone3SubLevel(buffer[4]);
                levels.setZone4SubLevel(buffer[5]);
            }
            return levels;
        }

        public Companion(DefaultConstructorMarker marker) {}
    }
}
