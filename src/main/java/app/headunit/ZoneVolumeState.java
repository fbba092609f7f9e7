/*
 * Holds one zone's volume state: a byte tag, a zone name, enabled and current-zone flags, a volume
 * and a volume limit. Only the six-argument constructor assigns fields; the no-argument and mask
 * constructors delegate to it. volumeLimit is the only final field. equals, hashCode and toString
 * use all six fields in constructor order.
 */
package app.headunit;

import text.TextFormatter;

import util.ComposeHelpers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneVolumeState {
    private boolean currentZone;
    private boolean enabled;
    private byte tag;
    private int volume;
    private final int volumeLimit;
    private String zoneName;

    public ZoneVolumeState() {
        // Mask 63 sets all six bits, giving tag 0, an empty name, both flags false, volume 0 and
        // volume limit 24.
        this((byte) 0, null, false, false, 0, 0, 63, null);
    }

    public ZoneVolumeState(byte b, String str, boolean z, boolean z2, int i, int i2) {
        // Only zoneName is null-checked. volume and volumeLimit accept any int, and neither is
        // range-checked here.
        Intrinsics.checkNotNullParameter(str, "zoneName");
        this.tag = b;
        this.zoneName = str;
        this.enabled = z;
        this.currentZone = z2;
        this.volume = i;
        this.volumeLimit = i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ZoneVolumeState)) {
            return false;
        } else {
            ZoneVolumeState zoneVolumeState = (ZoneVolumeState) obj;
            // Stops at the first differing field, starting with the tag, which compares as a byte
            // value.
            if (this.tag != zoneVolumeState.tag) {
                return false;
            } else if (!Intrinsics.areEqual(this.zoneName, zoneVolumeState.zoneName)) {
                return false;
            } else if (this.enabled != zoneVolumeState.enabled) {
                return false;
            } else if (this.currentZone != zoneVolumeState.currentZone) {
                return false;
            } else if (this.volume != zoneVolumeState.volume) {
                return false;
            } else {
                return this.volumeLimit == zoneVolumeState.volumeLimit;
            }
        }
    }

    public final boolean getCurrentZone() {
        return this.currentZone;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final byte getTag() {
        return this.tag;
    }

    public final int getVolume() {
        return this.volume;
    }

    public final int getVolumeLimit() {
        return this.volumeLimit;
    }

    public final String getZoneName() {
        return this.zoneName;
    }

    @Override
    public int hashCode() {
        // Seeds the hash from the tag's hash times 31, then folds in zoneName. This relies on the
        // constructor's non-null check.
        int e = ComposeHelpers.combineStringHash(this.zoneName, Byte.hashCode(this.tag) * 31, 31);
        int i = 1;
        int i2 = this.enabled ? 1 : 0;
        int i4 = (e + i2) * 31;
        int i5 = this.currentZone ? 1 : 0;
        // Together with the line above, this leaves i at 1 when currentZone is true and 0
        // otherwise, the same 1 or 0 term used for enabled.
        if (i5 == 0) {
            i = i5;
        }
        // Folds in volume through the helper, then adds the limit last. Integer.hashCode of the
        // limit is the limit itself, so volume limit 24 adds exactly 24.
        return Integer.hashCode(this.volumeLimit) + TextFormatter.combineIntHash(this.volume, (i4 + i) * 31, 31);
    }

    @Override
    public String toString() {
        byte b = this.tag;
        String str = this.zoneName;
        // The tag is printed as a signed number, so a stored byte of 200 shows as -56.
        return "ZoneVolumeState(tag=" + ((int) b) + ", zoneName=" + str + ", enabled=" + this.enabled + ", currentZone=" + this.currentZone + ", volume=" + this.volume + ", volumeLimit=" + this.volumeLimit + ")";
    }

    // Default-argument constructor: each set bit in i3 selects the default for that parameter.
    public ZoneVolumeState(byte b, String str, boolean z, boolean z2, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this((i3 & 1) != 0 ? (byte) 0 : b, (i3 & 2) != 0 ? "" : str, (i3 & 4) != 0 ? false : z, (i3 & 8) != 0 ? false : z2, (i3 & 16) != 0 ? 0 : i, (i3 & 32) != 0 ? 24 : i2);
    }
}
