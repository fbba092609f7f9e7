package app.controller;

import android.os.Handler;
import android.os.Looper;

import fusion.link.remote.ui.FusionLinkApplication;

import bluetooth.link.HeadUnitConnection2;

import app.protocol.SaveResult;
import app.protocol.SiriusPresets;
import app.protocol.SiriusReplayIndicators;
import app.protocol.SiriusSignal;
import app.protocol.SportAlert;
import app.protocol.SiriusTeamEvent;
import app.protocol.SiriusTeamInfo;
import app.protocol.SiriusTitle;
import app.protocol.SiriusTuneMixChanged;
import app.protocol.SiriusStatusPacket;
import app.protocol.SiriusTuneMixPacket;
import app.protocol.AlertType;
import app.protocol.TuningMode;
import app.protocol.SiriusArtistPacket;
import app.protocol.SiriusArtistSongAlert;
import app.protocol.SiriusArtistSongEvent;
import app.protocol.SiriusArtistSongInfo;
import app.protocol.SiriusCategory;
import app.protocol.SiriusChannel;
import app.protocol.PowerState;
import app.protocol.SiriusContentInfo;
import app.protocol.ParentalResponseType;
import app.protocol.LockCode;
import app.protocol.ParentalRequestPacket;
import app.protocol.ParentalRequestType;
import app.protocol.SiriusPresetEventMessage;

/**
 * The Class SiriusPacketHandler.
 * This class deals with Sirius media and related protocol information
 */
public final class SiriusPacketHandler {

    /**
     * Every change notification in this class goes to all handlers registered here.
     */
    HandlerList handlers;

    private boolean replayMode;

    MainController controller;

    // current information
    /** information about source id */
    int sourceID;

    /** information about communications state */
    PowerState comState;

    /** the alert */
    AlertType alert;

    /** information about currently tuned channel */
    int channel;

    /** information about channel name */
    String channelName;

    /** information about category name */
    String categoryName;

    /** information about advisory number */
    int advisoryChannel;

    /** tuning mode */
    TuningMode tuningMode;

    /** the artist name for currently playing song */
    String artistName;

    /** the title name for currently playing song */
    String titleName;

    /** the signal strength indicator */
    int signal;

    /** the stored presets for sirius */
    SiriusPresets presets;

    /** information about preset event */
    SaveResult presetEvent;

    /** the type of parental request */
    ParentalRequestType parentalRequestType;

    /** the parental lock code */
    LockCode lockCode;

    /** the parental request channel */
    int parentalChannel;

    /** the displayed content name */
    String contentName;

    /** Information about the replay buffer indicators */
    SiriusReplayIndicators replayIndicators;

    /** information about current tune mix setup */
    SiriusTuneMixPacket siriusTuneMixState;

    /** information about tune mix event */
    SiriusTuneMixChanged siriusTuneMix;

    /**
     * information about currently playing song
     */
    SiriusArtistSongInfo siriusArtistSongInfo;

    /** information about a single even that is happening during a playing song.
     */
    SiriusArtistSongEvent siriusArtistSongEvent;

    /** information about the most recent alert related to song and artist */
    SiriusArtistSongAlert siriusArtistSongAlert;

    /**
     * information about the currently playing sport team
     */
    SiriusTeamInfo siriusTeamInfo;

    /** information about the team event that just occurred */
    SiriusTeamEvent siriusTeamEvent;

    SportAlert siriusSportAlert;

    /**
     * Instantiates a new Sirius packet handler.
     *
     * @param controller - MainController reference
     */
    public SiriusPacketHandler(MainController controller) {
        // Only setReplayMode changes this flag. No packet handler touches it.
        this.replayMode = false;

        this.handlers = new HandlerList();
        this.controller = controller;
    }

    /**
     * set tuned channel from Sirius server
     */
    void setChannel(int channel) {
        // Message 777 is sent only when the channel differs. The field starts at 0, so a first
        // packet for channel 0 sends nothing.
        boolean changed = false;
        if (this.channel != channel) {
            this.channel = channel;
            changed = true;
        }

        if (changed)
            handlers.sendMessageToAll(777, channel);
    }

    /**
     * Add a new message handler
     *
     * @param handler The handler to add
     */
    public void addMessageHandler(Handler handler) {
        handlers.add(handler);
    }

    /**
     * Sets the Sirius source id
     *
     */
    void setSourceID(int sourceid) {
        // Message 769 is sent only when the id differs. The field starts at 0, so a first packet
        // with source id 0 sends nothing.
        boolean changed = false;
        if (sourceID != sourceid) {
            sourceID = sourceid;
            changed = true;
        }

        if (changed)
            handlers.sendMessageToAll(769, sourceid);
    }

    /**
     * Get current advisory number
     *
     * @return current advisory number
     */
    public int getAdvisoryChanel() {
        return advisoryChannel;
    }

    /**
     * Get current alert message
     *
     * @return current alert message
     */
    public AlertType getAlert() {
        return alert;
    }

    /**
     * Get Sirius Artist name for the current currently tune song
     *
     * @return the Sirius Artist name
     */
    public String getArtistName() {
        return artistName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Get current channel id
     *
     * @return current channel id
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Get Channel name
     *
     * @return channel name
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Get current com state
     *
     * @return current com state
     */
    public PowerState getComState() {
        return comState;
    }

    /**
     * Get displayed content name
     *
     * @return content name
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * Get Sirius replay buffer indicators.
     *
     * @return returns current replay buffer indicators.
     */
    public SiriusReplayIndicators getReplayIndicators() {
        return replayIndicators;
    }

    public SiriusArtistSongAlert getSiriusArtistSongAlert() {
        return siriusArtistSongAlert;
    }

    public SiriusArtistSongInfo getSiriusArtistSongInfo() {
        return siriusArtistSongInfo;
    }

    public SportAlert getSiriusSportAlert() {
        return siriusSportAlert;
    }

    public SiriusTeamInfo getSiriusTeamInfo() {
        return siriusTeamInfo;
    }

    /**
     * Get current Tunemix setup information
     *
     * @return the current tunemix setup information
     */
    public SiriusTuneMixPacket getSiriusTuneMixState() {
        return siriusTuneMixState;
    }

    /**
     * Get current Sirius source id
     *
     * @return current Sirius source id
     */
    public int getSourceID() {
        return sourceID;
    }

    /**
     * Get song title name
     *
     * @return song title name
     */
    public String getTitleName() {
        return titleName;
    }

    /**
     * Get current tuning mode
     *
     * @return current tuning mode
     */
    public TuningMode getTuningMode() {
        return tuningMode;
    }

    /**
     * Handle updates about the Sirius header information
     *
     * @param statusPacket the SiriusStatusPacket packet that contains header information
     */
    public void handlePacketSirius(SiriusStatusPacket statusPacket) {
        // The five values are read before any field changes, so the check at the end can tell
        // whether this packet moved anything at all. The source id is included, so a change
        // reported by setSourceID as 769 also counts.
        boolean stateChanged = false;

        int currentSourceID = getSourceID();
        PowerState currentComState = getComState();
        AlertType currentAlert = getAlert();
        int currentAdvisoryChanel = getAdvisoryChanel();
        TuningMode currentTuningMode = getTuningMode();

        setSourceID(statusPacket.getSourceID());

        PowerState newComstate = statusPacket.getComState();
        if (this.comState != newComstate) {
            this.comState = newComstate;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(770, newComstate);

        // The flag is cleared so that each field's message depends only on that field's own
        // change.
        stateChanged = false;

        AlertType newAlert = statusPacket.getAlert();
        if (this.alert != newAlert) {
            this.alert = newAlert;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(771, newAlert);

        stateChanged = false;

        int newAdvisoryChanel = statusPacket.getAdvisoryChannel();
        if (this.advisoryChannel != newAdvisoryChanel) {
            this.advisoryChannel = newAdvisoryChanel;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(772, newAdvisoryChanel);

        stateChanged = false;

        TuningMode newTuningMode = statusPacket.getTuningMode();
        if (this.tuningMode != newTuningMode) {
            this.tuningMode = newTuningMode;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(773, newTuningMode);

        // Message 783 goes out once, after the per-field messages, and only if at least one of the
        // five values changed. For example, a packet that changes only the alert sends 771 and
        // then 783. An identical packet sends nothing.
        if (currentSourceID != getSourceID()
                || currentComState != getComState()
                || currentAlert != getAlert()
                || currentAdvisoryChanel != getAdvisoryChanel()
                || currentTuningMode != getTuningMode()) {
            handlers.sendMessageToAll(783, null);
        }
    }

    /**
     * Handle updates about the sirius artist information
     *
     * @param siriusArtistPacket the sirius artist packet that contains artist information message
     */
    public void handlePacketSiriusArtist(SiriusArtistPacket siriusArtistPacket) {
        // The source id and channel are set first, so their messages 769 and 777 reach listeners
        // before 774.
        setSourceID(siriusArtistPacket.getSourceID());
        setChannel(siriusArtistPacket.getChannel());

        boolean stateChanged = false;
        String newArtistName = siriusArtistPacket.getName();
        if (this.artistName != newArtistName) {
            this.artistName = newArtistName;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(774, newArtistName);
    }

    /**
     * Handle updates about the sirius category information
     *
     * @param siriusCategory the sirius category packet that contains category information message
     */
    public void handlePacketSiriusCategory(SiriusCategory siriusCategory) {
        // The source id and channel are set first, so 769 and 777 come before 780.
        setSourceID(siriusCategory.getSourceID());
        setChannel(siriusCategory.getChannel());

        boolean stateChanged = false;
        String newCategoryName = siriusCategory.getName();
        if (this.categoryName != newCategoryName) {
            this.categoryName = newCategoryName;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(780, newCategoryName);
    }

    /**
     * Handle updates about the Sirius channel information
     *
     * @param siriusChannel the SiriusChannelName packet that contains SiriusChannelName information message
     */
    public void handlePacketSiriusChanel(SiriusChannel siriusChannel) {
        // The source id and channel are set first, so 769 and 777 come before 778.
        setSourceID(siriusChannel.getSourceID());
        setChannel(siriusChannel.getChannel());

        boolean stateChanged = false;
        String newChannelName = siriusChannel.getName();
        if (this.channelName != newChannelName) {
            this.channelName = newChannelName;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(778, newChannelName);
    }

    /**
     * Handle updates about the Sirius content information
     *
     * @param siriusContentInfo the SiriusContentInfo packet that contains content information message
     */
    public void handlePacketSiriusContentInfo(SiriusContentInfo siriusContentInfo) {
        // The source id and channel are set first, so 769 and 777 come before 779.
        setSourceID(siriusContentInfo.getSourceID());
        setChannel(siriusContentInfo.getChannel());

        boolean stateChanged = false;
        String newContentName = siriusContentInfo.getName();
        if (this.contentName != newContentName) {
            this.contentName = newContentName;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(779, newContentName);
    }

    /**
     * Handle updates about the Sirius Parental Request information
     *
     * @param siriusParentalRequest the SiriusParentalRequestMessage packet that contains Parental Request information
     *                              message
     */
    public void handlePacketSiriusParentalRequest(ParentalRequestPacket siriusParentalRequest) {
        // Pass and fail results send only 785 and return. The stored request type, lock code and
        // channel stay as they were, so a later parentalRequestCode still compares against the
        // code from the last real request.
        if (siriusParentalRequest.getParentalRequestType() == ParentalRequestType.AccessPass ||
                siriusParentalRequest.getParentalRequestType() == ParentalRequestType.AccessFail ||
                siriusParentalRequest.getParentalRequestType() == ParentalRequestType.ChannelPass ||
                siriusParentalRequest.getParentalRequestType() == ParentalRequestType.ChannelFail) {
            handlers.sendMessageToAll(785, null);
            return;
        }

        setSourceID(siriusParentalRequest.getSourceID());

        this.parentalRequestType = siriusParentalRequest.getParentalRequestType();
        this.lockCode = siriusParentalRequest.getLockCode();
        this.parentalChannel = siriusParentalRequest.getChannel();

        // Notify the listeners after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable reads the fields when it fires, not when it is posted. If a second request
        // arrives within 500 ms, both posted runs report the later request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // RequestID and LockedChannel both send 784, and only LockedChannel carries the
                // channel. Any other stored request type produces no message.
                if (parentalRequestType == ParentalRequestType.RequestID) {
                    handlers.sendMessageToAll(
                            784, null);
                } else if (parentalRequestType == ParentalRequestType.LockedChannel) {
                    handlers.sendMessageToAll(
                            784, parentalChannel);
                } else if (parentalRequestType == ParentalRequestType.ChangeID) {
                    handlers.sendMessageToAll(786, null);
                }
            }
        }, 500);

    }

    /**
     * Handle updates about the SiriusPreset information
     *
     * @param siriusPreset the siriusPreset packet that contains preset information message
     */
    public void handlePacketSiriusPresetEvent(SiriusPresetEventMessage siriusPreset) {

        // Message 776 is sent only when the event value differs from the last one stored.
        // Repeating the same event gives no second message.
        setSourceID(siriusPreset.getSourceID());

        boolean stateChanged = false;
        SaveResult presetEvent = siriusPreset.getEvent();
        if (this.presetEvent != presetEvent) {
            this.presetEvent = presetEvent;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(776, presetEvent);
    }

    /**
     * Handle updates about the Sirius signal strength information
     *
     * @param siriusSignal the SiriusSignal packet that contains signal strength message
     */
    public void handlePacketSiriusSignal(SiriusSignal siriusSignal) {
        boolean stateChanged = false;
        setSourceID(siriusSignal.getSourceID());

        int newSignal = siriusSignal.getSignal();
        // Message 781 is sent on any change in signal value. The field starts at 0, so a first
        // reading of 0 sends nothing.
        if (this.signal != newSignal) {
            this.signal = newSignal;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(781, newSignal);
    }

    /**
     * Handle updates about the SiriusTittle information
     *
     * @param siriusTittle the SiriusTittle packet that contains SiriusTittle information message
     */
    public void handlePacketSiriusTitle(SiriusTitle siriusTittle) {
        // The source id and channel are set first, so 769 and 777 come before 775.
        setSourceID(siriusTittle.getSourceID());
        setChannel(siriusTittle.getChannel());

        boolean stateChanged = false;
        String newTitleName = siriusTittle.getName();
        if (this.titleName != newTitleName) {
            this.titleName = newTitleName;
            stateChanged = true;
        }

        if (stateChanged)
            handlers.sendMessageToAll(775, newTitleName);
    }

    /**
     * Notify the listeners about change in Sirius replay indicators
     *
     * @param siriusReplayIndicators the SiriusReplayIndicators packet that contains replay buffer indicators
     */
    public void handleReplayIndicators(SiriusReplayIndicators siriusReplayIndicators) {
        boolean sendMessage = true;

        // The stored value starts as null, so the first indicators are always stored and sent.
        // After that, only indicators that are not equal to the stored ones are sent as 787. This
        // handler leaves the source id untouched.
        if (this.replayIndicators != null
                && this.replayIndicators.equals(siriusReplayIndicators))
            sendMessage = false;
        else
            this.replayIndicators = siriusReplayIndicators;

        if (sendMessage)
            handlers.sendMessageToAll(787, siriusReplayIndicators);
    }

    /**
     * notify the listeners about an update in the currently playing song and the information about it.
     *
     * @param siriusArtistSongAlert the sirius artist song alert that contains information about song artist alert.
     */
    public void handleSiriusArtistSongAlert(final SiriusArtistSongAlert siriusArtistSongAlert) {
        boolean sendMessage = false;
        setSourceID(siriusArtistSongAlert.getSourceId());

        final SiriusArtistSongAlert tmpArtistSongAlert = this.siriusArtistSongAlert;
        // A change is detected by instance. Passing the same object again sends nothing, while a
        // new object sends 792 even if it holds the same data.
        if (tmpArtistSongAlert != siriusArtistSongAlert) {
            this.siriusArtistSongAlert = siriusArtistSongAlert;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            // The message is posted 500 ms later on the main looper. The runnable uses the final
            // parameter, so every post delivers its own packet even when a newer one has replaced
            // the field in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            792, siriusArtistSongAlert);
                }
            }, 500);
        }
    }

    /**
     * notify the listeners about an update in the currently playing song and the information about it.
     *
     * @param siriusArtistSongEvent the sirius artist song event that contains information about song artist
     */
    public void handleSiriusArtistSongEvent(final SiriusArtistSongEvent siriusArtistSongEvent) {
        boolean sendMessage = false;
        setSourceID(siriusArtistSongEvent.getSourceId());

        final SiriusArtistSongEvent tmpArtistSongEvent = this.siriusArtistSongEvent;
        // A change is detected by instance, as for the artist song alert. Each new object is
        // stored and sent as 791 after 500 ms with the captured parameter.
        if (tmpArtistSongEvent != siriusArtistSongEvent) {
            this.siriusArtistSongEvent = siriusArtistSongEvent;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            791, siriusArtistSongEvent);
                }
            }, 500);
        }
    }

    /**
     * notify the listeners about an update in the currently playing song and the information about it.
     *
     * @param siriusArtistSongInfo the sirius artist song info that contains information about song artist
     */
    public void handleSiriusArtistSongInfo(final SiriusArtistSongInfo siriusArtistSongInfo) {
        boolean sendMessage = false;
        setSourceID(siriusArtistSongInfo.getSourceId());

        final SiriusArtistSongInfo tmpArtistSongInfo = this.siriusArtistSongInfo;
        // A change is detected by instance. Each new object is stored and sent as 790 after 500 ms
        // with the captured parameter.
        if (tmpArtistSongInfo != siriusArtistSongInfo) {
            this.siriusArtistSongInfo = siriusArtistSongInfo;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            790, siriusArtistSongInfo);
                }
            }, 500);
        }
    }

    /**
     * notify the listeners about an update in the sirius preset
     *
     * @param siriusPresets the sirius preset packet that contains siriusPresets
     */
    public void handleSiriusPresets(SiriusPresets siriusPresets) {
        boolean sendMessage = true;

        // The first presets are always stored and sent. Later presets are sent as 782 only when
        // isEqual reports a difference. The source id is not updated here.
        if (this.presets != null && this.presets.isEqual(siriusPresets))
            sendMessage = false;
        else
            this.presets = siriusPresets;

        if (sendMessage) {
            handlers.sendMessageToAll(782, siriusPresets);
        }
    }

    public void handleSiriusSportAlert(final SportAlert sportAlert) {
        boolean sendMessage = false;
        setSourceID(sportAlert.getSourceId());

        final SportAlert tmpSportAlert = this.siriusSportAlert;
        // A change is detected by instance. Each new object is stored and sent as 795 after 500 ms
        // with the captured parameter.
        if (tmpSportAlert != sportAlert) {
            this.siriusSportAlert = sportAlert;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            795, sportAlert);
                }
            }, 500);
        }
    }

    /**
     * notify the listeners about an update in the currently playing sport team event.
     *
     * @param siriusTeamEvent the sirius team event that contains information about the team event
     */
    public void handleSiriusTeamEvent(final SiriusTeamEvent siriusTeamEvent) {
        boolean sendMessage = false;
        setSourceID(siriusTeamEvent.getSourceId());

        final SiriusTeamEvent tmpTeamEvent = this.siriusTeamEvent;
        // A change is detected by instance. Each new object is stored and sent as 794 after 500 ms
        // with the captured parameter.
        if (tmpTeamEvent != siriusTeamEvent) {
            this.siriusTeamEvent = siriusTeamEvent;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            794, siriusTeamEvent);
                }
            }, 500);
        }
    }

    public void handleSiriusTeamInfo(final SiriusTeamInfo siriusTeamInfo) {
        boolean sendMessage = false;
        setSourceID(siriusTeamInfo.getSourceId());

        final SiriusTeamInfo tmpTeamInfo = this.siriusTeamInfo;
        // A change is detected by instance. Each new object is stored and sent as 793 after 500 ms
        // with the captured parameter.
        if (tmpTeamInfo != siriusTeamInfo) {
            this.siriusTeamInfo = siriusTeamInfo;
            sendMessage = true;
        }

        if (sendMessage) {
            // Notify the listeners after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendMessageToAll(
                            793, siriusTeamInfo);
                }
            }, 500);
        }
    }

    /**
     * notify the listeners about an update in Sirius tune mix information
     *
     * @param siriusTuneMixChanged the sirius tune mix changed message
     */
    public void handleSiriusTuneMixChanged(SiriusTuneMixChanged siriusTuneMixChanged) {
        setSourceID(siriusTuneMixChanged.getSourceId());

        // We always update the value and send message regardless of change.
        SiriusTuneMixChanged tmpTuneMix = this.siriusTuneMix;
        // The stored value is replaced and 788 is sent for every packet, identical or not.
        this.siriusTuneMix = siriusTuneMixChanged;

        handlers.sendMessageToAll(788, siriusTuneMixChanged);
    }

    /**
     * notify the listeners about about an update in the sirius current tune mix setup
     *
     * @param siriusTuneMix the sirius tune mix message
     */
    public void handleTuneMix(SiriusTuneMixPacket siriusTuneMix) {
        setSourceID(siriusTuneMix.getSourceId());

        // We always update the value and send message regardless of change.
        SiriusTuneMixPacket tmpTuneMixState = this.siriusTuneMixState;
        // The value is stored at once, even though listeners hear about it only after the delay. A
        // getter call in between already sees the new value.
        this.siriusTuneMixState = siriusTuneMix;

        // Tablets notify at once and other devices after 1000 ms. The packet is handed to the task
        // when it is posted, so a later packet cannot replace it in this notification.
        int delay = FusionLinkApplication.isTablet() ? 0 : 1000;

        // Notify the listeners after the delay
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new SettingSendTask(this, siriusTuneMix), delay);
    }

    /**
     * Get replay mode status
     *
     * @return replay mode status (true v false)
     */
    public boolean isInReplayMode() {
        return replayMode;
    }

    /**
     * return true if the parental code matches, false otherwise.
     *
     * @param lockCode the lock code the user entered.
     * @return true or false
     */
    public boolean matchLockCode(String lockCode) {
        // This only compares against the code stored by the last parental request. Nothing is sent
        // to the tuner.
        LockCode code = new LockCode(lockCode);
        return code.equals(this.lockCode);
    }

    /**
     * Send the Sirius parental request response and return true if the code matches, false otherwise.
     *
     * @param passCode the pass code the user entered.
     * @return true or false
     */
    public boolean parentalRequestCode(String passCode) {
        boolean result = true;
        LockCode code = new LockCode(passCode);

        // lockPass stays 0 on a mismatch, so the entered code is sent to the tuner only when it
        // matches the stored one.
        int lockPass = 0;
        ParentalResponseType type;
        if (code.equals(this.lockCode)) {
            // A parental channel of 0xffff selects the Access response types. Any other channel
            // value selects the Channel types.
            if (parentalChannel == 0xffff) {
                type = ParentalResponseType.AccessPass;
            } else {
                type = ParentalResponseType.ChannelPass;
            }

            result = true;
            lockPass = code.getLockCode();
        } else {
            if (parentalChannel == 0xffff) {
                type = ParentalResponseType.AccessFail;
            } else {
                type = ParentalResponseType.ChannelFail;
            }

            result = false;
        }

        // Request the change from sirius tuner
        HeadUnitConnection2 connection = controller.getConnection();
        if (connection != null) {
            SourceManager sourceMgr = controller.getSourceController();
            connection.setSiriusParental(sourceMgr.getCurrentSourceID(), type, lockPass);
        }

        return result;
    }

    /**
     * Removes the message handler.
     *
     * @param handler The handler to remove
     */
    public void removeMessageHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Sets replay mode
     *
     * @param value the new replay mode status
     */
    public void setReplayMode(boolean value) {
        this.replayMode = value;
    }

    /**
     * Request to set a Sirius parental request PIN code.
     *
     * @param pinCode the parental pin code
     */
    public void setSiriusParentalCode(String pinCode) {
        // The type is always ChangeID. The new code is not stored here, so lockCode keeps its old
        // value until the tuner sends another request.
        LockCode code = new LockCode(pinCode);
        ParentalResponseType type = ParentalResponseType.ChangeID;
        int lockPass = code.getLockCode();

        // Request the change from sirius tuner
        HeadUnitConnection2 connection = controller.getConnection();
        if (connection != null) {
            SourceManager sourceMgr = controller.getSourceController();
            connection.setSiriusParental(sourceMgr.getCurrentSourceID(), type, lockPass);
        }
    }
}
