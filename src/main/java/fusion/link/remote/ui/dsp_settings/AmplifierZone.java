/*
 * Maps five amplifier zones, four numbered ones and one global one, to the integer codes 0 through
 * 4 and back. The shared companion's getByValue does the reverse lookup by scanning values() in
 * declaration order.
 */
package fusion.link.remote.ui.dsp_settings;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AmplifierZone {
    ZONE_1(0),
    ZONE_2(1),
    ZONE_3(2),
    ZONE_4(3),
    ZONE_GLOBAL(4);
    
    public static final Companion companion;
    private final int value;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final AmplifierZone getByValue(int i) {
            for (AmplifierZone amplifierZone : AmplifierZone.values()) {
                if (amplifierZone.getValue() == i) {
                    return amplifierZone;
                }
            }
            // Any code outside 0..4, such as 5 or -1, matches nothing and throws
            // NoSuchElementException instead of returning null.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }

    static {
        companion = new Companion(null);
    }

    private AmplifierZone(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
