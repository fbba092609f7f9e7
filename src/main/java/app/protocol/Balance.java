/*
 * Decodes a BALANCE packet into a zone number and a signed balance value. The static entry point
 * forwards to the shared DECODER, which returns null unless the array is exactly four bytes long.
 * The value is kept as a short, so negative settings stay negative.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class Balance extends Packet {


    // decode all data as received from target device
    public static final Balance decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private short value;

    private int zone;

    public Balance() {
        super(PacketType.BALANCE);
    }

    public final short getValue() {
        return this.value;
    }

    public final int getZone() {
        return this.zone;
    }

    public final void setValue(short s) {
        this.value = s;
    }

    public final void setZone(int i) {
        this.zone = i;
    }

    public String toString() {
        return getType().name() + " Zone: " + this.zone + " Value: " + this.value;
    }

    public static final class Decoder {


        private Decoder() {
        }

        public final Balance decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            Balance p = null;

            // Any length other than four, including an empty array, skips parsing and returns
            // null.
            if (buffer.length == 4) {

                p = new Balance();
                p.setZone(PacketParser.getUInt8(buffer, 2));
                // The raw byte is cast straight to short, which sign-extends it. A byte of 0xFE
                // becomes -2 and 0x05 becomes 5, unlike the unsigned read used for the zone.
                p.setValue((short) buffer[3]);
            }

            return p;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
