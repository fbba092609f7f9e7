/*
 * Maps each power state to a one-byte code and back again. The reverse lookup in Companion scans
 * the constants in declaration order and returns the first whose code matches.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PowerState {
    Unknown((byte) -1),
    Off((byte) 1),
    Initialising((byte) 2),
    On((byte) 3);

    private final byte code;


    public static final Companion Companion = new Companion(null);
    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker) {}

        public final PowerState getByValue(byte code)
        {
            for(PowerState e : values())
            {
                if(e.value() == code)
                {
                    return e;
                }
            }
            // A byte that matches no constant, such as 0, gives null rather than Unknown, so
            // callers must check for null.
            return null;
        }
    }

    PowerState(byte power_code)
    {
        this.code = power_code;
    }

    public final byte value() { return this.code; }
}
