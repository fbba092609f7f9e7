/*
 * Decodes a MARINE_TUNER packet into a source id, a channel number, a signal strength and an
 * optional station name. The static decodeFromByteStream forwards to the shared DECODER. It reads
 * three single-byte fields in a row and then the name string, and returns a new mutable holder
 * with getters and setters for each field.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class MarineTuner extends Packet {


    public static final MarineTuner decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int channel;
    private String name;
    private int signalStrength;
    private int sourceId;

    public MarineTuner() {
        super(PacketType.MARINE_TUNER);
    }


    public final int getChannel() {
        return this.channel;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSignalStrength() {
        return this.signalStrength;
    }

    public final int getSourceID() {
        return this.sourceId;
    }

    public final void setChannel(int i) {
        this.channel = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setSignalStrength(int i) {
        this.signalStrength = i;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    /**
     * The name is appended only when it is both non-null and non-empty. A packet with no name text
     * therefore prints just the numeric fields, with no trailing space.
     */
    public String toString() {
        String s = "name: " + getType() + " SourceID: " + this.sourceId + " Channel: " + this.channel + " SignalStrength: " + this.signalStrength;
        CharSequence charSequence = this.name;
        if (charSequence != null) {
            if (charSequence.length() > 0) {
                return s + " " + this.name;
            }
        }
        return s;
    }

    public static final class Decoder {

        private Decoder() {
        }

        /**
         * The fields are read at offsets 2, 3 and 4 as unsigned bytes, and the name string starts
         * at offset 5. No null or length check runs before these reads.
         */
        public final MarineTuner decodeFromByteStream(byte[] buffer) {

            MarineTuner marineTuner = new MarineTuner();
            marineTuner.setSourceID(PacketParser.getUInt8(buffer, 2));
            marineTuner.setChannel(PacketParser.getUInt8(buffer, 3));
            marineTuner.setSignalStrength(PacketParser.getUInt8(buffer, 4));
            marineTuner.setName(PacketParser.getString(buffer, 5));
            return marineTuner;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
