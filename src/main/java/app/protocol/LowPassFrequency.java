/*
 * Maps each low-pass crossover choice to the byte code used for it on the wire, and maps a
 * received byte back through LOOKUP.
 */
package app.protocol;

public enum LowPassFrequency {
    LowPass50Hz((byte)1),
        LowPass80Hz((byte)2),
        LowPass120Hz((byte)3),
        LowPass160Hz((byte)4);

    public static final class Lookup {
        /**
         * Scans every constant in declaration order and returns the first one whose code matches.
         * A byte with no match, such as 0 or 5, returns null.
         */
        public final LowPassFrequency getByValue(byte value) {
            LowPassFrequency[] array = LowPassFrequency.values();

            // get by values
            for (LowPassFrequency item : array)
                if (item.value() == value) return item;

            return null;
        }

        private Lookup() {
        }
    }

    private final byte rawValue;

    private LowPassFrequency(byte value) {
        this.rawValue = value;
    }

    public final byte value() {
        return rawValue;
    }

    public static final LowPassFrequency.Lookup LOOKUP = new LowPassFrequency.Lookup();

}
