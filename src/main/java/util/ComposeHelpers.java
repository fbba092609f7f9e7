package util;

import android.content.Context;
import android.view.View;

import app.viewmodel.VolumeSettingsViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty1;

/**
 * Small shared steps of the data classes and the volume screens: hash folds, string joins, the
 * delegated-property references and the close-timer restart after a volume gesture.
 */
public final class ComposeHelpers {

    private ComposeHelpers() {
    }

    // One step of a data class hashCode: (hash so far + hash of the field) * multiplier.
    public static int combineHash(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static int combineStringHash(String value, int hash, int multiplier) {
        return combineHash(value, hash, multiplier);
    }

    public static int hashString(String value, int hash, int multiplier) {
        return combineHash(value, hash, multiplier);
    }

    public static int hashFloat(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String h(String a, String b) {
        return a + b;
    }

    // Reference to a delegated var of owner, as kept in a class's property array.
    public static KMutableProperty1 property(Class owner, String name, String signature, int flags) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(owner, name, signature, flags));
    }

    // Any touch on the volume screen restarts the close timer of the hosting activity.
    public static void syncViewModel(View view, String name, VolumeSettingsViewModel viewModel) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, name);
        viewModel.restartTimer(context);
    }
}
