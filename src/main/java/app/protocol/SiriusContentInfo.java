package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: SIRIUS_CONTENT_INFO<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	       Size (in bytes)		 Value
 * SourceID	               1		            Source ID (= client ID).
 * Channel	               2		            Channel that is currently being tuned into encoded as a 16-bit
 *                                              integer value.
 * Name     	           Variable             Null terminated text containing the name of the current content.
 */
public final class SiriusContentInfo extends Packet {
    public static final Companion Companion = new Companion(null);

    private int sourceID;

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    private int channel;

    public final int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    private String name;

    public final String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SiriusContentInfo() {
        super(PacketType.SIRIUS_CONTENT_INFO);
    }

    public static final class Companion {
        public final SiriusContentInfo decodeFromByteStream(byte[] buffer) {
            SiriusContentInfo info = new SiriusContentInfo();
            // The type comes from the frame itself, replacing the SIRIUS_CONTENT_INFO value set by
            // the constructor.
            info.setType(PacketType.decodeFromByteStream(buffer));
            info.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The channel spans offsets 3 and 4, so the name text starts at 5.
            info.setChannel(PacketParser.getUInt16(buffer, 3));
            info.setName(PacketParser.getString(buffer, 5));
            return info;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final SiriusContentInfo decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    @Override
    public String toString() {
        String ret = "name: " + this.getType() + " SourceID: " + sourceID + " Channel: " + this.channel;
        // The name is appended only when set, so an undecoded packet prints without it.
        if (name != null) {
            ret = ret + " " + name;
        }
        return ret;
    }
}
