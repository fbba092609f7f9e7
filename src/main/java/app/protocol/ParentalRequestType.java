/*
 * Maps the single type byte of a parental request to a constant. Codes are signed bytes, so
 * Unknown's -1 matches a raw 0xFF. getByValue scans values() and returns null, not Unknown, for
 * any byte that matches no constant, so callers must handle null.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ParentalRequestType {
    Unknown((byte) -1),
    RequestID((byte) 0x01),
    GrantedID((byte) 0x02),
    ChangeID((byte) 0x04),
    LockedChannel((byte) 0x08),
    AccessPass((byte) 0x10),
    AccessFail((byte) 0x12),
    ChannelPass((byte) 0x14),
    ChannelFail((byte) 0x18);

    private final byte code;

    public static final Companion Companion = new Companion(null);

    ParentalRequestType(byte code) {
        this.code = code;
    }

    public final byte value() {
        return code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final ParentalRequestType getByValue(byte value) {
            for (ParentalRequestType e : ParentalRequestType.values()) {
                if (e.value() == value) {
                    return e;
                }
            }
            return null;
        }
    }
}
