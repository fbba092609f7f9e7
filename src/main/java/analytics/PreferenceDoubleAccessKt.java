/*
 * Static wrappers that reject a null preferences object or a null editor and then call
 * PreferenceDoubleKt, so reads and writes share the same bit-pattern storage.
 */
package analytics;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceDoubleAccessKt {
    public static final double getDouble(SharedPreferences prefs, String key, double d) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        return PreferenceDoubleKt.getDouble(prefs, key, d);
    }

    public static final SharedPreferences.Editor putDouble(SharedPreferences.Editor edit, String key, double d) {
        Intrinsics.checkNotNullParameter(edit, "edit");
        return PreferenceDoubleKt.putDouble(edit, key, d);
    }
}
