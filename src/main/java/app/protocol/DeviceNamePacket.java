/*
 * Decodes a device-name message whose payload, after the two-byte type header, is a string that
 * PacketParser.getString reads from offset 2. The constructor that sets the DEVICE_NAME type is
 * private; the public constructor ignores its marker argument and delegates to it.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeviceNamePacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private String name;

    public DeviceNamePacket(DefaultConstructorMarker marker) {
        this();
    }

    private DeviceNamePacket() {
        super(PacketType.DEVICE_NAME);
    }

    public static final DeviceNamePacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    @Override
    public String toString() {
        return getType().name() + " Name: " + this.name;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final DeviceNamePacket decodeFromByteStream(byte[] buffer) {
            // Fewer than three bytes means a header with no name bytes, so null is returned
            // instead of a packet.
            if (buffer.length < 3) {
                return null;
            }
            DeviceNamePacket p = new DeviceNamePacket();
            p.setName(PacketParser.getString(buffer, 2));
            return p;
        }
    }
}
