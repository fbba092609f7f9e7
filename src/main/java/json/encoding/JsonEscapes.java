/*
 * Writes strings as quoted JSON with escapes, using a lookup table built once in the static
 * initializer, and parses strict boolean text. printQuoted walks the input, copies runs that need
 * no escaping in bulk, and substitutes the table's sequence for each character that has one.
 */
package json.encoding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Writes strings as quoted JSON string literals.
 */
public final class JsonEscapes {

    // Escape sequence for each character that must be escaped, indexed by character code.
    private static final String[] escapedStrings;

    /**
     * Returns the low four bits of i as one lowercase hex digit, e.g. 26 (0x1a) gives 'a'.
     */
    private static final char hexDigit(int i) {
        int v = i & 0xf;
        return (char) (v < 10 ? v + '0' : ((v - 10) + 'a'));
    }

    /**
     * Only characters below the table length of 93 can be escaped; all others, including
     * non-ASCII, are copied as they are. For a"b: at index 1 it appends "a" and \", and sets
     * lastIndex to 2. The tail "b" is appended after the loop, giving "a\"b" inside quotes.
     */
    public static final void printQuoted(StringBuilder sb, String value) {
        Intrinsics.checkNotNullParameter(sb, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        sb.append('\"');
        int lastIndex = 0;
        int index = 0;
        int length = value.length();
        while (index < length) {
            char ch = value.charAt(index);
            String[] strArr = escapedStrings;
            if (ch < strArr.length && strArr[ch] != null) {
                sb.append(value, lastIndex, index);
                sb.append(strArr[ch]);
                lastIndex = index + 1;
            }

            index++;
        }

        // lastIndex stays 0 only when nothing was escaped, so the whole value is appended
        // unchanged.
        if (lastIndex != 0)
            sb.append(value, lastIndex, value.length());
        else
            sb.append(value);
        sb.append('\"');
    }

    public static final Boolean toBooleanStrictOrNull(String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        // Case-insensitive: "TRUE" gives true, "False" gives false, and anything else, including
        // "1", gives null.
        if (StringsKt.equals(s, "true", true))
            return Boolean.valueOf(true);
        return StringsKt.equals(s, "false", true) ? Boolean.valueOf(false) : null;
    }

    static {
        byte[] bytes = new byte[93];
        String[] strArr = new String[93];
        for (int i = 0; i < 32; i++) {
            strArr[i] = "\\u" + hexDigit(i >> 12) + hexDigit(i >> 8) + hexDigit(i >> 4) + hexDigit(i);
            bytes[i] = 1;
        }
        strArr['\"'] = "\\\"";
        bytes['\"'] = '\"';
        strArr['\\'] = "\\\\";
        bytes['\\'] = '\\';
        strArr['\t'] = "\\t";
        bytes['\t'] = 't';
        strArr['\b'] = "\\b";
        bytes['\b'] = 'b';
        strArr['\n'] = "\\n";
        bytes['\n'] = 'n';
        strArr['\r'] = "\\r";
        bytes['\r'] = 'r';
        strArr['\f'] = "\\f";
        bytes['\f'] = 'f';
        escapedStrings = strArr;
    }

}
