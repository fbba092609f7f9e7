/*
 * Keeps a local copy of each audio zone's state and passes every change on to registered handlers.
 * Incoming packets reach the handle methods, which store a value and, in most cases only when it
 * differs from the cached one, pass it to listenerRegistry.sendMessageToAll with a numeric code.
 * Outgoing setters compare the requested value with the cache and, when a connection exists, send
 * a command over it without storing anything, so the cache moves only when a handle method (or a
 * setter it calls) runs. Zone indices 0 to 3 address zones 1 to 4, and 4 addresses all zones or
 * the global settings. The selected volume and sub-level zones live in a ZonePreferences tracker,
 * and a handler on the settings manager can move the volume selection back to zone 1.
 */
package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import bluetooth.link.HeadUnitConnection2;
import fusion.link.remote.ui.FusionLinkApplication;
import timber.log.Timber;

import app.protocol.Balance;
import app.protocol.Capabilities;
import app.protocol.CapabilitiesPacket;
import app.protocol.EqSettings;
import app.protocol.ExternalAmpGain;
import app.protocol.IdValueRecord;
import app.protocol.InternalAmpGain;
import app.protocol.LineLevelControlPacket;
import app.protocol.LoudMessage;
import app.protocol.LowPassFrequency;
import app.protocol.MonoSetting;
import app.protocol.MutePacket;
import app.protocol.VolumeLimitsPacket;
import app.protocol.VolumesPacket;
import app.protocol.ZoneCapabilitiesExtended;
import app.protocol.ZoneFilterMessage;
import app.protocol.ZoneName;
import app.protocol.ZoneSubLevels;

/**
 * Implements Handler.Callback so the constructor can wrap it in a Handler and register it with the
 * settings manager; handleMessage returns false, so the wrapping Handler's own handleMessage still
 * runs after it.
 */
public final class ZoneStateController implements Handler.Callback {

    /**
     * Holds the selected volume zone and sub-level zone. It is built from the Context in the
     * constructor, and the synchronized getters and setters below delegate to it.
     */
    private final ZonePreferences currentZoneTracker;

    /**
     * Supplies the head unit connection, which the outgoing setters check for null before sending.
     * It also supplies the settings manager and the lock and unlock calls used when zone 1's name
     * is empty.
     */
    private MainController controller;

    /**
     * Only stored and returned by its getter and setter; no other method in this class reads it.
     */
    private int zoneValueToSend = 0;

    /**
     * Both capability packets stay null until handleZoneCapabilities or
     * handleZoneCapabilitiesExtended runs, so every capability getter returns null before then.
     */
    private CapabilitiesPacket zoneCapabilities = null;
    private ZoneCapabilitiesExtended zoneCapabilitiesExtended = null;

    /**
     * Receives each change notification through sendMessageToAll; handlers join and leave it
     * through addMessageHandler and removeMessageHandler.
     */
    private HandlerList listenerRegistry;

    /**
     * Volume of the selected zone, or the highest zone volume when index 4 is selected. It is kept
     * here so that code 16386 goes out only when this value actually changes.
     */
    private byte currentVolume;

    /**
     * Notifies only on a real change. For example, with a cached 10, an incoming 10 does nothing,
     * while 12 is stored and sent with code 16386.
     */
    private void updateCurrentVolume(byte volume) {
        boolean m = false;
        if (this.currentVolume != volume) {
            this.currentVolume = volume;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16386, this.currentVolume);
        }

    }

    public void addMessageHandler(Handler handler) {
        this.listenerRegistry.add(handler);
    }

    /**
     * Zone 1 always counts. Each other zone counts only when its capability flags exist and report
     * isAvailable, so before any capabilities packet the result is 1. With zones 2 and 4 available
     * it is 3.
     */
    public int getAvailableZoneCount() {
        int count = 1;
        // The null check is needed because the flag getters return null until a capabilities
        // packet has been stored.
        if (this.getZone2CapabilitiesFlags() != null && this.getZone2CapabilitiesFlags().isAvailable()) {
            ++count;
        }
        if (this.getZone3CapabilitiesFlags() != null && this.getZone3CapabilitiesFlags().isAvailable()) {
            ++count;
        }
        if (this.getZone4CapabilitiesFlags() != null && this.getZone4CapabilitiesFlags().isAvailable()) {
            ++count;
        }

        return count;
    }

    /**
     * Indices 0 to 3 pick a zone's bass. Any other index, including 4 and negative values, falls
     * to the global bass, and getMiddle, getTreble and getCachedLowPassFilter map indices the same
     * way.
     */
    public byte getBass(int zone) {
        byte bass;

        switch(zone) {
            case 0:
                bass = this.zone1Bass;
                break;
            case 1:
                bass = this.zone2Bass;
                break;
            case 2:
                bass = this.zone3Bass;
                break;
            case 3:
                bass = this.zone4Bass;
                break;
            default:
                bass = this.globalBass;
        }

        return bass;
    }

    /**
     * Returns null for a zone whose filter has not yet been reported through handleLowPassFilter.
     */
    public ZoneFilterMessage getCachedLowPassFilter(int zone) {
        ZoneFilterMessage filter;
        switch(zone) {
            case 0:
                filter = this.zone1LowPassFilter;
                break;
            case 1:
                filter = this.zone2LowPassFilter;
                break;
            case 2:
                filter = this.zone3LowPassFilter;
                break;
            case 3:
                filter = this.zone4LowPassFilter;
                break;
            default:
                filter = this.globalLowPassFilter;
        }

        return filter;
    }

    /**
     * Names the zone selected in the tracker. For index 0 it goes through getZone1Name, which can
     * report invalid data first.
     */
    public String getCurrentZoneName() {
        String name = " ";
        byte volumeCurrentZone = this.currentZoneTracker.getVolumeCurrentZone();
        switch(volumeCurrentZone) {
            case 0:
                name = this.getZone1Name();
                break;
            case 1:
                name = this.getZone2Name();
                break;
            case 2:
                name = this.getZone3Name();
                break;
            case 3:
                name = this.getZone4Name();
                break;
            default:
                // Only index 4 gets the localized all-zones string; any other unmatched index
                // leaves the single space set above.
                if (4 == volumeCurrentZone) {
                    name = FusionLinkApplication.getContext().getResources().
                                    getString(fusion.link.remote.R.string.TXT_ALL_STR);
                }
        }

        return name;
    }

    /**
     * Returns the available-zone count unchanged; with zones 1 and 2 available it is 2.
     */
    public int getGlobalZone() {
        return this.getAvailableZoneCount();
    }

    public ZoneCapabilitiesExtended.Flags getGlobalZoneCapabilitiesExtFlags() {
        ZoneCapabilitiesExtended.Flags f = null;
        if (zoneCapabilitiesExtended != null) {
            f = zoneCapabilitiesExtended.getGlobal();
        }
        return f;
    }

    public Capabilities getGlobalZoneCapabilitiesFlags() {
        Capabilities c = null;
        if (zoneCapabilities != null) {
            c = zoneCapabilities.getGlobal();
        }
        return c;
    }

    /**
     * Only a stored value of exactly 1 counts as on. Any other value, and any index outside 0 to 3
     * including 4, yields false, because no global loudness is stored.
     */
    public boolean getLoud(int zone) {
        boolean loud = false;
        switch(zone) {
            case 0:
                if (this.zone1Loud == 1) {
                    loud = true;
                }
                break;
            case 1:
                if (this.zone2Loud == 1) {
                    loud = true;
                }
                break;
            case 2:
                if (this.zone3Loud == 1) {
                    loud = true;
                }
                break;
            case 3:
                if (this.zone4Loud == 1) {
                    loud = true;
                }
        }
        return loud;
    }

    public byte getMiddle(int zone) {
        byte zone4Middle;
        switch(zone) {
            case 0:
                zone4Middle = this.zone1Middle;
                break;
            case 1:
                zone4Middle = this.zone2Middle;
                break;
            case 2:
                zone4Middle = this.zone3Middle;
                break;
            case 3:
                zone4Middle = this.zone4Middle;
                break;
            default:
                zone4Middle = this.globalMiddle;
        }
        return zone4Middle;
    }

    /**
     * Any index outside 0 to 3 yields false, since no global mono value is kept.
     */
    public boolean getMono(int zone) {
        boolean mono = false;
        switch(zone) {
            case 0:
                mono = this.zone1Mono;
                break;
            case 1:
                mono = this.zone2Mono;
                break;
            case 2:
                mono = this.zone3Mono;
                break;
            case 3:
                mono = this.zone4Mono;
        }

        return mono;
    }

    /**
     * Reflects the last value stored by handlePacketMute and is false before any mute packet.
     */
    public boolean getMuteEnabled() {
        return this.muteEnabled;
    }

    /**
     * Synchronized on this instance like setSubLevelCurrentZone, so a read never overlaps a change
     * made through that setter.
     */
    public synchronized byte getSubLevelCurrentZone() {
        return this.currentZoneTracker.getSubLevelCurrentZone();
    }

    public byte getTreble(int zone) {
        byte zone4Treble;
        switch(zone) {
            case 0:
                zone4Treble = this.zone1Treble;
                break;
            case 1:
                zone4Treble = this.zone2Treble;
                break;
            case 2:
                zone4Treble = this.zone3Treble;
                break;
            case 3:
                zone4Treble = this.zone4Treble;
                break;
            default:
                zone4Treble = this.globalTreble;
        }
        return zone4Treble;
    }

    /**
     * Shares the instance lock with setVolumeCurrentZone; handlePacketVolumes and
     * handlePacketZoneName read the tracker directly without this lock.
     */
    public synchronized byte getVolumeCurrentZone() {
        return this.currentZoneTracker.getVolumeCurrentZone();
    }

    public short getZone1Balance() {
        return this.zone1Balance;
    }

    public ZoneCapabilitiesExtended.Flags getZone1CapabilitiesExtFlags() {
        ZoneCapabilitiesExtended.Flags f = null;
        if (zoneCapabilitiesExtended != null) {
            f = zoneCapabilitiesExtended.getZone1();
        }
        return f;
    }

    public Capabilities getZone1CapabilitiesFlags() {
        Capabilities c = null;
        if (zoneCapabilities != null) {
            c = zoneCapabilities.getZone1();
        }
        return c;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a zone 1 name that has not arrived yet also
     * counts as invalid. The controller is told inside its appLock and app_unlock pair, and the
     * empty or null name is still returned. Only zone 1 is checked this way.
     */
    public String getZone1Name() {
        if (TextUtils.isEmpty(zone1Name)) {
            controller.appLock();
            controller.onInvalidDataReceived();
            controller.app_unlock();
        }
        return this.zone1Name;
    }

    public byte getZone1SubLevel() {
        return this.zone1SubLevel;
    }

    public byte getZone1Volume() {
        return this.zone1Volume;
    }

    public short getZone2Balance() {
        return this.zone2Balance;
    }

    public ZoneCapabilitiesExtended.Flags getZone2CapabilitiesExtFlags() {
        ZoneCapabilitiesExtended.Flags f = null;
        if (zoneCapabilitiesExtended != null) {
            f = zoneCapabilitiesExtended.getZone2();
        }
        return f;
    }

    public Capabilities getZone2CapabilitiesFlags() {
        Capabilities c = null;
        if (zoneCapabilities != null) {
            c = zoneCapabilities.getZone2();
        }
        return c;
    }

    public String getZone2Name() {
        return this.zone2Name;
    }

    public byte getZone2SubLevel() {
        return this.zone2SubLevel;
    }

    public byte getZone2Volume() {
        return this.zone2Volume;
    }

    public short getZone3Balance() {
        return this.zone3Balance;
    }

    public ZoneCapabilitiesExtended.Flags getZone3CapabilitiesExtFlags() {
        ZoneCapabilitiesExtended.Flags f = null;
        if (zoneCapabilitiesExtended != null) {
            f = zoneCapabilitiesExtended.getZone3();
        }
        return f;
    }

    public Capabilities getZone3CapabilitiesFlags() {
        Capabilities c = null;
        if (zoneCapabilities != null) {
            c = zoneCapabilities.getZone3();
        }
        return c;
    }

    /**
     * Reads the stored byte inversely: 0, which is also the value before any report, gives true,
     * and any nonzero value gives false.
     */
    public boolean getZone3LineLevelControl() {
        boolean lineLevelControl = true;
        if (this.zone3LineLevelControlValue != 0) {
            lineLevelControl = false;
        }

        return lineLevelControl;
    }

    public String getZone3Name() {
        return this.zone3Name;
    }

    public byte getZone3SubLevel() {
        return this.zone3SubLevel;
    }

    public byte getZone3Volume() {
        return this.zone3Volume;
    }

    public short getZone4Balance() {
        return this.zone4Balance;
    }

    public ZoneCapabilitiesExtended.Flags getZone4CapabilitiesExtFlags() {
        ZoneCapabilitiesExtended.Flags f = null;
        if (zoneCapabilitiesExtended != null) {
            f = zoneCapabilitiesExtended.getZone4();
        }
        return f;
    }

    public Capabilities getZone4CapabilitiesFlags() {
        Capabilities c = null;
        if (zoneCapabilities != null) {
            c = zoneCapabilities.getZone4();
        }
        return c;
    }

    /**
     * Follows the same inverted rule as zone 3: 0 gives true and any nonzero value gives false.
     */
    public boolean getZone4LineLevelControl() {
        boolean lineLevelControl = true;
        if (this.zone4LineLevelControlValue != 0) {
            lineLevelControl = false;
        }

        return lineLevelControl;
    }

    public String getZone4Name() {
        return this.zone4Name;
    }

    public byte getZone4SubLevel() {
        return this.zone4SubLevel;
    }

    public byte getZone4Volume() {
        return this.zone4Volume;
    }

    /**
     * Holds the highest of the four zone volumes as computed by the last handlePacketVolumes call,
     * not a value reported by the head unit.
     */
    public byte getZoneAllVolume() {
        return this.zoneAllVolume;
    }

    /**
     * Any index outside 0 to 3 returns the global extended flags. The result is null until an
     * extended capabilities packet has been stored.
     */
    public ZoneCapabilitiesExtended.Flags getZoneCapabilitiesExtFlags(int zone) {
        ZoneCapabilitiesExtended.Flags flags;

        switch(zone) {
            case 0:
                flags = this.getZone1CapabilitiesExtFlags();
                break;
            case 1:
                flags = this.getZone2CapabilitiesExtFlags();
                break;
            case 2:
                flags = this.getZone3CapabilitiesExtFlags();
                break;
            case 3:
                flags = this.getZone4CapabilitiesExtFlags();
                break;
            default:
                flags = this.getGlobalZoneCapabilitiesExtFlags();
        }

        return flags;
    }

    /**
     * Maps indices the same way as the extended variant, falling back to the global flags, and is
     * null before handleZoneCapabilities runs.
     */
    public Capabilities getZoneCapabilitiesFlags(int zone){
        Capabilities flags;

        switch(zone) {
            case 0:
                flags = this.getZone1CapabilitiesFlags();
                break;
            case 1:
                flags = this.getZone2CapabilitiesFlags();
                break;
            case 2:
                flags = this.getZone3CapabilitiesFlags();
                break;
            case 3:
                flags = this.getZone4CapabilitiesFlags();
                break;
            default:
                flags = this.getGlobalZoneCapabilitiesFlags();
        }

        return flags;
    }

    /**
     * Returns 0 for an index outside 0 to 3, and also for a zone whose gain has not been reported.
     */
    public int getZoneExternalAmpGain(int zone) {
        int gain = 0;
        switch(zone) {
            case 0:
                gain = this.zone1ExternalAmpGain;
                break;
            case 1:
                gain = this.zone2ExternalAmpGain;
                break;
            case 2:
                gain = this.zone3ExternalAmpGain;
                break;
            case 3:
                gain = this.zone4ExternalAmpGain;
        }

        return gain;
    }

    /**
     * Like the external gain, gives 0 for an unknown index or an unreported zone.
     */
    public int getZoneInternalAmpGain(int zone) {
        int gain = 0;
        switch(zone) {
            case 0:
                gain = this.zone1InternalAmpGain;
                break;
            case 1:
                gain = this.zone2InternalAmpGain;
                break;
            case 2:
                gain = this.zone3InternalAmpGain;
                break;
            case 3:
                gain = this.zone4InternalAmpGain;
        }

        return gain;
    }

    /**
     * Unlike getCurrentZoneName, an unknown index here gives an empty string rather than a space
     * or the all-zones text.
     */
    public String getZoneName(int zone) {
        String name;
        switch(zone) {
            case 0:
                name = this.getZone1Name();
                break;
            case 1:
                name = this.getZone2Name();
                break;
            case 2:
                name = this.getZone3Name();
                break;
            case 3:
                name = this.getZone4Name();
                break;
            default:
                name = "";
        }

        return name;
    }

    public int getZoneValueToSend() {
        return this.zoneValueToSend;
    }

    // For an unknown zone the limit last looked up is returned again.
    public byte getZoneVolumeLimit(int zone) {
        byte limit = this.effectiveVolumeLimit;
        switch(zone) {
            case 0:
                limit = this.zone1VolumeLimit;
                break;
            case 1:
                limit = this.zone2VolumeLimit;
                break;
            case 2:
                limit = this.zone3VolumeLimit;
                break;
            default:
                if (zone == 3) {
                    limit = this.zone4VolumeLimit;
                }
        }

        // For example, after a call for zone 2 returned 30, a call for zone 9 also returns 30;
        // before any call it returns 0.
        this.effectiveVolumeLimit = limit;
        return limit;
    }

    /**
     * Only zones 3 and 4 (indices 2 and 3) keep a line-level value; reports for other zones are
     * dropped.
     */
    public void handleLineLevelControl(LineLevelControlPacket line) {
        if (line.getZone() == 2) {
            this.setZone3LineLevelControl(line.getControl());
        }

        if (line.getZone() == 3) {
            this.setZone4LineLevelControl(line.getControl());
        }
    }

    /**
     * Compares by reference, so each newly received message object counts as a change even if its
     * contents match the cached one. Zones 0 to 4 use codes 16420 to 16424, and any other index is
     * ignored.
     */
    public void handleLowPassFilter(ZoneFilterMessage filter) {
        Timber.d(" handleLowPassFilter %s", filter);
        switch(filter.getZone()) {
            case 0:
                if (this.zone1LowPassFilter != filter) {
                    this.zone1LowPassFilter = filter;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16420, this.zone1LowPassFilter);
                }
                break;
            case 1:
                if (this.zone2LowPassFilter != filter) {
                    this.zone2LowPassFilter = filter;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16421, this.zone2LowPassFilter);
                }
                break;
            case 2:
                if (this.zone3LowPassFilter != filter) {
                    this.zone3LowPassFilter = filter;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16422, this.zone3LowPassFilter);
                }
                break;
            case 3:
                if (this.zone4LowPassFilter != filter) {
                    this.zone4LowPassFilter = filter;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16423, this.zone4LowPassFilter);
                }
                break;
            case 4:
                if (this.globalLowPassFilter != filter) {
                    this.globalLowPassFilter = filter;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16424, this.globalLowPassFilter);
                }
        }

    }

    // When the selected zone reports a zero value, fall back to zone 1.
    @Override
    public boolean handleMessage(Message message) {
        // Codes 8204, 8205 and 8206 are paired with selected zones 1, 2 and 3 (zones 2 to 4), and
        // the record in obj is read only for a matching pair. For example, with zone index 2
        // selected, a message 8205 carrying 0 sets the current volume to zone 1's volume and then
        // selects index 0. Listeners therefore get 16386 before 16385.
        if (message.what == 8204 && this.getVolumeCurrentZone() == 1
                || message.what == 8205 && this.getVolumeCurrentZone() == 2
                || message.what == 8206 && this.getVolumeCurrentZone() == 3) {
            long val = ((IdValueRecord)message.obj).getValue();
            if (0 == val) {
                this.updateCurrentVolume(this.getZone1Volume());
                this.setVolumeCurrentZone((byte)0);
            }
        }
        return false;
    }

    /**
     * Sends on every report, changed or not, passing the whole MonoSetting with codes 16433 to
     * 16436. Index 4 and other values fall through untouched.
     */
    public void handleMono(MonoSetting monoSetting) {
        switch(monoSetting.getZone()) {
            case 0:
                this.zone1Mono = monoSetting.getEnabled();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16433, monoSetting);
                break;
            case 1:
                this.zone2Mono = monoSetting.getEnabled();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16434, monoSetting);
                break;
            case 2:
                this.zone3Mono = monoSetting.getEnabled();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16435, monoSetting);
                break;
            case 3:
                this.zone4Mono = monoSetting.getEnabled();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16436, monoSetting);
            default:
        }
    }

    /**
     * Each matching setter caches the value and sends its own code only on a change; zone 4 and
     * other indices are ignored.
     */
    public void handlePacketBalance(Balance packet) {
        if (packet.getZone() == 0) {
            this.setZone1Balance(packet.getValue());
        }

        if (packet.getZone() == 1) {
            this.setZone2Balance(packet.getValue());
        }

        if (packet.getZone() == 2) {
            this.setZone3Balance(packet.getValue());
        }

        if (packet.getZone() == 3) {
            this.setZone4Balance(packet.getValue());
        }

    }

    /**
     * Runs three independent passes: bass, then middle, then treble. Each message carries only the
     * value and no zone, so codes 16400 to 16402 are shared by every zone. For example, with index
     * 1 cached at bass 3, middle 0, treble 0, a packet for zone 1 with bass 3, middle 0 and treble
     * -2 sends only 16402 with -2.
     */
    public void handlePacketEqualizer(EqSettings eq) {
        boolean m = false;
        int zone = (eq.getZone());
        byte bass = eq.getBass();
        byte middle = eq.getMiddle();
        byte treble = eq.getTreble();

        switch(zone) {
            case 0:
                if (this.zone1Bass != bass) {
                    this.zone1Bass = bass;
                    m = true;
                }
                break;
            case 1:
                if (this.zone2Bass != bass) {
                    this.zone2Bass = bass;
                    m = true;
                }
                break;
            case 2:
                if (this.zone3Bass != bass) {
                    this.zone3Bass = bass;
                    m = true;
                }
                break;
            case 3:
                if (this.zone4Bass != bass) {
                    this.zone4Bass = bass;
                    m = true;
                }
                break;
            case 4:
                if (this.globalBass != bass) {
                    this.globalBass = bass;
                    m = true;
                }
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16400, bass);
        }

        // The flag is reset before each band so that one band's change does not trigger another
        // band's message.
        m = false;
        switch(zone) {
            case 0:
                if (this.zone1Middle != middle) {
                    this.zone1Middle = middle;
                    m = true;
                }
                break;
            case 1:
                if (this.zone2Middle != middle) {
                    this.zone2Middle = middle;
                    m = true;
                }
                break;
            case 2:
                if (this.zone3Middle != middle) {
                    this.zone3Middle = middle;
                    m = true;
                }
                break;
            case 3:
                if (this.zone4Middle != middle) {
                    this.zone4Middle = middle;
                    m = true;
                }
                break;
            case 4:
                if (this.globalMiddle != middle) {
                    this.globalMiddle = middle;
                    m = true;
                }
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16401, middle);
        }
        m = false;

        switch(zone) {
            case 0:
                if (this.zone1Treble != treble) {
                    this.zone1Treble = treble;
                    m = true;
                }
                break;
            case 1:
                if (this.zone2Treble != treble) {
                    this.zone2Treble = treble;
                    m = true;
                }
                break;
            case 2:
                if (this.zone3Treble != treble) {
                    this.zone3Treble = treble;
                    m = true;
                }
                break;
            case 3:
                if (this.zone4Treble != treble) {
                    this.zone4Treble = treble;
                    m = true;
                }
                break;
            case 4:
                if (this.globalTreble != treble) {
                    this.globalTreble = treble;
                    m = true;
                }
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16402, treble);
        }

    }

    /**
     * Narrows the value to a byte before storing; getLoud later treats only 1 as on. Index 4 is
     * ignored.
     */
    public void handlePacketLoud(LoudMessage loud) {
        switch(loud.getZone()) {
            case 0:
                this.setZone1Loud((byte)loud.getValue());
                break;
            case 1:
                this.setZone2Loud((byte)loud.getValue());
                break;
            case 2:
                this.setZone3Loud((byte)loud.getValue());
                break;
            case 3:
                this.setZone4Loud((byte)loud.getValue());
                break;
        }

    }

    /**
     * Keeps one mute flag for the whole unit and sends 16403 only when it flips.
     */
    public void handlePacketMute(MutePacket mutePacket) {
        boolean enabled = mutePacket.getEnabled();
        boolean m = false;
        if (this.muteEnabled != enabled) {
            this.muteEnabled = enabled;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16403, this.muteEnabled);
        }

    }

    /**
     * All four sub levels come from one packet. Each one is compared and sent on its own code,
     * 16392 to 16395, so an unchanged zone stays silent; the local zone1SubLevel is reused for
     * zones 2 to 4.
     */
    public void handlePacketSubLevels(ZoneSubLevels packet) {
        byte zone1SubLevel = packet.getZone1SubLevel();
        boolean m = false;
        if (this.zone1SubLevel != zone1SubLevel) {
            this.zone1SubLevel = zone1SubLevel;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16392, this.zone1SubLevel);
        }

        zone1SubLevel = packet.getZone2SubLevel();
        m = false;
        if (this.zone2SubLevel != zone1SubLevel) {
            this.zone2SubLevel = zone1SubLevel;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16393, this.zone2SubLevel);
        }

        zone1SubLevel = packet.getZone3SubLevel();
        m = false;
        if (this.zone3SubLevel != zone1SubLevel) {
            this.zone3SubLevel = zone1SubLevel;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16394, this.zone3SubLevel);
        }

        zone1SubLevel = packet.getZone4SubLevel();
        m = false;
        if (this.zone4SubLevel != zone1SubLevel) {
            this.zone4SubLevel = zone1SubLevel;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16395, this.zone4SubLevel);
        }

    }

    /**
     * Each call below stores one zone's limit and notifies only if that limit changed; nothing is
     * sent back to the head unit.
     */
    public void handlePacketVolumeLimits(VolumeLimitsPacket packet) {
        this.setZoneVolumeLimit(packet.getZone1VolumeLimit(), 0);
        this.setZoneVolumeLimit(packet.getZone2VolumeLimit(), 1);
        this.setZoneVolumeLimit(packet.getZone3VolumeLimit(), 2);
        this.setZoneVolumeLimit(packet.getZone4VolumeLimit(), 3);
    }

    /**
     * For each zone it stores the value, sends its own code 16387 to 16390 on a change, and feeds
     * the current volume when that zone is selected. Afterwards it derives the all-zones volume.
     * For example, volumes 5, 12, 8 and 0 give an all-zones volume of 12, which also becomes the
     * current volume when index 4 is selected.
     */
    public void handlePacketVolumes(VolumesPacket packet) {
        byte vol1 = packet.getZone1Volume();
        boolean m = false;
        if (this.zone1Volume != vol1) {
            this.zone1Volume = vol1;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16387, this.zone1Volume);
        }

        // Runs even when this zone's volume did not change, so the current volume catches up after
        // the selection has moved to this zone.
        if (this.currentZoneTracker.getVolumeCurrentZone() == 0) {
            this.updateCurrentVolume(vol1);
        }

        vol1 = packet.getZone2Volume();
        m = false;
        if (this.zone2Volume != vol1) {
            this.zone2Volume = vol1;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16388, this.zone2Volume);
        }

        if (this.currentZoneTracker.getVolumeCurrentZone() == 1) {
            this.updateCurrentVolume(vol1);
        }

        vol1 = packet.getZone3Volume();
        m = false;
        if (this.zone3Volume != vol1) {
            this.zone3Volume = vol1;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16389, this.zone3Volume);
        }

        if (this.currentZoneTracker.getVolumeCurrentZone() == 2) {
            this.updateCurrentVolume(vol1);
        }

        vol1 = packet.getZone4Volume();
        m = false;
        if (this.zone4Volume != vol1) {
            this.zone4Volume = vol1;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16390, this.zone4Volume);
        }

        if (this.currentZoneTracker.getVolumeCurrentZone() == 3) {
            this.updateCurrentVolume(vol1);
        }

        // Has to come after all four zone fields are updated, because computeMaxZoneVolume reads
        // those fields; running it earlier would mix old and new values.
        vol1 = this.computeMaxZoneVolume();
        m = false;
        if (this.zoneAllVolume != vol1) {
            this.zoneAllVolume = vol1;
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16391, this.zoneAllVolume);
        }

        if (this.currentZoneTracker.getVolumeCurrentZone() == 4) {
            this.updateCurrentVolume(vol1);
        }

    }

    /**
     * A changed name is sent with its zone's code, 16396 to 16399. If that zone is the selected
     * volume zone, the name is also sent with code 16419. An unchanged name sends nothing, and
     * index 4 is ignored.
     */
    public void handlePacketZoneName(ZoneName zoneName) {
        switch(zoneName.getZone()) {
            case 0:
                String name = zoneName.getName();
                boolean m = false;
                if (!name.equals(this.zone1Name)) {
                    this.zone1Name = name;
                    m = true;
                }

                if (m) {
                    this.listenerRegistry.sendMessageToAll(16396, name);
                    if (this.currentZoneTracker.getVolumeCurrentZone() == 0) {
                        this.listenerRegistry.sendMessageToAll(16419, name);
                    }
                }
                break;
            case 1:
                name = zoneName.getName();
                m = false;
                if (!name.equals(this.zone2Name)) {
                    this.zone2Name = name;
                    m = true;
                }

                if (m) {
                    this.listenerRegistry.sendMessageToAll(16397, name);
                    if (this.currentZoneTracker.getVolumeCurrentZone() == 1) {
                        this.listenerRegistry.sendMessageToAll(16419, name);
                    }
                }
                break;
            case 2:
                name = zoneName.getName();
                m = false;
                if (!name.equals(this.zone3Name)) {
                    this.zone3Name = name;
                    m = true;
                }

                if (m) {
                    this.listenerRegistry.sendMessageToAll(16398, name);
                    if (this.currentZoneTracker.getVolumeCurrentZone() == 2) {
                        this.listenerRegistry.sendMessageToAll(16419, name);
                    }
                }
                break;
            case 3:
                name = zoneName.getName();
                m = false;
                if (!name.equals(this.zone4Name)) {
                    this.zone4Name = name;
                    m = true;
                }

                if (m) {
                    this.listenerRegistry.sendMessageToAll(16399, name);
                    if (this.currentZoneTracker.getVolumeCurrentZone() == 3) {
                        this.listenerRegistry.sendMessageToAll(16419, name);
                    }
                }
        }
    }

    /**
     * Replaces the whole stored packet and notifies no one, so callers only see new capabilities
     * the next time they call a getter.
     */
    public void handleZoneCapabilities(CapabilitiesPacket capabilities) {
        Timber.d(capabilities.toString());
        zoneCapabilities = capabilities;
    }

    public void handleZoneCapabilitiesExtended(ZoneCapabilitiesExtended capabilities) {
        Timber.d(capabilities.toString());
        zoneCapabilitiesExtended = capabilities;
    }

    /**
     * Stores the gain and sends the whole packet with codes 16429 to 16432 on every report,
     * changed or not.
     */
    public void handleZoneExternalAmpGain(ExternalAmpGain gain) {
        switch(gain.getZone()) {
            case 0:
                this.zone1ExternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16429, gain);
                break;
            case 1:
                this.zone2ExternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16430, gain);
                break;
            case 2:
                this.zone3ExternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16431, gain);
                break;
            case 3:
                this.zone4ExternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16432, gain);
        }

    }

    /**
     * Like the external gain, this sends codes 16425 to 16428 on every report; index 4 is ignored.
     */
    public void handleZoneInternalAmpGain(InternalAmpGain gain) {
        switch(gain.getZone()) {
            case 0:
                this.zone1InternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16425, gain);
                break;
            case 1:
                this.zone2InternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16426, gain);
                break;
            case 2:
                this.zone3InternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16427, gain);
                break;
            case 3:
                this.zone4InternalAmpGain = gain.getGain();
                ZoneStateController.this.listenerRegistry.sendMessageToAll(16428, gain);
        }

    }

    /**
     * Only indices 2 and 3 depend on a stored value. Every other index, including zones 1 and 2,
     * returns true.
     */
    public boolean hasLineControl(int zone) {
        boolean lineControl = true;
        switch(zone) {
            case 2:
                if (this.zone3LineLevelControlValue != 0) {
                    lineControl = false;
                }
                break;
            case 3:
                if (this.zone4LineLevelControlValue != 0) {
                    lineControl = false;
                }
        }

        return lineControl;
    }

    public void initCurrentZoneHandler() {
        this.currentZoneTracker.init();
    }

    public void removeMessageHandler(Handler handler) {
        this.listenerRegistry.remove(handler);
    }

    /**
     * Sends only when the request differs from the cached flag. That flag changes once
     * handlePacketMute stores the reply, not here.
     */
    public void sendMuteEnabled(boolean enabled) {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null && enabled != this.getMuteEnabled()) {
            conn.setMute(enabled);
        }
    }

    /**
     * The equalizer command always carries all three bands, so middle and treble come from the
     * cache. For example, with zone index 1 at middle 2 and treble -1, setBass(1, 4) sends (1, 4,
     * 2, -1). An index outside 0 to 4 is compared against the global bass but sends nothing.
     */
    public void setBass(int zone, byte value) {
        byte current = this.getBass(zone);
        if (value != current) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                switch(zone) {
                    case 0:
                        conn.setEqualizer(zone, value, this.zone1Middle, this.zone1Treble);
                        break;
                    case 1:
                        conn.setEqualizer(zone, value, this.zone2Middle, this.zone2Treble);
                        break;
                    case 2:
                        conn.setEqualizer(zone, value, this.zone3Middle, this.zone3Treble);
                        break;
                    case 3:
                        conn.setEqualizer(zone, value, this.zone4Middle, this.zone4Treble);
                        break;
                    case 4:
                        conn.setEqualizer(zone, value, this.globalMiddle, this.globalTreble);
                }
            }
        }
    }

    /**
     * Unlike the equalizer setters, this does not compare against the cached filter; it always
     * sends when connected.
     */
    public void setLowPassFilter(LowPassFrequency frequency, byte zone) {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null) {
            conn.setLowPassFilter(zone, frequency);
            Timber.d(" setLowPassFilter " + frequency + " for " + zone);
        }
    }

    /**
     * Keeps the cached bass and treble and replaces only the middle band, in the same way as
     * setBass.
     */
    public void setMiddle(int zone, byte value) {
        byte current = this.getMiddle(zone);
        if (value != current) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                switch(zone) {
                    case 0:
                        conn.setEqualizer(zone, this.zone1Bass, value, this.zone1Treble);
                        break;
                    case 1:
                        conn.setEqualizer(zone, this.zone2Bass, value, this.zone2Treble);
                        break;
                    case 2:
                        conn.setEqualizer(zone, this.zone3Bass, value, this.zone3Treble);
                        break;
                    case 3:
                        conn.setEqualizer(zone, this.zone4Bass, value, this.zone4Treble);
                        break;
                    case 4:
                        conn.setEqualizer(zone, this.globalBass, value, this.globalTreble);
                }
            }
        }
    }

    /**
     * Changes the tracker's sub-level selection and sends 16437 only when the value differs.
     */
    public synchronized void setSubLevelCurrentZone(byte value) {
        boolean m = false;
        if (this.currentZoneTracker.getSubLevelCurrentZone() != value) {
            this.currentZoneTracker.setSubLevelCurrentZone(value);
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16437, value);
        }
    }

    /**
     * Sends the cached bass and middle with the new treble. As with the other bands, nothing is
     * sent when the value matches the cache.
     */
    public void setTreble(int zone, byte value) {
        byte current = this.getTreble(zone);
        if (value != current) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                switch(zone) {
                    case 0:
                        conn.setEqualizer(zone, this.zone1Bass, this.zone1Middle, value);
                        break;
                    case 1:
                        conn.setEqualizer(zone, this.zone2Bass, this.zone2Middle, value);
                        break;
                    case 2:
                        conn.setEqualizer(zone, this.zone3Bass, this.zone3Middle, value);
                        break;
                    case 3:
                        conn.setEqualizer(zone, this.zone4Bass, this.zone4Middle, value);
                        break;
                    case 4:
                        conn.setEqualizer(zone, this.globalBass, this.globalMiddle, value);
                }
            }
        }
    }

    /**
     * Updates only the selection and sends 16385 on a change; the current volume is not
     * recalculated here.
     */
    public synchronized void setVolumeCurrentZone(byte currentZone) {
        boolean m = false;
        if (this.currentZoneTracker.getVolumeCurrentZone() != currentZone) {
            this.currentZoneTracker.setVolumeCurrentZone(currentZone);
            m = true;
        }

        if (m) {
            this.listenerRegistry.sendMessageToAll(16385, currentZone);
        }
    }

    /**
     * Writes the cache directly, unlike setZoneBalanceValue which only sends a command;
     * handlePacketBalance calls this after a balance report.
     */
    public void setZone1Balance(short val) {
        if (this.zone1Balance != val) {
            this.zone1Balance = val;
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16415, this.zone1Balance);
        }

    }

    /**
     * Stores the raw loudness byte and sends 16405 only when it differs; handlePacketLoud calls
     * this.
     */
    public void setZone1Loud(byte value) {
        boolean m = false;
        if (this.zone1Loud != value) {
            this.zone1Loud = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16405, this.zone1Loud);
        }
    }

    /**
     * Caps requests at 24, so 30 becomes 24; there is no lower bound. The capped value is compared
     * with the cache and sent as zone 0, and the cache is updated only when a sub levels packet
     * comes back.
     */
    public void setZone1SubLevel(byte level) {
        byte clamped = level;
        if (level >= 24) {
            clamped = 24;
        }

        if (clamped != this.getZone1SubLevel()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setSubLevel(0, clamped);
            }
        }

    }

    /**
     * Caps the request at the zone's stored limit, so with limit 20 a request of 25 becomes 20. If
     * the cached volume is already 20, nothing is sent. Before any limits packet the limit is 0,
     * so any request of 0 or more becomes 0.
     */
    public void setZone1Volume(byte vol) {
        byte clamped = vol;
        if (vol >= this.zone1VolumeLimit) {
            clamped = this.zone1VolumeLimit;
        }

        // Compares the capped value rather than the raw request, which avoids resending a volume
        // that is already at the limit.
        if (clamped != this.getZone1Volume()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setVolume(0, clamped);
            }
        }

    }

    public void setZone2Balance(short val) {
        if (this.zone2Balance != val) {
            this.zone2Balance = val;
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16416, this.zone2Balance);
        }

    }

    public void setZone2Loud(byte value) {
        boolean m = false;
        if (this.zone2Loud != value) {
            this.zone2Loud = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16406, this.zone2Loud);
        }

    }

    public void setZone2SubLevel(byte level) {
        byte clamped = level;
        if (level >= 24) {
            clamped = 24;
        }

        if (clamped != this.getZone2SubLevel()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setSubLevel(1, clamped);
            }
        }

    }

    /**
     * Follows the same cap and compare steps as zone 1, using zone 2's limit and sending as index
     * 1.
     */
    public void setZone2Volume(byte vol) {
        byte clamped = vol;
        if (vol >= this.zone2VolumeLimit) {
            clamped = this.zone2VolumeLimit;
        }

        if (clamped != this.getZone2Volume()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setVolume(1, clamped);
            }
        }

    }

    public void setZone3Balance(short val) {
        if (this.zone3Balance != val) {
            this.zone3Balance = val;
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16417, this.zone3Balance);
        }

    }

    /**
     * Stores the raw byte that getZone3LineLevelControl and hasLineControl read inversely, and
     * sends 16409 on a change.
     */
    public void setZone3LineLevelControl(byte value) {
        boolean m = false;
        if (this.zone3LineLevelControlValue != value) {
            this.zone3LineLevelControlValue = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16409, this.zone3LineLevelControlValue);
        }

    }

    public void setZone3Loud(byte value) {
        boolean m = false;
        if (this.zone3Loud != value) {
            this.zone3Loud = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16407, this.zone3Loud);
        }
    }

    public void setZone3SubLevel(byte level) {
        byte clamped = level;
        if (level >= 24) {
            clamped = 24;
        }

        if (clamped != this.getZone3SubLevel()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setSubLevel(2, clamped);
            }
        }

    }

    /**
     * Caps at zone 3's limit and sends as index 2 only when the capped value differs from the
     * cache.
     */
    public void setZone3Volume(byte vol) {
        byte clamped = vol;
        if (vol >= this.zone3VolumeLimit) {
            clamped = this.zone3VolumeLimit;
        }

        if (clamped != this.getZone3Volume()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setVolume(2, clamped);
            }
        }

    }

    public void setZone4Balance(short val) {
        if (this.zone4Balance != val) {
            this.zone4Balance = val;
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16418, this.zone4Balance);
        }
    }

    /**
     * Stores the raw byte for zone 4 and sends 16410 on a change; 0 means line control is present.
     */
    public void setZone4LineLevelControl(byte value) {
        boolean m = false;
        if (this.zone4LineLevelControlValue != value) {
            this.zone4LineLevelControlValue = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16410, this.zone4LineLevelControlValue);
        }

    }

    public void setZone4Loud(byte value) {
        boolean m = false;
        if (this.zone4Loud != value) {
            this.zone4Loud = value;
            m = true;
        }

        if (m) {
            ZoneStateController.this.listenerRegistry.sendMessageToAll(16408, this.zone4Loud);
        }

    }

    public void setZone4SubLevel(byte level) {
        byte clamped = level;
        if (level >= 24) {
            clamped = 24;
        }

        if (clamped != this.getZone4SubLevel()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setSubLevel(3, clamped);
            }
        }

    }

    /**
     * Caps at zone 4's limit and sends as index 3 only when the capped value differs from the
     * cache.
     */
    public void setZone4Volume(byte vol) {
        byte clamped = vol;
        if (vol >= this.zone4VolumeLimit) {
            clamped = this.zone4VolumeLimit;
        }

        if (clamped != this.getZone4Volume()) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                conn.setVolume(3, clamped);
            }
        }

    }

    public void setZoneAllVolume(byte vol) {
        // The request is measured against the highest zone volume, the same value getZoneAllVolume
        // reports once a volumes packet has arrived.
        byte maxVolume = this.computeMaxZoneVolume();
        if (vol != maxVolume) {
            HeadUnitConnection2 conn = controller.getConnection();
            if (conn != null) {
                // Every zone moves by the same step, capped at its limit and floored at zero.
                int delta = vol - maxVolume;

                // The sums are done in int, so a large step is capped at the limit before it is
                // narrowed back to a byte.
                int target = this.getZone1Volume() + delta;
                if (target >= this.zone1VolumeLimit) {
                    target = this.zone1VolumeLimit;
                }
                byte zone1Target = (byte) (target <= 0 ? 0 : target);

                target = this.getZone2Volume() + delta;
                if (target >= this.zone2VolumeLimit) {
                    target = this.zone2VolumeLimit;
                }
                byte zone2Target = (byte) (target <= 0 ? 0 : target);

                target = this.getZone3Volume() + delta;
                if (target >= this.zone3VolumeLimit) {
                    target = this.zone3VolumeLimit;
                }
                byte zone3Target = (byte) (target <= 0 ? 0 : target);

                target = this.getZone4Volume() + delta;
                if (target >= this.zone4VolumeLimit) {
                    target = this.zone4VolumeLimit;
                }
                byte zone4Target = (byte) (target > 0 ? target : 0);

                // For example, volumes 10, 4, 0 and 7 with every limit at 20 and a request of 13
                // give a step of 3 and send 13, 7, 3 and 10. A request of 2 gives a step of -8 and
                // sends 2, 0, 0 and 0.
                conn.setVolumes(zone1Target, zone2Target, zone3Target, zone4Target);
            }
        }

    }

    /**
     * Only sends a command and leaves the cache alone; the byte request is compared with the
     * stored short balance. Index 4 sends nothing.
     */
    public void setZoneBalanceValue(byte val, int zone) {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null) {
            switch(zone) {
                case 0:
                    if (this.zone1Balance != val) {
                        conn.setBalance(zone, val);
                    }
                    break;
                case 1:
                    if (this.zone2Balance != val) {
                        conn.setBalance(zone, val);
                    }
                    break;
                case 2:
                    if (this.zone3Balance != val) {
                        conn.setBalance(zone, val);
                    }
                    break;
                case 3:
                    if (this.zone4Balance != val) {
                        conn.setBalance(zone, val);
                    }
            }
        }

    }

    public void setZoneValueToSend(int value) {
        this.zoneValueToSend = value;
    }

    /**
     * Stores a limit reported by the head unit and sends codes 16411 to 16414 on a change. Nothing
     * goes to the device; setZoneVolumeLimitValue is the sending counterpart.
     */
    public void setZoneVolumeLimit(byte limit, int zone) {
        switch(zone) {
            case 0:
                if (this.zone1VolumeLimit != limit) {
                    this.zone1VolumeLimit = limit;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16411, this.zone1VolumeLimit);
                }
                break;
            case 1:
                if (this.zone2VolumeLimit != limit) {
                    this.zone2VolumeLimit = limit;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16412, this.zone2VolumeLimit);
                }
                break;
            case 2:
                if (this.zone3VolumeLimit != limit) {
                    this.zone3VolumeLimit = limit;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16413, this.zone3VolumeLimit);
                }
                break;
            case 3:
                if (this.zone4VolumeLimit != limit) {
                    this.zone4VolumeLimit = limit;
                    ZoneStateController.this.listenerRegistry.sendMessageToAll(16414, this.zone4VolumeLimit);
                }
        }
    }

    /**
     * Sends a new limit for zones 0 to 3 when it differs from the cache. The cache is updated only
     * when handlePacketVolumeLimits stores the reply.
     */
    public void setZoneVolumeLimitValue(byte limit, int zone) {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null) {
            switch(zone) {
                case 0:
                    if (this.zone1VolumeLimit != limit) {
                        conn.setVolumeLimit(zone, limit);
                    }
                    break;
                case 1:
                    if (this.zone2VolumeLimit != limit) {
                        conn.setVolumeLimit(zone, limit);
                    }
                    break;
                case 2:
                    if (this.zone3VolumeLimit != limit) {
                        conn.setVolumeLimit(zone, limit);
                    }
                    break;
                case 3:
                    if (this.zone4VolumeLimit != limit) {
                        conn.setVolumeLimit(zone, limit);
                    }
            }
        }

    }

    /**
     * Sends the opposite of the cached flag. Because the flag changes only when the head unit
     * reports back, two quick calls send the same value twice.
     */
    public void toggleMute() {
        HeadUnitConnection2 conn = controller.getConnection();
        boolean muteState = this.getMuteEnabled();
        if (conn != null) {
            conn.setMute(!muteState);
        }

    }

    /**
     * For one zone it starts from the smaller of the volume and the limit and steps one lower
     * unless that is already 0. For example, volume 25 with limit 20 sends 19, volume 5 sends 4,
     * and volume 0 sends nothing. When the zone 2 link setting is on, zones 1 and 2 send the same
     * value to each other.
     */
    public void volumeDecrease() {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null) {
            byte volumeCurrentZone = this.getVolumeCurrentZone();
            switch(volumeCurrentZone) {
                case 0:
                    byte volume = this.getZone1Volume();
                    byte volLimit = this.zone1VolumeLimit;
                    // Although the variable is named volLimit, after this step it holds the
                    // smaller of the volume and the limit.
                    if (volume <= volLimit) {
                        volLimit = this.getZone1Volume();
                    }

                    if (volLimit > 0) {
                        byte vol = (byte)(volLimit - 1);
                        conn.setVolume(volumeCurrentZone, vol);
                        if (this.settingsController.getZone2Link()) {
                            conn.setVolume(1, vol);
                            return;
                        }
                    }
                    break;
                case 1:
                    volume = this.getZone2Volume();
                    volLimit = this.zone2VolumeLimit;
                    if (volume <= volLimit) {
                        volLimit = this.getZone2Volume();
                    }

                    if (volLimit > 0) {
                        volLimit = (byte)(volLimit - 1);
                        conn.setVolume(volumeCurrentZone, volLimit);
                        if (this.settingsController.getZone2Link()) {
                            conn.setVolume(0, volLimit);
                            return;
                        }
                    }
                    break;
                case 2:
                    volume = this.getZone3Volume();
                    volLimit = this.zone3VolumeLimit;
                    if (volume <= volLimit) {
                        volLimit = this.getZone3Volume();
                    }

                    if (volLimit > 0) {
                        volLimit = (byte)(volLimit - 1);
                        conn.setVolume(volumeCurrentZone, volLimit);
                    }
                    break;
                case 3:
                    // In this case the variable roles are swapped: zone4Limit ends up holding the
                    // smaller of the volume and the limit.
                    volLimit = this.getZone4Volume();
                    byte zone4Limit = this.zone4VolumeLimit;
                    if (volLimit <= zone4Limit) {
                        zone4Limit = this.getZone4Volume();
                    }

                    if (zone4Limit > 0) {
                        conn.setVolume(volumeCurrentZone, (byte)(zone4Limit - 1));
                    }
                    break;
                case 4:
                    volLimit = this.getZone1Volume();
                    byte zone1VolumeLimit = this.zone1VolumeLimit;
                    if (volLimit <= this.zone1VolumeLimit) {
                        zone1VolumeLimit = this.getZone1Volume();
                    }

                    volLimit = this.getZone2Volume();
                    byte zone2VolumeLimit = this.zone2VolumeLimit;
                    if (volLimit <= this.zone2VolumeLimit) {
                        zone2VolumeLimit = this.getZone2Volume();
                    }

                    volLimit = this.getZone3Volume();
                    byte zone3VolumeLimit = this.zone3VolumeLimit;
                    if (volLimit <= this.zone3VolumeLimit) {
                        zone3VolumeLimit = this.getZone3Volume();
                    }

                    volLimit = this.getZone4Volume();
                    byte zone4VolumeLimit = this.zone4VolumeLimit;
                    if (volLimit <= this.zone4VolumeLimit) {
                        zone4VolumeLimit = this.getZone4Volume();
                    }

                    // Each zone steps down on its own, and a zone already at 0 stays there.
                    if (zone1VolumeLimit > 0) {
                        zone1VolumeLimit = (byte)(zone1VolumeLimit - 1);
                    }

                    if (zone2VolumeLimit > 0) {
                        zone2VolumeLimit = (byte)(zone2VolumeLimit - 1);
                    }

                    if (zone3VolumeLimit > 0) {
                        zone3VolumeLimit = (byte)(zone3VolumeLimit - 1);
                    }

                    if (zone4VolumeLimit > 0) {
                        zone4VolumeLimit = (byte)(zone4VolumeLimit - 1);
                    }

                    // The combined command is sent even when every zone is already at 0.
                    conn.setVolumes(zone1VolumeLimit, zone2VolumeLimit, zone3VolumeLimit, zone4VolumeLimit);
            }
        }

    }

    /**
     * Steps one higher only while the volume is below the limit. For example, 19 with limit 20
     * sends 20, while 20 or more sends nothing and is not pulled back to the limit. The zone 2
     * link applies only to indices 0 and 1.
     */
    public void volumeIncrease() {
        HeadUnitConnection2 conn = controller.getConnection();
        if (conn != null) {
            byte volumeCurrentZone = this.getVolumeCurrentZone();
            switch(volumeCurrentZone) {
                case 0:
                    byte zone1Volume = this.getZone1Volume();
                    if (zone1Volume < this.zone1VolumeLimit) {
                        byte vol = (byte)(zone1Volume + 1);
                        conn.setVolume(volumeCurrentZone, vol);
                        if (this.settingsController.getZone2Link()) {
                            conn.setVolume(1, vol);
                            return;
                        }
                    }
                    break;
                case 1:
                    zone1Volume = this.getZone2Volume();
                    if (zone1Volume < this.zone2VolumeLimit) {
                        zone1Volume = (byte)(zone1Volume + 1);
                        conn.setVolume(volumeCurrentZone, zone1Volume);
                        if (this.settingsController.getZone2Link()) {
                            conn.setVolume(0, zone1Volume);
                            return;
                        }
                    }
                    break;
                case 2:
                    zone1Volume = this.getZone3Volume();
                    if (zone1Volume < this.zone3VolumeLimit) {
                        conn.setVolume(volumeCurrentZone, (byte)(zone1Volume + 1));
                    }
                    break;
                case 3:
                    zone1Volume = this.getZone4Volume();
                    if (zone1Volume < this.zone4VolumeLimit) {
                        conn.setVolume(volumeCurrentZone, (byte)(zone1Volume + 1));
                    }
                    break;
                case 4:
                    byte zone1Current = this.getZone1Volume();
                    byte zone2Current = this.getZone2Volume();
                    byte zone3Current = this.getZone3Volume();
                    byte zone4Current = this.getZone4Volume();
                    // Zones already at or above their limit keep their value, and one combined
                    // command is always sent for index 4.
                    byte zone1New = zone1Current;
                    if (zone1Current < this.zone1VolumeLimit) {
                        zone1New = (byte)(zone1Current + 1);
                    }

                    byte zone2New = zone2Current;
                    if (zone2Current < this.zone2VolumeLimit) {
                        zone2New = (byte)(zone2Current + 1);
                    }

                    byte zone3New = zone3Current;
                    if (zone3Current < this.zone3VolumeLimit) {
                        zone3New = (byte)(zone3Current + 1);
                    }

                    byte zone4New = zone4Current;
                    if (zone4Current < this.zone4VolumeLimit) {
                        zone4New = (byte)(zone4Current + 1);
                    }

                    conn.setVolumes(zone1New, zone2New, zone3New, zone4New);
            }
        }

    }

    /**
     * Because the comparisons use <=, a tie moves to the later zone, which carries the same value.
     * All four fields are read whatever the capabilities say, so 5, 12, 8 and 12 give 12.
     */
    private byte computeMaxZoneVolume() {
        byte maxVolume = this.getZone1Volume();
        if (maxVolume <= this.getZone2Volume()) {
            maxVolume = this.getZone2Volume();
        }

        if (maxVolume <= this.getZone3Volume()) {
            maxVolume = this.getZone3Volume();
        }

        if (maxVolume <= this.getZone4Volume()) {
            maxVolume = this.getZone4Volume();
        }

        return maxVolume;
    }

    /**
     * Derived in handlePacketVolumes as the highest of the four zone volumes.
     */
    private byte zoneAllVolume;
    private byte zone1Volume;
    private byte zone2Volume;
    private byte zone3Volume;
    private byte zone4Volume;

    /**
     * These stay 0 until a limits packet arrives, and they cap both the volume setters and
     * volumeIncrease.
     */
    private byte zone1VolumeLimit;
    private byte zone2VolumeLimit;
    private byte zone3VolumeLimit;
    private byte zone4VolumeLimit;

    /**
     * Stored as short, while setZoneBalanceValue compares them with a byte request.
     */
    private short zone1Balance;
    private short zone2Balance;
    private short zone3Balance;
    private short zone4Balance;

    /**
     * Raw bytes from loudness packets; getLoud treats only 1 as on.
     */
    private byte zone1Loud;
    private byte zone2Loud;
    private byte zone3Loud;
    private byte zone4Loud;

    /**
     * Global equalizer values are used for index 4 and as the fallback for unknown indices.
     */
    private byte globalBass;
    private byte zone1Bass;
    private byte zone2Bass;
    private byte zone3Bass;
    private byte zone4Bass;

    private byte globalMiddle;
    private byte zone1Middle;
    private byte zone2Middle;
    private byte zone3Middle;
    private byte zone4Middle;

    private byte globalTreble;
    private byte zone1Treble;
    private byte zone2Treble;
    private byte zone3Treble;
    private byte zone4Treble;

    /**
     * Filled from sub levels packets; the outgoing setters cap requests at 24.
     */
    private byte zone1SubLevel;
    private byte zone2SubLevel;
    private byte zone3SubLevel;
    private byte zone4SubLevel;

    /**
     * Only zones 3 and 4 keep this value, and 0 is read as having line control.
     */
    private byte zone3LineLevelControlValue;
    private byte zone4LineLevelControlValue;

    /**
     * Remembers the last lookup so getZoneVolumeLimit can return it again for an unknown zone.
     */
    private byte effectiveVolumeLimit;

    private int zone1ExternalAmpGain;
    private int zone2ExternalAmpGain;
    private int zone3ExternalAmpGain;
    private int zone4ExternalAmpGain;

    private int zone1InternalAmpGain;
    private int zone2InternalAmpGain;
    private int zone3InternalAmpGain;
    private int zone4InternalAmpGain;

    private boolean zone1Mono;
    private boolean zone2Mono;
    private boolean zone3Mono;
    private boolean zone4Mono;

    /**
     * A single mute flag for the unit, set only by handlePacketMute.
     */
    private boolean muteEnabled;

    /**
     * These are null until a name packet arrives; getZone1Name reports an empty or null zone 1
     * name to the controller.
     */
    private String zone1Name;
    private String zone2Name;
    private String zone3Name;
    private String zone4Name;

    /**
     * Provides the zone 2 link flag used when stepping volume and receives this instance's handler
     * in the constructor.
     */
    private SettingsManager settingsController;

    /**
     * Each slot holds the last reported filter object for its zone and is null until
     * handleLowPassFilter stores one.
     */
    private ZoneFilterMessage zone1LowPassFilter;
    private ZoneFilterMessage zone2LowPassFilter;
    private ZoneFilterMessage zone3LowPassFilter;
    private ZoneFilterMessage zone4LowPassFilter;
    private ZoneFilterMessage globalLowPassFilter;

    /**
     * The controller must be assigned before getSettingsController is called on it, and the
     * tracker is created before the handler is registered, so handleMessage can already read the
     * selection. A Handler built from a Callback uses the current thread's Looper, so this
     * constructor has to run on a thread that has one.
     */
    public ZoneStateController(MainController controller, Context context) {
        this.controller = controller;
        this.listenerRegistry = new HandlerList();
        this.settingsController = this.controller.getSettingsController();
        this.currentZoneTracker = new ZonePreferences(context);
        this.settingsController.addMessageHandler(new Handler(this));
    }

}
