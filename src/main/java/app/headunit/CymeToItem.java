/*
 * Immutable value holder for one head-unit entry: ten fields are set once in the constructor and
 * read through getters. equals, hashCode and toString all walk the fields in the constructor's
 * parameter order, so two instances built from the same arguments compare equal, hash alike and
 * print the same text.
 */
package app.headunit;

import text.TextFormatter;

import util.ComposeHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class CymeToItem {
    private final String esn;
    private final String headUnitName;
    private final int ip1;
    private final int ip2;
    private final int ip3;
    private final int ip4;
    private final int sourceIconResId;
    private final String sourceName;
    private final int sourceType;
    private final String systemId;

    /**
     * Parameters arrive in a different order from the field declarations: headUnitName,
     * sourceType, ip1 to ip4, systemId, sourceIconResId, sourceName, esn. The four String
     * arguments are checked first, so a null among them throws before any field is assigned. The
     * int arguments take any value, with no range check.
     */
    public CymeToItem(String str, int i, int i2, int i3, int i4, int i5, String str2, int i6, String str3, String str4) {
        Intrinsics.checkNotNullParameter(str, "headUnitName");
        Intrinsics.checkNotNullParameter(str2, "systemId");
        Intrinsics.checkNotNullParameter(str3, "sourceName");
        Intrinsics.checkNotNullParameter(str4, "esn");
        this.headUnitName = str;
        this.sourceType = i;
        this.ip1 = i2;
        this.ip2 = i3;
        this.ip3 = i4;
        this.ip4 = i5;
        this.systemId = str2;
        this.sourceIconResId = i6;
        this.sourceName = str3;
        this.esn = str4;
    }

    /**
     * Checks identity, then type, then each field in constructor order, and returns false at the
     * first difference. Strings use Intrinsics.areEqual and ints use !=. All ten fields take part,
     * so adding or dropping a field here means changing hashCode to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof CymeToItem)) {
                return false;
            } else {
                CymeToItem cymeToItem = (CymeToItem) obj;
                if (!Intrinsics.areEqual(this.headUnitName, cymeToItem.headUnitName)) {
                    return false;
                } else if (this.sourceType != cymeToItem.sourceType) {
                    return false;
                } else if (this.ip1 != cymeToItem.ip1) {
                    return false;
                } else if (this.ip2 != cymeToItem.ip2) {
                    return false;
                } else if (this.ip3 != cymeToItem.ip3) {
                    return false;
                } else if (this.ip4 != cymeToItem.ip4) {
                    return false;
                } else if (!Intrinsics.areEqual(this.systemId, cymeToItem.systemId)) {
                    return false;
                } else if (this.sourceIconResId != cymeToItem.sourceIconResId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.sourceName, cymeToItem.sourceName)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.esn, cymeToItem.esn);
                }
            }
        }
    }

    public final String getEsn() {
        return this.esn;
    }

    public final String getHeadUnitName() {
        return this.headUnitName;
    }

    public final int getIp1() {
        return this.ip1;
    }

    public final int getIp2() {
        return this.ip2;
    }

    public final int getIp3() {
        return this.ip3;
    }

    public final int getIp4() {
        return this.ip4;
    }

    public final int getSourceIconResId() {
        return this.sourceIconResId;
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final String getSystemId() {
        return this.systemId;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order. It starts from headUnitName.hashCode() * 31 and
        // passes each partial result, with the multiplier 31, into the helper for the next field.
        // esn is added last, outside the chain. hashCode is called on headUnitName and esn
        // directly, which relies on the constructor having rejected null for them.
        int m = ComposeHelpers.combineStringHash(this.sourceName, TextFormatter.combineIntHash(this.sourceIconResId, ComposeHelpers.combineStringHash(this.systemId, TextFormatter.combineIntHash(this.ip4, TextFormatter.combineIntHash(this.ip3, TextFormatter.combineIntHash(this.ip2, TextFormatter.combineIntHash(this.ip1, TextFormatter.combineIntHash(this.sourceType, this.headUnitName.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31), 31);
        return this.esn.hashCode() + m;
    }

    @Override
    public String toString() {
        // Copies the fields into locals, then prints them in constructor order. For example, name
        // Main, sourceType 2 and ip1 to ip4 of 1, 2, 3, 4 begin CymeToItem(headUnitName=Main,
        // sourceType=2, ip1=1, ip2=2 and end with the esn value and a closing parenthesis.
        String str = this.headUnitName;
        int i = this.sourceType;
        int i2 = this.ip1;
        int i3 = this.ip2;
        int i4 = this.ip3;
        int i5 = this.ip4;
        String str2 = this.systemId;
        int i6 = this.sourceIconResId;
        String str3 = this.sourceName;
        String str4 = this.esn;
        StringBuilder sb = new StringBuilder();
        sb.append("CymeToItem(headUnitName=");
        sb.append(str);
        sb.append(", sourceType=");
        sb.append(i);
        sb.append(", ip1=");
        sb.append(i2);
        sb.append(", ip2=");
        sb.append(i3);
        sb.append(", ip3=");
        sb.append(i4);
        sb.append(", ip4=");
        sb.append(i5);
        sb.append(", systemId=");
        sb.append(str2);
        sb.append(", sourceIconResId=");
        sb.append(i6);
        sb.append(", sourceName=");
        sb.append(str3);
        sb.append(", esn=");
        sb.append(str4);
        sb.append(")");
        return sb.toString();
    }
}
