/*
 * Decodes a satellite radio status message into a packet holding the source id, a power state, an
 * alert, an advisory channel and a tuning mode. The companion reads fixed offsets and converts
 * three raw bytes to enums through their companion lookups. Each enum field is left null when its
 * byte matches no constant, and nothing is rejected. The type is also decoded from the buffer,
 * replacing SIRIUS.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusStatusPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private int advisoryChannel;
    private AlertType alert;
    private PowerState comState;
    private int sourceId;
    private TuningMode tuningMode;

    public SiriusStatusPacket() {
        super(PacketType.SIRIUS);
    }

    public final int getSourceID() {
        return sourceId;
    }

    public final void setSourceID(int sourceId) {
        this.sourceId = sourceId;
    }

    public final PowerState getComState() {
        return comState;
    }

    public final void setComState(PowerState powerState) {
        this.comState = powerState;
    }

    public final AlertType getAlert() {
        return alert;
    }

    public final void setAlert(AlertType alertType) {
        this.alert = alertType;
    }

    public final int getAdvisoryChannel() {
        return advisoryChannel;
    }

    public final void setAdvisoryChannel(int advisoryChannel) {
        this.advisoryChannel = advisoryChannel;
    }

    public final TuningMode getTuningMode() {
        return tuningMode;
    }

    public final void setTuningMode(TuningMode tuningMode) {
        this.tuningMode = tuningMode;
    }

    @Override
    public String toString() {
        PacketType type = getType();
        int sourceId = this.sourceId;
        PowerState powerState = this.comState;
        // Each enum is turned into its name only when present, so unmatched or undecoded values
        // print as "null" rather than throwing.
        String tuningModeName = null;
        String comStateName = powerState != null ? powerState.name() : null;
        AlertType alertType = this.alert;
        String alertName = alertType != null ? alertType.name() : null;
        int advisoryChannel = this.advisoryChannel;
        TuningMode tuningMode = this.tuningMode;
        if (tuningMode != null) {
            tuningModeName = tuningMode.name();
        }
        return "name: " + type + " SourceID: " + sourceId + " ComState: " + comStateName + " Alert: " + alertName + " Advisory Channel: " + advisoryChannel + " Tuning Mode: " + tuningModeName;
    }

    public static final SiriusStatusPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final SiriusStatusPacket decodeFromByteStream(byte[] buffer) {
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            SiriusStatusPacket siriusStatusPacket = new SiriusStatusPacket();
            PacketType packetType = PacketType.decodeFromByteStream(buffer);
            Intrinsics.checkNotNullExpressionValue(packetType, "decodeFromByteStream(buffer)");
            siriusStatusPacket.setType(packetType);
            siriusStatusPacket.setSourceID(PacketParser.getUInt8(buffer, 2));
            // Raw signed bytes go to the lookups: alert byte -1 gives Unknown, while alert byte 9
            // or tuning byte 0 gives null.
            siriusStatusPacket.setComState(PowerState.Companion.getByValue(buffer[3]));
            siriusStatusPacket.setAlert(AlertType.companion.getByValue(buffer[4]));
            // The advisory channel spans bytes 5 to 6, so the tuning mode byte at 7 means the
            // buffer needs at least eight bytes.
            siriusStatusPacket.setAdvisoryChannel(PacketParser.getUInt16(buffer, 5));
            siriusStatusPacket.setTuningMode(TuningMode.companion.getByValue(buffer[7]));
            return siriusStatusPacket;
        }
    }
}
