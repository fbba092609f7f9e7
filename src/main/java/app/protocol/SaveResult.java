/*
 * Maps each result of a save request to its byte code, and maps a received code back to a constant
 * through LOOKUP.
 */
package app.protocol;

public enum SaveResult {
    Added((byte)0),
    AlreadySaved((byte)1),
    Full((byte) 2);

    public static final class Lookup {
        /**
         * A linear search over all three constants. Any byte other than 0, 1 or 2 returns null.
         */
        public final SaveResult getByValue(byte value) {
            SaveResult[] array = SaveResult.values();

            // get by values
            for (SaveResult item : array)
                if (item.value() == value) return item;

            return null;
        }

        private Lookup() {
        }
    }

    private final byte rawValue;

    private SaveResult(byte value) {
        this.rawValue = value;
    }

    public final byte value() {
        return rawValue;
    }

    public static final SaveResult.Lookup LOOKUP = new SaveResult.Lookup();

}
