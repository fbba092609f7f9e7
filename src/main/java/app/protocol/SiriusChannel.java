package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: Sirius Channel<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	Size (in bytes)	Value
 * SourceID              1   The source that is requested to be tuned into.
 * Channel	             2   Channel to be tuned into encoded as a 16 bit integer value.
 * Name	Variable length  0  The name of the channel to be tuned into. Null terminated text.
 */
public final class SiriusChannel extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int sourceID;

    public final int getSourceID() {
        return sourceID;
    }

    public final void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    // ----------------------------------------------------------------
    private int channel;

    public final int getChannel() {
        return channel;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    // ----------------------------------------------------------------
    private String name;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
    // ----------------------------------------------------------------

    public SiriusChannel() {
        super(PacketType.SIRIUS_CHANNEL);
    }

    @Override
    public String toString() {
        String out = "name: " + getType() + " SourceID: " + sourceID + " Channel: " + channel;
        // The name is appended only when set, so a packet that was built without decoding prints
        // without it.
        if (name != null)
            out = out + " " + name;

        return out;
    }

    public static final SiriusChannel decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        /**
         * Unlike most decoders here, this one takes the type from the buffer itself, replacing the
         * SIRIUS_CHANNEL value set by the constructor.
         */
        public final SiriusChannel decodeFromByteStream(byte[] buffer) {
            SiriusChannel ret = new SiriusChannel();
            ret.setType(PacketType.decodeFromByteStream(buffer));
            ret.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The channel spans offsets 3 and 4, and the name begins right after it at offset 5.
            ret.setChannel(PacketParser.getUInt16(buffer, 3));
            ret.setName(PacketParser.getString(buffer, 5));
            return ret;
        }

        public Companion(DefaultConstructorMarker marker) {}
    }
}
