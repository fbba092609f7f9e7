/*
 * Pairs a zone number with a LowPassFrequency decoded from a LOW_PASS_FILTER packet. The static
 * decodeFromByteStream forwards to the companion, which builds the message. toString prints the
 * zone and the filter name, or UNKNOWN when no filter was resolved.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneFilterMessage extends Packet {
    public static final Companion companion = new Companion(null);
    private LowPassFrequency filter;
    private int zone;

    public ZoneFilterMessage() {
        super(PacketType.LOW_PASS_FILTER);
    }

    public final LowPassFrequency getFilter() {
        return this.filter;
    }

    public final int getZone() {
        return this.zone;
    }

    public final void setFilter(LowPassFrequency lowPassFrequency) {
        this.filter = lowPassFrequency;
    }

    public final void setZone(int i) {
        this.zone = i;
    }

    @Override
    public String toString() {
        // For example, zone 2 with a null filter prints the type name followed by " Zone: 2Filter:
        // UNKNOWN".
        String str = getType().name() + " Zone: " + this.zone;
        if (this.filter == null) {
            return Intrinsics.stringPlus(str, "Filter: UNKNOWN");
        }
        return str + "Filter:  " + this.filter.name();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final ZoneFilterMessage decodeFromByteStream(byte[] buffer) {
            ZoneFilterMessage zoneFilterMessage = null;
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            // Exactly 4 bytes are required, and any other length returns null. Byte 2 becomes the
            // zone and byte 3 is looked up in LowPassFrequency.LOOKUP. If that lookup yields null,
            // the filter stays null and toString shows UNKNOWN.
            if (buffer.length == 4) {
                ZoneFilterMessage zoneFilterMessage2 = new ZoneFilterMessage();
                zoneFilterMessage2.setZone(PacketParser.getUInt8(buffer, 2));
                zoneFilterMessage2.setFilter(LowPassFrequency.LOOKUP.getByValue(buffer[3]));
                zoneFilterMessage = zoneFilterMessage2;
            }
            return zoneFilterMessage;
        }
    }

    public static final ZoneFilterMessage decodeFromByteStream(byte[] bArr) {
        return companion.decodeFromByteStream(bArr);
    }
}
