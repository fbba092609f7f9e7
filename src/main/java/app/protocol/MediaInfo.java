package app.protocol;

import bluetooth.link.PacketParser;

/**
 * Media Information Packet
 */
public final class MediaInfo extends Packet {
    public static final Parser Companion = new Parser();
    private int flags;
    private int sourceId;
    private long totalNumberOfTracks;
    private long trackLength;
    private long trackNumber;
    private long trackPosition;

    public MediaInfo() {
        super(PacketType.MEDIA);
    }

    /**
     * Get a media info packet from packet.payload.
     *
     * @param array packets payload
     * @return a media info object
     */
    public static final MediaInfo decodeFromByteStream(byte[] array) {


        return Companion.decodeFromByteStream(array);
    }


    /**
     * @return the flags mask
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * @return the total number of tracks
     */
    public final long getTotalNumberOfTracks() {
        return totalNumberOfTracks;

    }

    /**
     * @return the tracks length
     */
    public final long getTrackLength() {
        return trackLength;
    }

    /**
     * @return the tracks number
     */
    public final long getTrackNumber() {
        return trackNumber;
    }

    /**
     * @return the tracks position
     */
    public final long getTrackPosition() {
        return  trackPosition;

    }

    /**
     * Tests bit 8 (0x100). The masked value is 0 or 256 and never negative, so > 0 is a set-bit
     * test.
     */
    public final boolean isPandoraAppRunning() {
        return (flags & 0x100) > 0;
    }
    /**
     * Sets the flags mask
     *
     * @param flags information to set
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * @param sourceID the source id
     */
    public final void setSourceID(int sourceID) {
        this.sourceId = sourceID;
    }

    /**
     * Set the total number of tracks
     *
     * @param totalNumberOfTracks the total of the tracks
     */
    public final void setTotalNumberOfTracks(long totalNumberOfTracks) {
        this.totalNumberOfTracks = totalNumberOfTracks;
    }

    /**
     * Set the length of the track
     *
     * @param trackLength the track length
     */
    public final void setTrackLength(long trackLength) {
        this.trackLength = trackLength;
    }

    /**
     * Set the tracks number
     *
     * @param trackNumber the track number
     */
    public final void setTrackNumber(long trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * Set the tracks position
     *
     * @param trackPosition the track position
     */
    public final void setTrackPosition(long trackPosition) {
        this.trackPosition = trackPosition;
    }

    public String toString() {

        var type = this.getType();
        var sourceId = this.sourceId;
        // Flags print in hex, so bit 8 alone shows as 100.
        var flags = Integer.toHexString(this.flags);
        var trackNumber = this.trackNumber;
        var totalNumberOfTracks = this.totalNumberOfTracks;
        var tL = this.trackLength;
        var tP = this.trackPosition;
        return "name: " + type
                + " SourceID: " + sourceId
                + " Flags: " + flags
                + " TrackNumber: " + trackNumber
                + " TotalNumberOfTracks: " + totalNumberOfTracks
                + " TrackLength: " + tL
                + " TrackPosition: " + tP
                ;
    }
    /**
     * Media Info builder.
     */
    public static final class Parser {

        /**
         * Private, so the Companion instance is the only parser.
         */
        private Parser() {
        }

        /**
         * Create a Media Info packet
         *
         * @param array packet.payload
         * @return a media info object
         */
        public final  MediaInfo decodeFromByteStream(byte[] array) {
            // Layout from offset 2: source id (1 byte), then flags (2 bytes at 3 and 4), then four
            // four-byte unsigned values at 5, 9, 13 and 17. The payload must therefore hold at
            // least 21 bytes.
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.setSourceID(PacketParser.getUInt8(array, 2));

            // Only 16 bits come from the payload, so decoded flags stay within 0 to 65535.
            mediaInfo.setFlags(PacketParser.getUInt16(array, 3));


            // Held as long because an unsigned 32-bit value can exceed the int range.
            mediaInfo.setTrackNumber(PacketParser.getUInt32(array, 5));


            mediaInfo.setTotalNumberOfTracks(PacketParser.getUInt32(array, 9));


            mediaInfo.setTrackLength(PacketParser.getUInt32(array, 13));


            mediaInfo.setTrackPosition(PacketParser.getUInt32(array, 17));
            return mediaInfo;
        }
    }
}
