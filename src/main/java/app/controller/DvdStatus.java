/*
 * Caches the last disc player state reported by the head unit and tells registered Handlers about
 * each change. Each handle method reads fields from one packet, overwrites any stored field that
 * differs, and sends a per-field message carrying the new value. The state and track handlers
 * record the old values first. After the per-field messages, one aggregate MSG_DVD_STATE or
 * MSG_DVD_TRACK message with a null payload follows if any of their fields changed. A disc state
 * change also recomputes mediaType and sends it last. Before any packet, numbers are zero, objects
 * are null and mediaType reads "DVD".
 */
package app.controller;

import android.os.Handler;

import app.protocol.DiscStatus;
import app.protocol.DiskPlayStatePacket;
import app.protocol.DvdArtistName;
import app.protocol.DvdTrackNamePacket;
import app.protocol.DvdTrackPacket;
import app.protocol.DvdTrackPositionPacket;
import app.protocol.PlaybackState;

public final class DvdStatus {

    /**
     * Receives every message this class sends; the field has package access.
     */
    HandlerList messageHandlers = new HandlerList();

    int sourceId;
    String artistName;
    int count;
    DiscStatus diskState;
    Boolean isPowered;
    PlaybackState playState;
    int length;
    long trackPosition;
    int trackNumber;
    int titleNumber;
    String trackName;
    String mediaType = "DVD";

    public void addMessageHandler(Handler handler) {
        messageHandlers.add(handler);
    }


    public void removeMessageHandler(Handler handler) {
        messageHandlers.remove(handler);
    }


    public String getArtistName() {
        return artistName;
    }


    public int getCount() {
        return count;
    }


    public DiscStatus getDiskState() {
        return diskState;
    }


    public Boolean getIsPowered() {
        return isPowered;
    }


    public int getLength() {
        return length;
    }


    public PlaybackState getPlayState() {
        return playState;
    }


    public int getSourceID() {
        return sourceId;
    }

    public int getTitleNumber() {
        return titleNumber;
    }


    public String getTrackName() {
        return trackName;
    }

    public int getTrackNumber() {
        return trackNumber;
    }


    public long getTrackPosition() {
        return trackPosition;
    }

    /**
     * Sends MSG_DVD_ARTIST only when the stored name is replaced; name changes never trigger an
     * aggregate message.
     */
    public void handleDvdArtistName(DvdArtistName packet) {
        boolean shouldUpdate = false;

        String artistName = packet.getName();

        if (this.artistName != artistName) {
            this.artistName = artistName;
            shouldUpdate = true;
        }

        if (shouldUpdate) {
            messageHandlers.sendMessageToAll(MSG_DVD_ARTIST, artistName);
        }
    }

    /**
     * Same pattern as handleDvdArtistName, with MSG_DVD_TRACK_NAME.
     */
    public void handleDvdTrackName(DvdTrackNamePacket packet) {
        boolean shouldUpdate = false;

        String trackName = packet.getName();

        if (this.trackName != trackName) {
            this.trackName = trackName;
            shouldUpdate = true;
        }

        if (shouldUpdate) {
            messageHandlers.sendMessageToAll(MSG_DVD_TRACK_NAME, trackName);
        }
    }

    public void handlePacketDvdState(DiskPlayStatePacket packet) {
        // These values are recorded before any block below runs, so the final comparison covers
        // all four fields and not just the last one updated.
        int oldSourceId = getSourceID();
        Boolean oldIsPowered = getIsPowered();
        DiscStatus oldDiskState = getDiskState();
        PlaybackState oldPlayState = getPlayState();
        {

            // Each block compares, stores and notifies, so a repeated packet with identical values
            // sends nothing.
            boolean shouldUpdate = false;

            int newSourceId = packet.getSourceID();

            if (sourceId != newSourceId) {
                sourceId = newSourceId;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_SOURCE, newSourceId);

            }
        }

        {

            boolean shouldUpdate = false;

            Boolean newIsPowered = packet.isPowered();

            if (isPowered != newIsPowered) {
                isPowered = newIsPowered;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_IS_POWERED, newIsPowered);

            }
        }

        {

            boolean shouldUpdate = false;

            DiscStatus newDiskState = packet.getDiskState();

            if (diskState != newDiskState) {
                diskState = newDiskState;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_DISK_STATE, newDiskState);

            }
        }

        {

            boolean shouldUpdate = false;

            PlaybackState newPlayState = packet.getPlayState();

            if (playState != newPlayState) {
                playState = newPlayState;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_PLAY_STATE, newPlayState);

            }
        }

        // A packet that only changes playState sends MSG_DVD_PLAY_STATE, then MSG_DVD_STATE, in
        // that order.
        if ((oldSourceId != getSourceID()) || (oldIsPowered != getIsPowered()) || (oldDiskState != getDiskState()) || (oldPlayState != getPlayState())) {
            messageHandlers.sendMessageToAll(MSG_DVD_STATE, null);
        }

        // The mapping uses the enum ordinal, so reordering DiscStatus constants changes it.
        // Ordinals 0 to 4 and 9 give "DVD", 5 "CD", 6 "MP3", 7 "VCD", 8 "SVCD" and 10 "Other". Any
        // higher ordinal keeps the previous media type but still resends it.
        if (oldDiskState != this.getDiskState()) {
            // Media type by disc status ordinal
            switch (this.getDiskState().ordinal()) {
                case 0:
                    this.mediaType = "DVD";
                    break;
                case 1:
                    this.mediaType = "DVD";
                    break;
                case 2:
                    this.mediaType = "DVD";
                    break;
                case 3:
                    this.mediaType = "DVD";
                    break;
                case 4:
                    this.mediaType = "DVD";
                    break;
                case 5:
                    this.mediaType = "CD";
                    break;
                case 6:
                    this.mediaType = "MP3";
                    break;
                case 7:
                    this.mediaType = "VCD";
                    break;
                case 8:
                    this.mediaType = "SVCD";
                    break;
                case 9:
                    this.mediaType = "DVD";
                    break;
                case 10:
                    this.mediaType = "Other";
                    break;
                default:
                    break;
            }

            messageHandlers.sendMessageToAll(MSG_DVD_MEDIA_TYPE, this.mediaType);
        }
    }

    public void handlePacketDvdTrack(DvdTrackPacket packet) {

        // Same pattern over five fields. sourceId is shared with handlePacketDvdState, so a source
        // change seen by either packet sends MSG_DVD_SOURCE once, and the other packet carrying
        // the same id then sends nothing.
        int oldSourceId = getSourceID();
        int oldTrackNumber = getTrackNumber();
        int oldTitleNumber = getTitleNumber();
        int oldCount = getCount();
        int oldLength = getLength();
        {

            boolean shouldUpdate = false;

            int newSourceId = packet.getSourceID();

            if (sourceId != newSourceId) {
                sourceId = newSourceId;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_SOURCE, newSourceId);

            }
        }

        {

            boolean shouldUpdate = false;

            int newTrackNumber = packet.getTrackNumber();

            if (trackNumber != newTrackNumber) {
                trackNumber = newTrackNumber;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_TRACK_NUMBER, newTrackNumber);

            }
        }

        {

            boolean shouldUpdate = false;

            int newTitleNumber = packet.getTitleNumber();

            if (titleNumber != newTitleNumber) {
                titleNumber = newTitleNumber;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_TITLE_NUMBER, newTitleNumber);

            }
        }

        {

            boolean shouldUpdate = false;

            int newCount = packet.getCount();

            if (count != newCount) {
                count = newCount;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_COUNT, newCount);

            }
        }

        {

            boolean shouldUpdate = false;

            int newLength = packet.getLength();

            if (length != newLength) {
                length = newLength;
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                messageHandlers.sendMessageToAll(MSG_DVD_LENGTH, newLength);

            }
        }

        // If a new track number and length arrive, the messages are MSG_DVD_TRACK_NUMBER,
        // MSG_DVD_LENGTH, then MSG_DVD_TRACK.
        if ((oldSourceId != getSourceID()) || (oldTrackNumber != getTrackNumber()) ||
                (oldTitleNumber != getTitleNumber()) || (oldCount != getCount()) || (oldLength != getLength())) {
            messageHandlers.sendMessageToAll(MSG_DVD_TRACK, null);
        }
    }

    /**
     * Position updates stand alone: only MSG_DVD_TRACK_POSITION goes out, with the long value, and
     * no aggregate follows.
     */
    public void handlePacketDvdTrackPosition(DvdTrackPositionPacket packet) {
        boolean shouldUpdate = false;

        long newTrackPosition = packet.getTrackPosition();

        if (trackPosition != newTrackPosition) {
            trackPosition = newTrackPosition;
            shouldUpdate = true;
        }

        if (shouldUpdate) {
            messageHandlers.sendMessageToAll(MSG_DVD_TRACK_POSITION, newTrackPosition);

        }
    }

    /**
     * Codes passed as the first argument of sendMessageToAll. 524 and 525 go with a null payload;
     * the rest go with the changed value.
     */
    private static final int MSG_DVD_SOURCE = 513;
    private static final int MSG_DVD_ARTIST = 514;
    private static final int MSG_DVD_TRACK_NAME = 515;
    private static final int MSG_DVD_IS_POWERED = 516;
    private static final int MSG_DVD_DISK_STATE = 517;
    private static final int MSG_DVD_PLAY_STATE = 518;
    private static final int MSG_DVD_TRACK_NUMBER = 519;
    private static final int MSG_DVD_TITLE_NUMBER = 520;
    private static final int MSG_DVD_COUNT = 521;
    private static final int MSG_DVD_LENGTH = 522;
    private static final int MSG_DVD_TRACK_POSITION = 523;
    private static final int MSG_DVD_TRACK = 524;
    private static final int MSG_DVD_STATE = 525;
    private static final int MSG_DVD_MEDIA_TYPE = 526;
}
