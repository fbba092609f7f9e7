/*
 * Decodes one multiroom device record: a record index at offset 2, a record length at offset 6 and
 * an XML string starting at offset 8. The Companion fills the private fields directly, and
 * recordXML must be set before the getter or toString is used.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MultiroomDeviceRecordPacket extends Packet {
    public static final Companion Companion = new Companion(null);
    private long index;
    private String recordXML;
    private int recordLength;

    public MultiroomDeviceRecordPacket() {
        super(PacketType.MULTIROOM_DEVICE_RECORD);
    }

    public static final MultiroomDeviceRecordPacket decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public final String getRecordXML() {
        String str = this.recordXML;
        if (str != null) {
            return str;
        }
        // This is reached only when recordXML was never assigned, as on a packet built with the
        // bare constructor; the Kotlin helper throws UninitializedPropertyAccessException, so the
        // null return is never produced.
        Intrinsics.throwUninitializedPropertyAccessException("recordXML");
        return null;
    }

    @Override
    public String toString() {
        return "PacketType: " + getType() + " Index: " + this.index + " Rec length " + this.recordLength + " Record: " + getRecordXML();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final MultiroomDeviceRecordPacket decodeFromByteStream(byte[] buffer) {
            MultiroomDeviceRecordPacket p = new MultiroomDeviceRecordPacket();
            p.index = PacketParser.getUInt32(buffer, 2);
            p.recordLength = PacketParser.getUInt16(buffer, 6);
            // recordLength is stored but not passed to getXmlString, so it does not bound this
            // read.
            String recordXML = PacketParser.getXmlString(buffer, 8);
            Intrinsics.checkNotNullExpressionValue(recordXML, "getXmlString(buffer, 8)");
            p.recordXML = recordXML;
            return p;
        }
    }
}
