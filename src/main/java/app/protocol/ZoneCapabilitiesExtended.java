/*
 * Decodes extended per-zone capabilities as five 64-bit flag words, one for each of zones 1 to 4
 * and one global, each wrapped in a Flags value. The companion decoder fills all five from fixed
 * slots spaced 8 bytes apart. Queries go through Flags, which here exposes only a crossover-type
 * bit test. toString reports that bit for each word and prints null for any word that was never
 * set.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ZoneCapabilitiesExtended extends Packet {
    public static final Companion companion = new Companion(null);
    /**
     * Null until a setter runs, so the getters can return null on an instance that the decoder did
     * not fill.
     */
    private Flags global;
    private Flags zone1;
    private Flags zone2;
    private Flags zone3;
    private Flags zone4;

    /**
     * Value wrapper for one 64-bit word. equals and hashCode depend only on value, so two Flags
     * built from equal words compare equal and hash alike.
     */
    public static final class Flags {
        static {
            new Companion(null);
        }

        // Bit that marks support for a crossover type.
        private static final Flags crossoverFlag = new Flags(131072L);
        /**
         * Raw 64-bit word; bit tests AND it with a mask such as crossoverFlag.
         */
        private final long value;

        public Flags(long j) {
            this.value = j;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Flags)) {
                return false;
            }
            return this.value == ((Flags) obj).value;
        }

        public final boolean getHasCrossoverType() {
            // 131072 is 1 << 17, so this is true exactly when bit 17 is set; e.g. 0x20000 gives
            // true and 0x10000 gives false.
            return (this.value & crossoverFlag.value) != 0;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Long.hashCode(this.value);
        }

        @Override // java.lang.Object
        public String toString() {
            return "Flags(value=" + this.value + ')';
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            }
        }
    }

    public ZoneCapabilitiesExtended() {
        super(PacketType.FAPI_ZONE_CAPABILITIES_EXTENDED);
    }

    public final Flags getGlobal() {
        return this.global;
    }

    public final Flags getZone1() {
        return this.zone1;
    }

    public final Flags getZone2() {
        return this.zone2;
    }

    public final Flags getZone3() {
        return this.zone3;
    }

    public final Flags getZone4() {
        return this.zone4;
    }

    public final void setGlobal(Flags flags) {
        this.global = flags;
    }

    public final void setZone1(Flags flags) {
        this.zone1 = flags;
    }

    public final void setZone2(Flags flags) {
        this.zone2 = flags;
    }

    public final void setZone3(Flags flags) {
        this.zone3 = flags;
    }

    public final void setZone4(Flags flags) {
        this.zone4 = flags;
    }

    @Override
    public String toString() {
        Flags flags = this.zone1;
        Boolean bool = null;
        // Each word maps to a Boolean, or to null when unset, so that a missing zone prints as
        // "null" instead of throwing.
        Boolean valueOf = flags == null ? null : Boolean.valueOf(flags.getHasCrossoverType());
        Flags flags2 = this.zone2;
        Boolean valueOf2 = flags2 == null ? null : Boolean.valueOf(flags2.getHasCrossoverType());
        Flags flags3 = this.zone3;
        Boolean valueOf3 = flags3 == null ? null : Boolean.valueOf(flags3.getHasCrossoverType());
        Flags flags4 = this.zone4;
        Boolean valueOf4 = flags4 == null ? null : Boolean.valueOf(flags4.getHasCrossoverType());
        Flags flags5 = this.global;
        if (flags5 != null) {
            bool = Boolean.valueOf(flags5.getHasCrossoverType());
        }
        return "ZoneCapabilitiesExtended(zone1.hasCrossoverType=" + valueOf + ", zone2.hasCrossoverType=" + valueOf2 + ", zone3.hasCrossoverType=" + valueOf3 + ", zone4.hasCrossoverType=" + valueOf4 + ", global.hasCrossoverType=" + bool + ')';
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final ZoneCapabilitiesExtended decodeFromByteStream(byte[] buffer) {
            ZoneCapabilitiesExtended zoneCapabilitiesExtended = new ZoneCapabilitiesExtended();
            // The slots start at index 2 and advance by 8: zone1 at 2, zone2 at 10, zone3 at 18,
            // zone4 at 26, global at 34. This method itself checks neither length nor null, so a
            // short buffer is handled however PacketParser.getUInt64 handles it.
            zoneCapabilitiesExtended.setZone1(new Flags(PacketParser.getUInt64(buffer, 2)));
            zoneCapabilitiesExtended.setZone2(new Flags(PacketParser.getUInt64(buffer, 10)));
            zoneCapabilitiesExtended.setZone3(new Flags(PacketParser.getUInt64(buffer, 18)));
            zoneCapabilitiesExtended.setZone4(new Flags(PacketParser.getUInt64(buffer, 26)));
            zoneCapabilitiesExtended.setGlobal(new Flags(PacketParser.getUInt64(buffer, 34)));
            return zoneCapabilitiesExtended;
        }
    }

    public static final ZoneCapabilitiesExtended decodeFromByteStream(byte[] bArr) {
        return companion.decodeFromByteStream(bArr);
    }
}
