/*
 * Two-value on/off state stored as a byte code, ON = 1 and OFF = 2. getByValue converts a received
 * byte back to a constant.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SwitchState {
    ON((byte) 1),
    OFF((byte) 2);
    
    public static final Companion companion = new Companion(null);
    private final byte code;

    private SwitchState(byte b) {
        this.code = b;
    }

    public final byte value() {
        return this.code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Compares bytes directly, so 0 or any code other than 1 and 2 returns null.
         * PowerStateMessage then shows that null as UNKNOWN.
         */
        public final SwitchState getByValue(byte value) {
            SwitchState[] values = values();
            for (SwitchState switchState : values) {
                if (switchState.value() == value) {
                    return switchState;
                }
            }
            return null;
        }
    }
}
