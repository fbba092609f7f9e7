/*
 * Decodes a DVD_ARTIST_NAME packet into a source id and an artist name string read from the packet
 * body. The static decodeFromByteStream forwards to the shared DECODER, which always returns a new
 * object and does no length or null checks of its own.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class DvdArtistName extends Packet {


    public static final DvdArtistName decodeFromByteStream(byte[] buffer) {

        return DECODER.decodeFromByteStream(buffer);
    }

    private String name;
    private int sourceId;

    public DvdArtistName() {
        super(PacketType.DVD_ARTIST_NAME);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setSourceID(int i) {
        this.sourceId = i;
    }

    /**
     * The name is added only when it is non-null. An empty name still adds a trailing space.
     */
    public String toString() {
        String s = "name: " + getType() + " SourceID: " + this.sourceId;
        CharSequence charSequence = this.name;
        if (charSequence != null) {
            return s + " " + charSequence;
        }
        return s;
    }

    public static final class Decoder {


        private Decoder() {
        }

        /**
         * The source id comes from offset 2 and the name from getString starting at offset 3. Any
         * handling of a short buffer is left to PacketParser.
         */
        public final DvdArtistName decodeFromByteStream(byte[] buffer) {
            DvdArtistName dvdArtistName = new DvdArtistName();
            dvdArtistName.setSourceID(PacketParser.getUInt8(buffer, 2));
            dvdArtistName.setName(PacketParser.getString(buffer, 3));
            return dvdArtistName;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
