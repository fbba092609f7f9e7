/*
 * Enumerates tuning modes with one-byte codes and maps a received byte back to its constant
 * through the companion lookup.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TuningMode {
    Normal((byte) 1),
    Category((byte) 2),
    Preset((byte) 3);
    
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final byte code;

    private TuningMode(byte b) {
        this.code = b;
    }

    public final byte value() {
        return this.code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Scans the constants in declaration order and returns null for any code other than 1, 2
         * or 3; for example, 0 returns null because there is no default constant.
         */
        public final TuningMode getByValue(byte code) {
            for (TuningMode tuningMode : TuningMode.values()) {
                if (tuningMode.value() == code) {
                    return tuningMode;
                }
            }
            return null;
        }
    }
}
