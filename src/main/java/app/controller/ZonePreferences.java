/*
 * Remembers a volume zone and a sub-level zone per head unit in the "FusionLinkPreferences" shared
 * preferences, keyed by a prefix joined to the controller's last MAC address. init loads both
 * values, defaulting to 0, and each setter updates its field and then writes it back. Storage is
 * skipped when ControllerHolder has no controller or no address; the field then changes in memory
 * only.
 */
package app.controller;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZonePreferences {
    private final Context context;

    public ZonePreferences(Context context) {
        // Kotlin null check, so a null context throws at once instead of failing later in
        // getSharedPreferences.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private byte volumeZone;
    private byte subLevelZone;

    // Kotlin companion object instance
    static {
        new Companion(null);
    }

    public final byte getSubLevelCurrentZone() {
        return subLevelZone;
    }

    public final byte getVolumeCurrentZone() {
        return volumeZone;
    }

    public final void init() {
        MainController controller = ControllerHolder.getMainControllerInstance();
        if (controller != null) {
            String macAddress = controller.getLastMacAddress();
            if (macAddress != null) {
                // Mode 0 is Context.MODE_PRIVATE. Values are stored as int and narrowed back to
                // byte, so one written from byte -1 reads back as -1.
                SharedPreferences preferences = context.getSharedPreferences("FusionLinkPreferences", 0);
                volumeZone = (byte) preferences.getInt("PREFIX_VOLUME".concat(macAddress), 0);
                subLevelZone = (byte) preferences.getInt("PREFIX_SUB_LEVEL".concat(macAddress), 0);
            }
        }
    }

    public final void setSubLevelCurrentZone(byte value) {
        subLevelZone = value;
        MainController controller = ControllerHolder.getMainControllerInstance();
        if (controller != null) {
            String macAddress = controller.getLastMacAddress();
            if (macAddress != null) {
                SharedPreferences preferences = context.getSharedPreferences("FusionLinkPreferences", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "handlerContext.getShared\u2026ants.SHARED_PREF_FILE, 0)");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREFIX_SUB_LEVEL".concat(macAddress), value);
                // apply writes to disk asynchronously; the field is already updated, so the getter
                // returns the new value at once.
                editor.apply();
            }
        }
    }

    public final void setVolumeCurrentZone(byte value) {
        volumeZone = value;
        MainController controller = ControllerHolder.getMainControllerInstance();
        if (controller != null) {
            String macAddress = controller.getLastMacAddress();
            if (macAddress != null) {
                SharedPreferences preferences = context.getSharedPreferences("FusionLinkPreferences", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "handlerContext.getShared\u2026ants.SHARED_PREF_FILE, 0)");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREFIX_VOLUME".concat(macAddress), value);
                editor.apply();
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
