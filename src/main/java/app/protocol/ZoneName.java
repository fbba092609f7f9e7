/*
 * Decodes a ZONE_NAME packet into a zone number and its name text. The static entry point forwards
 * to DECODER, which rejects null through the Kotlin check and returns null for arrays shorter than
 * four bytes.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneName extends Packet {

    /**
     * Declared before the fields, but it holds no instance state, so its position does not affect
     * how objects are built.
     */
    public static final Decoder DECODER = new Decoder();
    private String name;
    private int zone;

    public ZoneName() {
        super(PacketType.ZONE_NAME);
    }

    public static final ZoneName decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    public final int getZone() {
        return this.zone;
    }

    public final void setZone(int i) {
        this.zone = i;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public String toString() {
        return getType().name() + "  Zone: " + this.zone + " Name " + this.name;
    }

    public static final class Decoder {

        private Decoder() {
        }

        public final ZoneName decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            // A buffer of three bytes or fewer returns null. Four or more bytes are parsed: the
            // zone from offset 2 and the name from offset 3 onward.
            if (buffer.length < 4) {
                return null;
            }
            ZoneName zoneName = new ZoneName();
            zoneName.setZone(PacketParser.getUInt8(buffer, 2));
            zoneName.setName(PacketParser.getString(buffer, 3));
            return zoneName;
        }
    }
}
