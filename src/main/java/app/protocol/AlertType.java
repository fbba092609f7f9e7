/*
 * Enumerates alert kinds, each tied to a one-byte wire code, and maps a received byte back to its
 * constant through the companion lookup.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AlertType {
    Unknown((byte) -1),
    None((byte) 0),
    Antenna((byte) 1),
    NoSignal((byte) 2),
    SubscriptionUpdate((byte) 3),
    ChannelUnavailable((byte) 4),
    ChannelUnsubscribed((byte) 5),
    ChannelLocked((byte) 6),
    ChannelMature((byte) 7),
    DelayedTune((byte) 8);
    
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final byte code;

    private AlertType(byte b) {
        this.code = b;
    }

    public final byte value() {
        return this.code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals the
         * byte, or null when none matches. For example, byte -1 yields Unknown, byte 8 yields
         * DelayedTune and byte 9 yields null, so callers must handle both Unknown and null.
         */
        public final AlertType getByValue(byte code) {
            for (AlertType alertType : AlertType.values()) {
                if (alertType.value() == code) {
                    return alertType;
                }
            }
            return null;
        }
    }
}
