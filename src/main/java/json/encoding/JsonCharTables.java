package json.encoding;

import kotlinx.serialization.json.internal.CharMappings;

public final class JsonCharTables {
    /**
     * Maps the character following a backslash to the character it stands for,
     * or 0 when it is out of the table's range.
     */
    public static final char escapeToChar(int i) {
        // Codes 117 and above give 0. A negative code would throw.
        return i < 117 ? CharMappings.ESCAPE_2_CHAR[i] : (char) 0;
    }

    public static final byte charToTokenClass(char c) {
        // Characters at or above '~' get token class 0.
        if (c < '~')
            return CharMappings.CHAR_TO_TOKEN[c];
        return (byte) 0;
    }

}
