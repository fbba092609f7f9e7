/*
 * Carries one on/off SwitchState decoded from a POWER_STATE packet. The no-argument constructor is
 * private, so outside code gets instances only through decodeFromByteStream. That method forwards
 * to the companion, which builds the message through the marker constructor.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PowerStateMessage extends Packet {
    public static final Companion companion = new Companion(null);
    private SwitchState state;

    private PowerStateMessage() {
        super(PacketType.POWER_STATE);
    }

    public final SwitchState getState() {
        return this.state;
    }

    public final void setState(SwitchState switchState) {
        this.state = switchState;
    }

    @Override
    public String toString() {
        SwitchState switchState = this.state;
        // A null state, either never set or from a byte that SwitchState did not match, prints as
        // the type name followed by " UNKNOWN" instead of failing on name().
        if (switchState == null) {
            return getType().name() + " UNKNOWN";
        } else {
            String typeName = getType().name();
            SwitchState switchState2 = this.state;
            return typeName + " " + (switchState2 == null ? null : switchState2.name());
        }
    }

    public PowerStateMessage(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final PowerStateMessage decodeFromByteStream(byte[] bArr) {
        return companion.decodeFromByteStream(bArr);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final PowerStateMessage decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            PowerStateMessage powerStateMessage = null;
            // Only a buffer of exactly 3 bytes is decoded, and any other length returns null. Byte
            // 2 is looked up as a SwitchState: 1 gives ON, 2 gives OFF, and 0 gives a message
            // whose state is null.
            if (buffer.length == 3) {
                powerStateMessage = new PowerStateMessage(null);
                powerStateMessage.setState(SwitchState.companion.getByValue(buffer[2]));
            }
            return powerStateMessage;
        }
    }
}
