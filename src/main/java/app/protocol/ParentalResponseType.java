/*
 * Lists the parental response codes, which reuse the byte values of the matching
 * ParentalRequestType constants; value() is available, but there is no reverse lookup.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ParentalResponseType {
    ChangeID((byte) 0x04),
    AccessPass((byte) 0x10),
    AccessFail((byte) 0x12),
    ChannelPass((byte) 0x14),
    ChannelFail((byte) 0x18);

    private final byte code;

    static {
        new Companion(null);
    }

    ParentalResponseType(byte code) {
        this.code = code;
    }

    public final byte value() {
        return code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
