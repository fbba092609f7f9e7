/*
 * Represents an IP_SETTING message with no decoded fields. The decoder ignores the buffer's
 * contents and returns a fresh packet of that type, and toString prints only the type.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IpSettingPacket extends Packet {
    public static final Companion Companion = new Companion(null);

    public IpSettingPacket() {
        super(PacketType.IP_SETTING);
    }

    public static final IpSettingPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    @Override
    public String toString() {
        return "name: " + getType();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final IpSettingPacket decodeFromByteStream(byte[] buffer) {
            return new IpSettingPacket();
        }
    }
}
