/*
 * Decodes a SIRIUS_REPLAY_INDICATOR packet into replay state for one source: a play state, a
 * playback position, a buffer usage figure and two 32-bit time values. The Decoder is the only
 * creator, since the constructor is private. equals and hashCode use the same six fields, so equal
 * indicators hash alike and can be compared to detect changes.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class SiriusReplayIndicators extends Packet {


    // decode all data as received from target device
    public static final SiriusReplayIndicators decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int bufferUsage;
    private int playBackPosition;
    private SiriusPlaybackState playState;
    private int sourceId;
    private long timeBefore;
    private long timeToLive;

    private SiriusReplayIndicators() {
        super(PacketType.SIRIUS_REPLAY_INDICATOR);
    }

    /**
     * The result is true only when all six decoded fields match. The play state is compared by
     * reference, and the packet type is not compared.
     */
    public boolean equals(Object other) {
        boolean z = false;
        if (!(other instanceof SiriusReplayIndicators)) {
            return false;
        }
        SiriusReplayIndicators replayIndicators = (SiriusReplayIndicators) other;
        int i = this.sourceId;
        if (i == replayIndicators.sourceId) {
            if (this.playState == replayIndicators.playState) {
                if (this.playBackPosition == replayIndicators.playBackPosition) {
                    if (this.bufferUsage == replayIndicators.bufferUsage) {
                        if (this.timeToLive == replayIndicators.timeToLive) {
                            if (this.timeBefore == replayIndicators.timeBefore) {
                                z = true;
                            }
                        }
                    }
                }
            }
        }
        return z;
    }

    public final int getPlayBackPosition() {
        return this.playBackPosition;
    }

    public final SiriusPlaybackState getPlayState() {
        return this.playState;
    }

    public final long getTimeToLive() {
        return this.timeToLive;
    }

    /**
     * The usual multiply-by-31 mix over the same fields as equals, with a null play state counted
     * as 0. Example: sourceId 1 and every other field 0 gives 31, then 961, 29791, 923521 and
     * 28629151. The int arithmetic wraps silently on overflow.
     */
    public int hashCode() {
        int result = this.sourceId * 31;
        SiriusPlaybackState playState = this.playState;
        int playState2 = playState != null ? playState.hashCode() : 0;
        return (((((((((result + playState2) * 31) + this.playBackPosition) * 31) + this.bufferUsage) * 31) + Long.hashCode(this.timeToLive)) * 31) + Long.hashCode(this.timeBefore));
    }

    public String toString() {
        return "SiriusReplayIndicators{SourceId=" + this.sourceId + ", PlayState=" + this.playState + ", PlayBackPosition=" + this.playBackPosition + ", BufferUsage=" + this.bufferUsage + ", TimeToLive=" + this.timeToLive + ", TimeBefore=" + this.timeBefore + "}";
    }

    public static final class Decoder {


        private Decoder() {
        }

        /**
         * The single-byte fields are read at offsets 2 to 5, and the two 32-bit values at offsets
         * 6 and 10. There is no null or length check.
         */
        public final SiriusReplayIndicators decodeFromByteStream(byte[] buffer) {
            SiriusReplayIndicators siriusReplayIndicators = new SiriusReplayIndicators();
            siriusReplayIndicators.sourceId = PacketParser.getUInt8(buffer, 2);
            // look up the play state by its raw byte value
            siriusReplayIndicators.playState = SiriusPlaybackState.companion.getByValue(PacketParser.getUInt8(buffer, 3));
            siriusReplayIndicators.playBackPosition = PacketParser.getUInt8(buffer, 4);
            siriusReplayIndicators.bufferUsage = PacketParser.getUInt8(buffer, 5);
            // Stored in longs so that unsigned 32-bit values keep their size. Long.hashCode then
            // folds them back into the int hash.
            siriusReplayIndicators.timeToLive = PacketParser.getUInt32(buffer, 6);
            siriusReplayIndicators.timeBefore = PacketParser.getUInt32(buffer, 10);
            return siriusReplayIndicators;
        }
    }
    public static final Decoder DECODER =  new Decoder();
}
