package text;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shared string tests and the positional format used for the DSP XML tags.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean contains(String text, String part) {
        return StringsKt.contains(text, part, false);
    }

    public static boolean isEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    // Equal ignoring case; null equals only null.
    public static boolean matches(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    // Formats with the first count arguments; name is the expression named if the result is null.
    public static String format(Object[] args, int count, String pattern, String name) {
        String result = String.format(pattern, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, name);
        return result;
    }
}
