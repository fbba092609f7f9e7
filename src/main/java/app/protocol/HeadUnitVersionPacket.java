/*
 * Decodes the head unit's identity message into three strings: model name, firmware version and
 * part number. The companion reads them one after another, and each start offset is computed from
 * the lengths of the strings before it. The fields are set only by the decoder, and each getter
 * throws when its field was never set.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeadUnitVersionPacket extends Packet {
    public static final Companion companion = new Companion(null);
    private String modelName;
    private String partNumber;
    private String versionNumberString;

    public HeadUnitVersionPacket() {
        super(PacketType.HEAD_UNIT_PART_NUMBER);
    }

    /**
     * Throws through the Kotlin runtime when the model name was never set; the return null after
     * that call is never reached.
     */
    public final String getModelName() {
        String str = this.modelName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("modelName");
        return null;
    }

    public final String getVersionNumberString() {
        String str = this.versionNumberString;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("versionNumberString");
        return null;
    }

    public final String getPartNumber() {
        String str = this.partNumber;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("partNumber");
        return null;
    }

    /**
     * Calls all three getters, so printing a packet made with the constructor but never decoded
     * throws instead of printing nulls.
     */
    @Override
    public String toString() {
        PacketType type = getType();
        return "PacketType: " + type + " ModelName: " + getModelName() + " PartNumber " + getPartNumber() + " FwVersionNumber: " + getVersionNumberString();
    }

    public static final HeadUnitVersionPacket decodeFromByteStream(byte[] buffer) {
        return companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final HeadUnitVersionPacket decodeFromByteStream(byte[] buffer) {
            HeadUnitVersionPacket headUnitVersionPacket = new HeadUnitVersionPacket();
            // The model name starts at offset 2, and its length must be known before the next two
            // offsets can be computed.
            headUnitVersionPacket.modelName = PacketParser.getString(buffer, 2);
            // The version and part number offsets depend on the lengths of the strings before them.
            String versionNumberString = PacketParser.getString(buffer, headUnitVersionPacket.getModelName().length() + 3 + 1);
            Intrinsics.checkNotNullExpressionValue(versionNumberString, "getString(buffer, 3 + re\u2026 + NULL_CHARACTER_OFFSET)");
            headUnitVersionPacket.versionNumberString = versionNumberString;
            // This partial sum is the model length plus 5; adding the version length and 1 gives
            // the part number offset. With a model of length 2 and a version of length 3 it is 2 +
            // 5 + 3 + 1 = 11.
            int length = headUnitVersionPacket.getModelName().length() + 4 + 1;
            String partNumber = PacketParser.getString(buffer, headUnitVersionPacket.getVersionNumberString().length() + length + 1);
            Intrinsics.checkNotNullExpressionValue(partNumber, "getString(buffer, 4 + re\u2026 + NULL_CHARACTER_OFFSET)");
            headUnitVersionPacket.partNumber = partNumber;
            return headUnitVersionPacket;
        }
    }
}
