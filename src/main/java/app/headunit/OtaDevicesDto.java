/*
 * Data holder with three text strings, a ready-to-download flag, an optional AvailableUpdate, an
 * optional pair of AvailableUpdate values and a short part number. The seven-argument constructor
 * assigns every field. The no-argument and mask constructors funnel into it with defaults, so
 * every instance has non-null strings, while the two update fields may be null. equals, hashCode
 * and toString cover all seven fields and null-check only those two.
 */
package app.headunit;

import text.TextFormatter;

import update.AvailableUpdate;

import util.ComposeHelpers;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OtaDevicesDto {
    private Pair<AvailableUpdate, AvailableUpdate> availableSelveVel;
    private AvailableUpdate availableUpdateDto;
    private String firstText;
    private boolean readyToDownload;
    private String secondText;
    private String shortPartNumber;
    private String thirdText;

    public OtaDevicesDto() {
        // Mask 127 sets all seven bits (1+2+4+8+16+32+64), so every field takes its default. That
        // means empty strings for the three texts and shortPartNumber, false for readyToDownload
        // and null for both update fields. The trailing null fills the marker parameter.
        this(null, null, null, false, null, null, null, 127, null);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares fields in constructor order and stops at the first mismatch.
        // Intrinsics.areEqual treats two nulls as equal, which matters for availableUpdateDto and
        // availableSelveVel, the only fields that can be null.
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof OtaDevicesDto)) {
                return false;
            } else {
                OtaDevicesDto otaDevicesDto = (OtaDevicesDto) obj;
                if (!Intrinsics.areEqual(this.firstText, otaDevicesDto.firstText)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.secondText, otaDevicesDto.secondText)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.thirdText, otaDevicesDto.thirdText)) {
                    return false;
                } else if (this.readyToDownload != otaDevicesDto.readyToDownload) {
                    return false;
                } else if (!Intrinsics.areEqual(this.availableUpdateDto, otaDevicesDto.availableUpdateDto)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.availableSelveVel, otaDevicesDto.availableSelveVel)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.shortPartNumber, otaDevicesDto.shortPartNumber);
                }
            }
        }
    }

    public final Pair<AvailableUpdate, AvailableUpdate> getAvailableSelveVel() {
        return this.availableSelveVel;
    }

    public final AvailableUpdate getAvailableUpdateDto() {
        return this.availableUpdateDto;
    }

    public final String getFirstText() {
        return this.firstText;
    }

    public final boolean getReadyToDownload() {
        return this.readyToDownload;
    }

    public final String getSecondText() {
        return this.secondText;
    }

    public final String getShortPartNumber() {
        return this.shortPartNumber;
    }

    public final String getThirdText() {
        return this.thirdText;
    }

    @Override
    public int hashCode() {
        // Starts the chain from firstText and secondText. hashCode is called on firstText with no
        // null check because the constructor rejects null for it.
        int e = ComposeHelpers.combineStringHash(this.secondText, this.firstText.hashCode() * 31, 31);
        // Continues with thirdText, then adds 1 or 0 for readyToDownload. Next come the two
        // nullable update fields, each contributing 0 when null, with a multiply by 31 between
        // steps, and finally shortPartNumber's hash is added. Two default-built instances
        // therefore hash the same, matching equals.
        return this.shortPartNumber.hashCode() + (((this.availableSelveVel == null ? 0 : this.availableSelveVel.hashCode()) + ((((ComposeHelpers.combineStringHash(this.thirdText, e, 31) + (this.readyToDownload ? 1 : 0)) * 31) + (this.availableUpdateDto == null ? 0 : this.availableUpdateDto.hashCode())) * 31)) * 31);
    }

    @Override
    public String toString() {
        String str = this.firstText;
        String str2 = this.secondText;
        String str3 = this.thirdText;
        boolean z = this.readyToDownload;
        AvailableUpdate availableUpdate = this.availableUpdateDto;
        Pair<AvailableUpdate, AvailableUpdate> selveVel = this.availableSelveVel;
        String str4 = this.shortPartNumber;
        // The builder seeded here receives the remaining labels and values in constructor order.
        // StringBuilder.append prints a null update field as the text null.
        StringBuilder sb = ComposeHelpers.builderOf("OtaDevicesDto(firstText=", str, ", secondText=", str2, ", thirdText=");
        sb.append(str3);
        sb.append(", readyToDownload=");
        sb.append(z);
        sb.append(", availableUpdateDto=");
        sb.append(availableUpdate);
        sb.append(", availableSelveVel=");
        sb.append(selveVel);
        sb.append(", shortPartNumber=");
        return TextFormatter.appendClose(sb, str4, ")");
    }

    /**
     * Only the four String parameters are null-checked. availableUpdate and selveVel may be null,
     * and equals and hashCode handle that.
     */
    public OtaDevicesDto(String str, String str2, String str3, boolean z, AvailableUpdate availableUpdate, Pair<AvailableUpdate, AvailableUpdate> selveVel, String str4) {
        Intrinsics.checkNotNullParameter(str, "firstText");
        Intrinsics.checkNotNullParameter(str2, "secondText");
        Intrinsics.checkNotNullParameter(str3, "thirdText");
        Intrinsics.checkNotNullParameter(str4, "shortPartNumber");
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.readyToDownload = z;
        this.availableUpdateDto = availableUpdate;
        this.availableSelveVel = selveVel;
        this.shortPartNumber = str4;
    }

    // Default-argument constructor: each set bit in i selects the default for that parameter.
    public OtaDevicesDto(String str, String str2, String str3, boolean z, AvailableUpdate availableUpdate, Pair selveVel, String str4, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits map in parameter order: 1 firstText, 2 secondText, 4 thirdText, 8 readyToDownload,
        // 16 availableUpdateDto, 32 availableSelveVel, 64 shortPartNumber. For example, a mask of
        // 40 (8 + 32) passes false and null for those two fields and keeps the other arguments.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? false : z, (i & 16) != 0 ? null : availableUpdate, (i & 32) != 0 ? null : selveVel, (i & 64) != 0 ? "" : str4);
    }
}
