/*
 * Decodes a mute message of exactly three bytes: the two-byte type header and one state byte.
 * toString renders the type name followed by ENABLED or DISABLED.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MutePacket extends Packet {
    public static final Companion Companion = new Companion(null);

    private boolean enabled;

    public MutePacket() {
        super(PacketType.MUTE);
    }

    public static final MutePacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public String toString() {
        Object value;
        boolean isEnabled = this.enabled;
        String name = getType().name();
        if (true == isEnabled) {
            value = name + " ENABLED";
        } else {
            value = name + " DISABLED";
        }
        return (String) value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MutePacket decodeFromByteStream(byte[] buffer) {
            // Any other length returns null, so callers must handle a missing packet.
            if (buffer.length != 3) {
                return null;
            }
            MutePacket p = new MutePacket();
            // Only a byte of exactly 1 enables mute; 0, 2 or any other value, including negative
            // bytes, decodes as disabled.
            p.setEnabled(buffer[2] == 1);
            return p;
        }
    }
}
