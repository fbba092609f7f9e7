/*
 * Holds the current media state taken from protocol packets (track, artist and album names,
 * numbering, length, position, loading progress and cover art) and broadcasts changes to
 * registered Android Handlers through a HandlerList. Packet handlers compare each new value with
 * the stored one and store and broadcast it only on a difference, so listeners get one message per
 * real change. Track and artist updates pass a filter built from the source type plus the flags
 * and action kept from the last user-notification packet. Cover art chunks are gathered in a
 * FrameAssembler until an image is complete.
 */
package app.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import fusion.link.remote.R;

import bluetooth.link.HeadUnitConnection2;
import timber.log.Timber;
import app.protocol.CoverArt;
import app.protocol.MediaControl;
import app.protocol.MediaInfo;
import app.protocol.MediaInfoPacket;
import app.protocol.MediaLoadingProgressPacket;
import app.protocol.MediaTrackPositionPacket;
import app.protocol.MediaUserNotificationPacket;
import app.protocol.SourceType;

public final class MediaStateTracker {
    private MainController connection;
    private HandlerList handlers;
    private String albumName;
    private Bitmap coverArt;
    private int flags;
    private String trackName;
    private String artistName;
    private long trackLength;
    private long trackNumber;
    private long totalNumberOfTracks;
    private long loadingProgress;
    private long trackPosition;
    /**
     * Action and flags from the last MediaUserNotificationPacket; with sourceType they drive the
     * DAB filters in setArtistName and setTrackName.
     */
    private long mediaAction;
    private long mediaFlags;
    private FrameAssembler coverArtAssembler;
    private SourceType sourceType;

    public MediaStateTracker(MainController connection) {
        this.albumName = "";
        this.trackName = "";
        this.artistName = "";
        System.currentTimeMillis();
        this.sourceType = SourceType.Invalid;
        // Starts at 3, outside the 0 to 2 range the DAB filters check, so no name is dismissed
        // before the first notification packet.
        this.mediaAction = 3L;
        this.connection = connection;
        this.handlers = new HandlerList();
        this.coverArtAssembler = new FrameAssembler();
    }

    private void setArtistName(String name) {
        Timber.d(" setArtistName %s", new Object[]{name});
        // Dismissed when the source is DAB, the last flags are 24, 25 or 26 and the last action is
        // 0, 1 or 2; for example flags 25 with action 1 drops the name, while flags 25 with action
        // 3 lets it through.
        if((this.sourceType == SourceType.DAB) && ((this.mediaFlags == 24) || (this.mediaFlags == 25) || (this.mediaFlags == 26)) && ((this.mediaAction == 2) || (this.mediaAction == 1) || (this.mediaAction == 0))) {
            return;
        }

        // Only a real change is stored and sent as message 73; repeating the same name sends
        // nothing.
        int changed = this.artistName.equals(name) ? 0 : 1;
        if(changed != 0) {
            this.artistName = name;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(73, name);
        }
    }

    private void setTrackName(String name) {
        Timber.d(" setTrackName %s", new Object[]{name});
        // Same filter as setArtistName, but flags 27 and 28 also block, so the text sent for those
        // flags in handleMediaUserNotification is not overwritten by a name packet.
        if((this.sourceType == SourceType.DAB) && ((this.mediaFlags == 27) || (this.mediaFlags == 24) || (this.mediaFlags == 25) || (this.mediaFlags == 26) || (this.mediaFlags == 28)) && ((this.mediaAction == 2) || (this.mediaAction == 1) || (this.mediaAction == 0))) {
            Timber.i("setTrackName" + " dismissed by DAB filter");
            return;
        }

        int changed = this.trackName.equals(name) ? 0 : 1;
        if(changed != 0) {
            this.trackName = name;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(71, name);
        }
    }

    /**
     * For flags 24 to 28 string resources go straight to listeners as messages 71 and 73 without
     * touching trackName or artistName, so the getters keep returning the last names received.
     */
    final synchronized void handleMediaUserNotification(MediaUserNotificationPacket packet, Context context) {
        Timber.d(" onMediaUserNotificationUpdate packet %s", packet);

        // Runs before mediaFlags and mediaAction are replaced, so setArtistName filters against
        // the previous notification: previous flags 24 with action 1, then a packet with action 3
        // and flags 0, leaves the artist unchanged.
        if(this.sourceType == SourceType.DAB) {
            if((packet.getAction() == 3) && (27 != packet.getFlags())) {
                this.setArtistName("");
            }
        }

        this.mediaFlags = packet.getFlags();
        this.mediaAction = packet.getAction();
        switch((int)packet.getFlags()) {
            case 24: {
                this.handlers.sendMessageToAll(71, context.getString(R.string.TXT_NO_SIGNAL_STR));
                this.handlers.sendMessageToAll(73,  context.getString(R.string.TXT_PRESS_PLAY_TO_SCAN_STR));
                break;
            }
            case 25: {
                this.handlers.sendMessageToAll(71, context.getString(R.string.TXT_CHECK_ANTENNA));
                this.handlers.sendMessageToAll(73,  context.getString(R.string.TXT_PRESS_PLAY_TO_SCAN_STR));
                break;
            }
            case 26: {
                this.handlers.sendMessageToAll(71, context.getString(R.string.TXT_NO_SIGNAL_STR));
                this.handlers.sendMessageToAll(73,  context.getString(R.string.TXT_PRESS_PLAY_TO_SCAN_STR));
                break;
            }
            case 27: {
                this.handlers.sendMessageToAll(71, context.getString(R.string.TXT_SEARCHING_STR));
                break;
            }
            case 28: {
                // Action 3 skips this case; otherwise the artist is cleared first, which the
                // filter allows because 28 is not among its artist flags.
                if(this.mediaAction==3) {
                    break;
                }

                Timber.i("Send TUNING");
                this.setArtistName("");
                this.handlers.sendMessageToAll(71, context.getString(R.string.tuning));
                break;
            }
        }
    }

    public void addMessageHandler(Handler handler) {
        this.handlers.add(handler);
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public Bitmap getCoverArt() {
        return this.coverArt;
    }

    public int getFlags() {
        return this.flags;
    }

    public long getTotalNumberOfTracks() {
        return this.totalNumberOfTracks;
    }

    public long getTrackLength() {
        return this.trackLength;
    }

    public String getTrackName() {
        return this.trackName;
    }

    public long getTrackNumber() {
        return this.trackNumber;
    }

    public long getTrackPosition() {
        return this.trackPosition;
    }

    /**
     * Each numeric field is compared, stored and sent under its own code, 66 for flags through 70
     * for position. Example: a packet moving track 3 to 4 sends 67 with 4, then 75 with null, then
     * 74 with null only if cover art was held.
     */
    public void handlePacketMedia(MediaInfo mediaInfo) {
        long oldTrackNumber = this.getTrackNumber();
        long oldTrackLength = this.getTrackLength();
        long oldTotalNumberOfTracks = this.getTotalNumberOfTracks();
        int newFlags = mediaInfo.getFlags();
        int changed = this.flags != newFlags ? 1 : 0;
        if(changed != 0) {
            this.flags = newFlags;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(66, newFlags);
        }

        long newTrackNumber = mediaInfo.getTrackNumber();
        changed = this.trackNumber != newTrackNumber ? 1 : 0;
        if(changed != 0) {
            this.trackNumber = newTrackNumber;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(67, newTrackNumber);
        }

        long newTotalNumberOfTracks = mediaInfo.getTotalNumberOfTracks();
        changed = this.totalNumberOfTracks != newTotalNumberOfTracks ? 1 : 0;
        if(changed != 0) {
            this.totalNumberOfTracks = newTotalNumberOfTracks;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(68, newTotalNumberOfTracks);
        }

        long newTrackLength = mediaInfo.getTrackLength();
        changed = this.trackLength != newTrackLength ? 1 : 0;
        if(changed != 0) {
            this.trackLength = newTrackLength;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(69, newTrackLength);
        }

        long newTrackPosition = mediaInfo.getTrackPosition();
        changed = this.trackPosition != newTrackPosition ? 1 : 0;
        if(changed != 0) {
            this.trackPosition = newTrackPosition;
        }

        if(changed != 0) {
            this.handlers.sendMessageToAll(70, newTrackPosition);
        }

        // Sent as 77 on every packet where the value is true, not only on change; false is never
        // broadcast.
        Boolean pandoraRunning = mediaInfo.isPandoraAppRunning();
        if(pandoraRunning.booleanValue()) {
            this.handlers.sendMessageToAll(77, pandoraRunning);
        }

        // Any change in track number, length or track count drops the stored cover art so
        // listeners clear the old image.
        if((oldTrackNumber != mediaInfo.getTrackNumber()) || (oldTrackLength != this.getTrackLength()) || (oldTotalNumberOfTracks != this.getTotalNumberOfTracks())) {
            this.handlers.sendMessageToAll(75, ((Object)null));
            if(this.coverArt != null) {
                this.coverArt = null;
                changed = 1;
            } else {
                changed = 0;
            }

            if(changed != 0) {
                this.handlers.sendMessageToAll(74, ((Object)null));
            }
        }
    }

    /**
     * Synchronized because the assembler keeps partial state between chunks; a bitmap is stored
     * and sent as 74 only once the assembler reports completion, and the comparison is by
     * reference, not by content.
     */
    public synchronized void handlePacketMediaCoverArt(CoverArt coverArt) {
        this.coverArtAssembler.add(coverArt);
        int changed = 0;
        Timber.d("parse bitmap packet");
        if(this.coverArtAssembler.isReceiveCompelete()) {
            Timber.d("createBitmap");
            Bitmap bitmap = this.coverArtAssembler.createBitmap();
            if(this.coverArt != bitmap) {
                changed = 1;
            }

            if(changed != 0) {
                this.coverArt = bitmap;
            }

            if(changed != 0) {
                this.handlers.sendMessageToAll(74, bitmap);
            }
        }
    }

    public void handlePacketMediaLoadingProgress(MediaLoadingProgressPacket pkt) {
        long progress = pkt.getLoadingProgress();
        boolean changed = this.loadingProgress != progress;
        if(changed) {
            this.loadingProgress = progress;
        }

        if(changed) {
            this.handlers.sendMessageToAll(76, progress);
        }
    }

    public void handlePacketMediaName(MediaInfoPacket pkt) {
        // Routing is by enum ordinal (5 track, 6 artist, 7 album), so reordering the values of the
        // packet's type enum changes it; other ordinals are ignored.
        switch(pkt.getType().ordinal()) {
            case 5: {
                this.setTrackName(pkt.getName());
                return;
            }
            case 6: {
                this.setArtistName(pkt.getName());
                return;
            }
            case 7: {
                String name = pkt.getName();
                boolean changed = !this.albumName.equals(name);
                if(changed) {
                    this.albumName = name;
                }

                if(changed) {
                    this.handlers.sendMessageToAll(72, name);
                }
            }
        }
    }

    public void handlePacketMediaTrackPosition(MediaTrackPositionPacket pkt) {
        long position = pkt.getTrackPosition();
        boolean changed = this.trackPosition != position;
        if(changed) {
            this.trackPosition = position;
        }

        if(changed) {
            this.handlers.sendMessageToAll(70, position);
        }
    }

    /**
     * The album is cleared directly, but artist and track go through their setters, so under an
     * active DAB filter they keep their old values.
     */
    public void onResetState() {
        boolean changed = !this.albumName.equals("");
        if(changed) {
            this.albumName = "";
        }

        if(changed) {
            this.handlers.sendMessageToAll(72, "");
        }

        this.setArtistName("");
        this.setTrackName("");
    }

    public void removeMessageHandler(Handler handler) {
        this.handlers.remove(handler);
    }

    /**
     * Both rating commands are silently dropped when MainController has no current head-unit
     * connection.
     */
    public void sendPandoraRatingDown(int deviceId) {
        HeadUnitConnection2 headUnitConnection = this.connection.getConnection();
        if(headUnitConnection != null) {
            headUnitConnection.sendMediaCommand(deviceId, MediaControl.PandoraRatingDown);
        }
    }

    public void sendPandoraRatingUp(int deviceId) {
        HeadUnitConnection2 headUnitConnection = this.connection.getConnection();
        if(headUnitConnection != null) {
            headUnitConnection.sendMediaCommand(deviceId, MediaControl.PandoraRatingUp);
        }
    }

    /**
     * Only stores the type; it takes effect at the next name update or notification through the
     * DAB checks.
     */
    public void setCurrentSourceType(SourceType type) {
        this.sourceType = type;
    }
}
