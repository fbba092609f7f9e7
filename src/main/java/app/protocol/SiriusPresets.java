/*
 * Decodes a SIRIUS_PRESETS packet into up to fifteen 32-bit preset values plus a count of how many
 * are valid. The decoder sets the packet type from the buffer, works out the count from the length
 * byte capped by the array capacity and the bytes actually present, then reads that many values.
 * isEqual and toString only look at the first count entries.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusPresets extends Packet {


    public static final SiriusPresets decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int count;
    /**
     * Fixed at 15 slots by the constructor. Entries at or beyond count are leftovers and are
     * ignored by isEqual and toString.
     */
    private long[] presets;

    public SiriusPresets() {
        super(PacketType.SIRIUS_PRESETS);
        this.presets = new long[15];
    }

    /**
     * There is no bounds check, so an index outside 0 to 14 throws ArrayIndexOutOfBoundsException.
     */
    public final void add(int i, long j) {
        this.presets[i] = j;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Two objects match when their counts are equal and each of the first count presets is equal.
     * Slots past count and the packet type are not compared, so two empty lists always match.
     */
    public final boolean isEqual(SiriusPresets p) {
        Intrinsics.checkNotNullParameter(p, "p");
        int count = this.count;
        if (count == p.count) {
            int i = 0;
            while (i < count) {
                if (this.presets[i] != p.presets[i]) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setSourceID(int i) {
    }

    public String toString() {
        // The header already ends with a separator, and each preset is preceded by another, so a
        // blank line comes before the first value. For example, count 2 with values 5 and 7 gives
        // "Sirius Presets: count:2", a blank line, then 5 and 7. If the line.separator property is
        // null, the values are left out.
        String lineSep = System.getProperty("line.separator");
        String str = "Sirius Presets: count:" + this.count + lineSep;
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            if (lineSep != null) {
                str = (str + lineSep) + this.presets[i2];
            }
        }
        return str;
    }

    public static final class Decoder {

        private Decoder() {
        }

        public final SiriusPresets decodeFromByteStream(byte[] buffer) {

            SiriusPresets presets = new SiriusPresets();
            // The type is taken from the buffer, replacing the SIRIUS_PRESETS default set in the
            // constructor. The Kotlin check fails if the lookup returns null.
            PacketType decodeFromByteStream = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(decodeFromByteStream, "decodeFromByteStream(buffer)");
            presets.setType(decodeFromByteStream);
            presets.setSourceID(PacketParser.getUInt8(buffer, 2));
            // the length byte counts bytes; each preset takes four
            int available = Math.max(0, (buffer.length - 4) / 4);
            // Example: a 20-byte buffer gives available = 16 / 4 = 4. A length byte of 16 gives 4,
            // so the count is 4, read from offsets 4, 8, 12 and 16. With a length byte of 100 and
            // a 12-byte buffer, available is 2, so the count is 2. The cap of 15 keeps add inside
            // the array.
            presets.setCount(Math.min(PacketParser.getUInt8(buffer, 3) / 4, Math.min(presets.presets.length, available)));
            int count = presets.getCount();
            for (int i = 0; i < count; i++) {
                presets.add(i, PacketParser.getUInt32(buffer, (i * 4) + 4));
            }
            return presets;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
