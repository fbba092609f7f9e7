/*
 * Wraps an int bitmask of capability bits and answers each feature query by ANDing the stored
 * value with a mask held in a private static Capabilities instance. Each hasX method tests one
 * such mask. isAvailable only checks that some bit is set. toString renders the raw value in hex
 * followed by the names of the masks it matches. The value field is final, so the shared static
 * masks and every instance stay fixed after construction.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Capabilities {
    static {
        new Companion(null);
    }

    /**
     * The masks are Capabilities objects themselves, and only their value is ever read, either
     * directly or through value().
     */
    private static final Capabilities ampGainsFlag = new Capabilities(32);
    private static final Capabilities balanceFlag = new Capabilities(4);
    private static final Capabilities dspFlag = new Capabilities(1024);
    private static final Capabilities eqBassFlag = new Capabilities(64);
    private static final Capabilities eqMiddleFlag = new Capabilities(128);
    private static final Capabilities eqTrebleFlag = new Capabilities(256);
    private static final Capabilities highPassFilterFlag = new Capabilities(32);
    private static final Capabilities intAmpFlag = new Capabilities(2048);
    private static final Capabilities loudFlag = new Capabilities(4096);
    private static final Capabilities lineoutVolumeFlag = new Capabilities(512);
    private static final Capabilities lowPassFilterFlag = new Capabilities(16);
    private static final Capabilities monoFlag = new Capabilities(32768);
    private static final Capabilities subOnAmpFlag = new Capabilities(16384);
    private static final Capabilities subWooferFlag = new Capabilities(8);
    private static final Capabilities tweeterFlag = new Capabilities(8192);
    private static final Capabilities volumeFlag = new Capabilities(1);
    private static final Capabilities volumeLimitFlag = new Capabilities(2);
    /**
     * Raw bitmask as passed to the constructor; every query below reads it and nothing writes it
     * afterwards.
     */
    private final int value;

    public Capabilities(int i) {
        this.value = i;
    }

    public final boolean hasAmpGains() {
        // A nonzero AND means at least one bit of the mask is set in this value; e.g. value 0x60
        // AND 32 gives 32, so the result is true.
        return (this.value & ampGainsFlag.value) != 0;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public final boolean hasBalance() {
        int i = this.value;
        return (i & balanceFlag.value()) != 0;
    }

    public final boolean hasDsp() {
        int i = this.value;
        return (i & dspFlag.value()) != 0;
    }

    public final boolean hasEQBass() {
        int i = this.value;
        return (i & eqBassFlag.value()) != 0;
    }

    public final boolean hasEQMiddle() {
        int i = this.value;
        return (i & eqMiddleFlag.value()) != 0;
    }

    public final boolean hasEQTreble() {
        int i = this.value;
        return (i & eqTrebleFlag.value()) != 0;
    }

    public final boolean hasIntAmp() {
        return (this.value & intAmpFlag.value) != 0;
    }

    public final boolean hasLineoutVolumeControl() {
        int i = this.value;
        return (i & lineoutVolumeFlag.value()) != 0;
    }

    public final boolean hasLoud() {
        int i = this.value;
        return (i & loudFlag.value()) != 0;
    }

    public final boolean hasLowPassFilter() {
        int i = this.value;
        return (i & lowPassFilterFlag.value()) != 0;
    }

    public final boolean hasMono() {
        int i = this.value;
        return (i & monoFlag.value()) != 0;
    }

    public final boolean hasSubOnAmp() {
        int i = this.value;
        return (i & subOnAmpFlag.value()) != 0;
    }

    public final boolean hasSubWoofer() {
        int i = this.value;
        return (i & subWooferFlag.value()) != 0;
    }

    public final boolean hasTweeter() {
        int i = this.value;
        return (i & tweeterFlag.value()) != 0;
    }

    public final boolean hasVolumeLimit() {
        int i = this.value;
        return (i & volumeLimitFlag.value()) != 0;
    }

    public final boolean isAvailable() {
        // True for any nonzero value, including one whose set bits match none of the named masks.
        return this.value != 0;
    }

    public final int value() {
        return this.value;
    }

    @Override // java.lang.Object
    public String toString() {
        int i = this.value;
        // Integer.toHexString gives lowercase digits with no leading zeros, so a one-digit result
        // is padded to two: value 5 gives "0x05", value 31 gives "0x1f".
        String num = Integer.toHexString(i);
        String str = num.length() == 1 ? "0x0" : "0x";
        String str2 = str + num;
        // Names are appended in the order of the checks below, each preceded by a space; value 5
        // (1 | 4) becomes "0x05 Volume Balance", and value 31 becomes "0x1f Volume VolumeLimit
        // Balance SubWoofer LowPassFilter". Set bits that none of these checks test appear only in
        // the hex prefix.
        Capabilities capabilities = volumeFlag;
        if ((capabilities.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " Volume");
        }
        Capabilities capabilities2 = volumeLimitFlag;
        if ((capabilities2.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " VolumeLimit");
        }
        Capabilities capabilities3 = balanceFlag;
        if ((capabilities3.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " Balance");
        }
        Capabilities capabilities4 = subWooferFlag;
        if ((capabilities4.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " SubWoofer");
        }
        Capabilities capabilities5 = lowPassFilterFlag;
        if ((capabilities5.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " LowPassFilter");
        }
        Capabilities capabilities6 = highPassFilterFlag;
        if ((capabilities6.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " HighPassFilter");
        }
        Capabilities capabilities7 = eqBassFlag;
        if ((capabilities7.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " EQBass");
        }
        Capabilities capabilities8 = eqMiddleFlag;
        if ((capabilities8.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " EQMiddle");
        }
        Capabilities capabilities9 = eqTrebleFlag;
        if ((capabilities9.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " EQTreble");
        }
        Capabilities capabilities10 = lineoutVolumeFlag;
        if ((capabilities10.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " Lineout");
        }
        Capabilities capabilities11 = dspFlag;
        if ((capabilities11.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " DSP");
        }
        Capabilities capabilities12 = tweeterFlag;
        if ((capabilities12.value() & i) != 0) {
            str2 = Intrinsics.stringPlus(str2, " Tweeter");
        }
        Capabilities capabilities13 = subOnAmpFlag;
        if ((i & capabilities13.value()) != 0) {
            str2 = Intrinsics.stringPlus(str2, " SubOnAmp");
        }
        // Kotlin intrinsic that throws if the result is null; str2 is always built by
        // concatenation, so the check passes.
        Intrinsics.checkNotNullExpressionValue(str2, "result");
        return str2;
    }
}
