/*
 * Reads and writes double values in SharedPreferences through its long accessors.
 */
package analytics;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

// Doubles are stored as longs holding their bit patterns
public final class PreferenceDoubleKt {
    public static final double getDouble(SharedPreferences sharedPreferences, String key, double d) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "<this>");
        // The default is converted to bits as well, so a missing key returns d exactly. For
        // example, d = 1.0 travels as 0x3FF0000000000000 and comes back as 1.0.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(d)));
    }

    public static final SharedPreferences.Editor putDouble(SharedPreferences.Editor editor, String key, double d) {
        Intrinsics.checkNotNullParameter(editor, "<this>");
        // Returns the editor for chaining. Nothing is saved until the caller applies or commits
        // it.
        SharedPreferences.Editor putLong = editor.putLong(key, Double.doubleToRawLongBits(d));
        Intrinsics.checkNotNullExpressionValue(putLong, "this.putLong(key, java.l\u2026ubleToRawLongBits(value))");
        return putLong;
    }
}
