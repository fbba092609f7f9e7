/*
 * Keeps a local cache of head-unit settings and turns user actions into setting writes on the
 * MainController's current connection. Values enter only through handlePacketSettings and
 * handlePacketSetting, which store each new or changed record and post a per-id message code to
 * the registered Android handlers. The getters, has-checks and preset lists read only that cache.
 * Write methods never modify the cache: they work out the value to send (toggled, cycled, clamped,
 * or the first free preset slot) and pass it to the connection, so a cached value changes only
 * when a matching record later arrives through handlePacketSetting. Zone queries also consult the
 * audio controller's capability flags while holding the app lock.
 */
package app.controller;

import android.os.Handler;

import bluetooth.link.HeadUnitConnection2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.NoSuchElementException;

import app.protocol.IdValueRecord;
import app.protocol.SettingId;
import app.protocol.SettingsList;
import app.protocol.SourceType;
import app.protocol.Capabilities;

public final class SettingsManager {

	/**
	 * Each preset set holds every SettingId declared from slot 0 through slot 14. EnumSet iterates
	 * them in declaration order, so slot 0 comes first wherever these sets are scanned.
	 */
	private static final EnumSet<SettingId> amPresetIds =  
		    EnumSet.range(SettingId.AM_PRESET_0, SettingId.AM_PRESET_14);
	private static final EnumSet<SettingId> fmPresetIds =  
			EnumSet.range(SettingId.FM_PRESET_0, SettingId.FM_PRESET_14);
	private static final EnumSet<SettingId> vhfPresetIds =  
			EnumSet.range(SettingId.VHF_PRESET_0, SettingId.VHF_PRESET_14);
	/**
	 * Latest record per setting id. Only handlePacketSetting fills it and only clear empties it,
	 * so an id is absent until a record for it has been received.
	 */
	private EnumMap<SettingId,IdValueRecord> settings;
	private MainController app;
	/**
	 * Android handlers that are notified by handlePacketSetting whenever a cached setting is added
	 * or changes value.
	 */
	private HandlerList handlers;
	
	public static enum MarineZone {
		MARINE_USA(0x00),
		MARINE_CANADA(0x01),
		MARINE_INTERNATIONAL(0x02);
		
		private long number;
		MarineZone(long n) { this.number = n; }
		public long value() { return number; }
		@Override
		public String toString() { return "MarineZone: " + number + "  " + name(); }
		/**
		 * Linear search over the three constants; any value other than 0, 1 or 2 yields null.
		 */
		public static MarineZone getByValue(long val) {
			for (MarineZone z : values())
				if (z.value() == val)
					return z;

			return null;
		}
	}
	
	public SettingsManager(MainController app) {
		this.app = app;
		handlers = new HandlerList();
		settings = new EnumMap<SettingId, IdValueRecord>(SettingId.class);
	}

	/**
	 * Returns the cached values in slot order, skipping absent slots and slots holding 0, which
	 * marks an empty preset (savePreset fills such slots and removePreset writes 0). Gaps
	 * collapse, so slots {x, 0, y} yield [x, y] and list positions do not match slot numbers.
	 */
	private ArrayList<Long> getValues(
			EnumSet<SettingId> ids) 
	{
		ArrayList<Long> presets = new ArrayList<Long>();
		for (SettingId id : ids)
			if (settings.containsKey(id))
			{	IdValueRecord setting = settings.get(id);
				if (setting.getValue()!=0)
					presets.add(setting.getValue());
			}	
		return presets;
	}
	
	public void addMessageHandler(Handler handler) {
		handlers.add(handler);
	}

	public void clear() {
		settings.clear();
	}

	/**
	 * Sends the next value modulo max without touching the cache. For example, repeat at 2 with
	 * max 3 sends 0, and shuffle at 1 with max 2 sends 0. With no connection, nothing is sent.
	 */
	private void cycleSetting(SettingId id,long value,long max)
	{	HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
			conn.setSetting(id,(value + 1) % max);
	}
	
	public void cycleIpodRepeat() {
		if (settings==null || !settings.containsKey(SettingId.IPOD_REPEAT)) return;
		cycleSetting(SettingId.IPOD_REPEAT,settings.get(SettingId.IPOD_REPEAT).getValue(),3);
	}
	
	public void cycleIpodShuffle() {
		if (settings==null || !settings.containsKey(SettingId.IPOD_SHUFFLE)) return;
		cycleSetting(SettingId.IPOD_SHUFFLE,settings.get(SettingId.IPOD_SHUFFLE).getValue(),2);
	}

	public void cycleMTPRepeat() {
		if (settings==null || !settings.containsKey(SettingId.MTP_REPEAT)) return;
		cycleSetting(SettingId.MTP_REPEAT,settings.get(SettingId.MTP_REPEAT).getValue(),2);
	}
	
	public void cycleMTPShuffle() {
		if (settings==null || !settings.containsKey(SettingId.MTP_SHUFFLE)) return;
		cycleSetting(SettingId.MTP_SHUFFLE,settings.get(SettingId.MTP_SHUFFLE).getValue(),2);
	}

	public void cycleUSBRepeat() {
		if (settings==null || !settings.containsKey(SettingId.USB_REPEAT)) return;
		cycleSetting(SettingId.USB_REPEAT,settings.get(SettingId.USB_REPEAT).getValue(),2);
	}
	
	public void cycleUSBShuffle() {
		if (settings==null || !settings.containsKey(SettingId.USB_SHUFFLE)) return;
		cycleSetting(SettingId.USB_SHUFFLE,settings.get(SettingId.USB_SHUFFLE).getValue(),2);
	}

	public void disableAmps() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.INTERNAL_AMPS_ON, 0);		
	}
	
	public void disableNMEAPowerSetting() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.NMEA_POWER, 0);
	}

	/**
	 * Standby is stored inverted: disabling standby writes LOW_POWER_MODE = 1, and
	 * enableStandbySetting writes 0.
	 */
	public void disableStandbySetting() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.LOW_POWER_MODE, 1);
	}

	public void enableAmps() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.INTERNAL_AMPS_ON, 1);
	}

	public void enableNMEAPowerSetting() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.NMEA_POWER, 1);
	}

	public void enableStandbySetting() {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.LOW_POWER_MODE, 0);
	}
	
	public List<Long> getAMPresets() {
		return getValues(SettingsManager.amPresetIds);
	}

	/**
	 * Callers should check hasAlphaSearchSetting first, since a missing entry throws
	 * NoSuchElementException.
	 */
	public long getAlphaSearchSettingValue() {
		if (!settings.containsKey(SettingId.ALPHA_SEARCH_THRESHOLD))
			throw new NoSuchElementException();
		return settings.get(SettingId.ALPHA_SEARCH_THRESHOLD).getValue();
	}

	public boolean getAmpsSettingEnabled() {
		return isSettingOn(SettingId.INTERNAL_AMPS_ON); 
	}

	/**
	 * Counts zones 1 to 4 whose capability flags are present and report available. Returns 0 when
	 * there is no app or no audio controller, so zone-dependent defaults in getZone2Enabled never
	 * apply in that case.
	 */
	public int getAvailableZonesCount() {
		if (app==null) return 0;
        int count = 0;
        ZoneStateController z = app.getAudioController();
        if (z!=null)
        {	Capabilities zone1 = z.getZone1CapabilitiesFlags();
            Capabilities zone2 = z.getZone2CapabilitiesFlags();
            Capabilities zone3 = z.getZone3CapabilitiesFlags();
            Capabilities zone4 = z.getZone4CapabilitiesFlags();
            if (zone1!=null && zone1.isAvailable()) count++;
            if (zone2!=null && zone2.isAvailable()) count++;
            if (zone3!=null && zone3.isAvailable()) count++;
            if (zone4!=null && zone4.isAvailable()) count++;
        }
		return count;
	}
	
	public List<Long> getFMPresets() {
		return getValues(SettingsManager.fmPresetIds);
	}
	
	public IdValueRecord getIpodRepeat() {
		return settings.get(SettingId.IPOD_REPEAT);
	}
	
	public IdValueRecord getIpodShuffle() {
		return settings.get(SettingId.IPOD_SHUFFLE);
	}
	
	public IdValueRecord getMTPRepeat() {
		return settings.get(SettingId.MTP_REPEAT);
	}
	
	public IdValueRecord getMTPShuffle() {
		return settings.get(SettingId.MTP_SHUFFLE);
	}
	
	/**
	 * Defaults to MARINE_INTERNATIONAL when nothing has been reported. A reported value outside 0
	 * to 2 returns null instead.
	 */
	public MarineZone getMarineZone() {
		if (settings.containsKey(SettingId.MARINE_ZONE))
			return MarineZone.getByValue( settings.get(SettingId.MARINE_ZONE).getValue() );
		return MarineZone.MARINE_INTERNATIONAL;
	}
	
	/**
	 * Expects MAX_VOLUME_START to be cached; check hasMaxVolumeStartSetting before calling.
	 */
	public long getMaxVolumeStartSetting() {
		return settings.get(SettingId.MAX_VOLUME_START).getValue();
	}

	public boolean getNMEAPowerSettingEnabled() {
		return isSettingOn(SettingId.NMEA_POWER);
	}

	/**
	 * Returns the first slot of the source's preset set whose cached value equals number, or null
	 * if none match. Any source other than AM or FM searches the VHF set.
	 */
	public SettingId getPresetId(long number, SourceType src) {
		
		EnumSet<SettingId> ids;
		if (SourceType.AM == src)
			ids = amPresetIds;
		else if (SourceType.FM == src)
			ids = fmPresetIds;
		else
			ids = vhfPresetIds;
		for (SettingId id : ids)
			if (settings.containsKey(id) && settings.get(id).getValue() == number)
				return id;

		return null;
	}

	// source types are matched by ordinal: 0 = AM, 1 = FM, 7 = VHF presets
	public List<Long> getPresets(SourceType src) {
		// Any other ordinal gets a new empty list rather than null.
		switch (src.ordinal()) {
		case 0:
			return getAMPresets();
		case 1:
			return getFMPresets();
		case 7:
			return getVHFPresets();
		default:
			return new ArrayList<Long>();
		}
	}
	
	/**
	 * Because LOW_POWER_MODE is inverted, an unreported setting counts as standby enabled.
	 */
	public boolean getStandbySettingEnabled() {
		return !isSettingOn(SettingId.LOW_POWER_MODE);
	}
	
	public int getTelemuteSetting() {
		if (!settings.containsKey(SettingId.TELEMUTE))
			throw new NoSuchElementException();
		return (int) settings.get(SettingId.TELEMUTE).getValue();
	}
	public int getTunerRegionSetting() {
		if (!settings.containsKey(SettingId.TUNER_REGION))
			throw new NoSuchElementException();
		return (int)settings.get(SettingId.TUNER_REGION).getValue();
	}
	
	public IdValueRecord getUSBRepeat() {
		return settings.get(SettingId.USB_REPEAT);
	}
	
	public IdValueRecord getUSBShuffle() {
		return settings.get(SettingId.USB_SHUFFLE);
	}
	
	public List<Long> getVHFPresets() {
		return getValues(SettingsManager.vhfPresetIds);
	}
	
	public int getVolumeZoneSyncValue() {
		if (!settings.containsKey(SettingId.VOLUME_ZONE_SYNC))
			throw new NoSuchElementException();
		return (int)settings.get(SettingId.VOLUME_ZONE_SYNC).getValue();
	}

	/**
	 * With 2 or 3 available zones and no ZONE_2_ENABLED record, zone 2 counts as enabled. For
	 * example, 3 zones and no record give true, while 4 zones and no record fall through to
	 * isSettingOn and give false. The lock is released on both paths before returning.
	 */
	public boolean getZone2Enabled() {
		app.appLock();
		if ((getAvailableZonesCount() >=2 && getAvailableZonesCount() < 4) && !settings.containsKey(SettingId.ZONE_2_ENABLED)) {
			app.app_unlock();
			return true;
		}
		app.app_unlock();
		return isSettingOn(SettingId.ZONE_2_ENABLED);
	}
	
	public boolean getZone2Link() {
		return isSettingOn(SettingId.ZONE_2_LINKED);
	}

	public boolean getZone3Enabled() {
		return isSettingOn(SettingId.ZONE_3_ENABLED);
	}

	public boolean getZone4Enabled() {
		return isSettingOn(SettingId.ZONE_4_ENABLED);
	}

	/**
	 * The zone index is zero-based: 0 is the first zone, which is always enabled, and indexes
	 * above 3 or below 0 give false.
	 */
	public boolean getZoneEnabled(int zone) {
		switch (zone) {
			case 0: return true;
			case 1: return getZone2Enabled();
			case 2: return getZone3Enabled();
			case 3: return getZone4Enabled();
			default: return false;
		}
	}
	
	/**
	 * Stores and broadcasts only when the id is new or its value differs; a record with the same
	 * value is dropped, and the earlier record instance is kept.
	 */
	public void handlePacketSetting(IdValueRecord setting) {
		boolean settingChanged;
		if (settings.containsKey(setting.getID())==true)
		{	if (settings.get(setting.getID()).getValue()!=setting.getValue()) {
				settings.put(setting.getID(), setting);
				settingChanged = true;
			}
			else
				settingChanged = false;
		}
		else {
			settings.put(setting.getID(), setting);
			settingChanged = true;
		}
		
		// Each recognised id posts its own message code carrying the record. The three preset
		// branches test id ranges through enum ordering, the same contiguous ranges as the preset
		// sets. Ids not listed here are cached but not broadcast.
		if (settingChanged) {
			SettingId id = setting.getID();
			if (id.equals(SettingId.IPOD_REPEAT))
				handlers.sendMessageToAll(8193, setting);
			else if (id.equals(SettingId.IPOD_SHUFFLE))
				handlers.sendMessageToAll(8194, setting);
			else if (id.equals(SettingId.USB_REPEAT))
				handlers.sendMessageToAll(8195, setting);
			else if (id.equals(SettingId.USB_SHUFFLE))
				handlers.sendMessageToAll(8196, setting);
			else if (id.equals(SettingId.MTP_REPEAT))
				handlers.sendMessageToAll(8197, setting);
			else if (id.equals(SettingId.MTP_SHUFFLE))
				handlers.sendMessageToAll(8198, setting);
			else if (id.compareTo(SettingId.AM_PRESET_0)>=0 && id.compareTo(SettingId.AM_PRESET_14)<=0)
				handlers.sendMessageToAll(8199, setting);					
			else if (id.compareTo(SettingId.FM_PRESET_0)>=0 && id.compareTo(SettingId.FM_PRESET_14)<=0)
				handlers.sendMessageToAll(8200, setting);					
			else if (id.compareTo(SettingId.VHF_PRESET_0)>=0 && id.compareTo(SettingId.VHF_PRESET_14)<=0)
				handlers.sendMessageToAll(8201, setting);
			else if (id.equals(SettingId.MARINE_ZONE))
				handlers.sendMessageToAll(8202, setting);
			else if (id.equals(SettingId.ZONE_2_LINKED))
				handlers.sendMessageToAll(8203, setting);
			else if (id.equals(SettingId.ZONE_2_ENABLED))
				handlers.sendMessageToAll(8204, setting);
			else if (id.equals(SettingId.ZONE_3_ENABLED))
				handlers.sendMessageToAll(8205, setting);
			else if (id.equals(SettingId.ZONE_4_ENABLED))
				handlers.sendMessageToAll(8206, setting);
			else if (id.equals(SettingId.INTERNAL_AMPS_ON))
				handlers.sendMessageToAll(8207, setting);
			else if (id.equals(SettingId.ALPHA_SEARCH_THRESHOLD))
				handlers.sendMessageToAll(8208, setting);
			else if (id.equals(SettingId.LOW_POWER_MODE))
				handlers.sendMessageToAll(8209, setting);
			else if (id.equals(SettingId.NMEA_POWER))
				handlers.sendMessageToAll(8210, setting);
			else if (id.equals(SettingId.TELEMUTE))
				handlers.sendMessageToAll(8211, setting);
			else if (id.equals(SettingId.TUNER_REGION))
				handlers.sendMessageToAll(8212, setting);
            else if (id.equals(SettingId.LANGUAGE)) {
                // language changes are not broadcast
            }
			else if (id.equals(SettingId.BT_AUTO_CONNECT))
				handlers.sendMessageToAll(8215, setting);
			else if (id.equals(SettingId.MAX_VOLUME_START))
				handlers.sendMessageToAll(8214, setting);
			else if (id.equals(SettingId.VOLUME_ZONE_SYNC))
				handlers.sendMessageToAll(8216, setting);
		}
	}

	/**
	 * The parameter hides the settings field, so this loops over the received list while
	 * handlePacketSetting updates the cached map.
	 */
	public void handlePacketSettings(SettingsList settings) {
		for (IdValueRecord setting : settings)
			handlePacketSetting(setting);
	}

	public boolean hasAlphaSearchSetting() {
		return settings.containsKey(SettingId.ALPHA_SEARCH_THRESHOLD);
	}

	public boolean hasAmpsSetting() {
		return settings.containsKey(SettingId.INTERNAL_AMPS_ON);
	}
	
	public boolean hasBtAutoConnectSetting() {
		return settings.containsKey(SettingId.BT_AUTO_CONNECT);
	}

	public boolean hasMaxVolumeStartSetting() {
		return settings.containsKey(SettingId.MAX_VOLUME_START);
	}
	
	public boolean hasNMEAPowerSetting() {
		return settings.containsKey(SettingId.NMEA_POWER);
	}

	// source types are matched by ordinal: 0 = AM, 1 = FM, 7 = VHF presets
	public boolean hasPresetsOf(SourceType src) {
		switch (src.ordinal()) {
		case 0:
			return settings.containsKey(SettingId.AM_PRESET_0);
		case 1:
			return settings.containsKey(SettingId.FM_PRESET_0);
		case 7:
			return settings.containsKey(SettingId.VHF_PRESET_0);
		default:
			return false;
		}
	}

	public boolean hasStandbySetting() {
		return settings.containsKey(SettingId.LOW_POWER_MODE);
	}
	
	public boolean hasTelemuteSetting() {
		return settings.containsKey(SettingId.TELEMUTE);
	}
	
	public boolean hasTunerRegionSetting() {
		return settings.containsKey(SettingId.TUNER_REGION);
	}
	public boolean hasVolumeSyncSetting() {
		return settings.containsKey(SettingId.VOLUME_ZONE_SYNC);
	}

	/**
	 * Expects BT_AUTO_CONNECT to be cached; check hasBtAutoConnectSetting first. Only a value of
	 * exactly 1 counts as active.
	 */
	public boolean isBluetoothAutoConnectActive() {
		return settings.get(SettingId.BT_AUTO_CONNECT).getValue() == 1;
	}
	
	/**
	 * Regions 1 and 3 are treated as DAB. This throws NoSuchElementException when no tuner region
	 * has been reported.
	 */
	public boolean isDabTunerRegion()
	{	return getTunerRegionSetting()==1 || getTunerRegionSetting()==3;	}

	/**
	 * Mirrors the default branch of getZone2Enabled: true only when 2 or 3 zones are available and
	 * the head unit has sent no ZONE_2_ENABLED record.
	 */
	public boolean isZone2UnitThatCannotBeDisabled() {
		app.appLock();

		if ((getAvailableZonesCount() >=2 && getAvailableZonesCount() < 4) && !settings.containsKey(SettingId.ZONE_2_ENABLED)) {
			app.app_unlock();
			return true;
		}
		app.app_unlock();
		return false;
	}
	
	/**
	 * Absent ids and any value other than 1 both count as off.
	 */
	private boolean isSettingOn(SettingId id) {
		return settings.containsKey(id) && settings.get(id).getValue()==1;
	}

	/**
	 * Toggles based on the cached link state. If no link state has been reported, getZone2Link is
	 * false and this sends 1, linking the zones.
	 */
	public void onChangeZone2LinkState() {

		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		{	if (getZone2Link()) {
				conn.setSetting(SettingId.ZONE_2_LINKED, 0);
		           // switch to zone 1 if zone 1 or 2 is selected when unlinking
		           byte activezone = app.getAudioController().getVolumeCurrentZone();
		           if (activezone==0 || activezone==1)
		        	   app.getAudioController().setVolumeCurrentZone((byte)0);	// idvolZone1
			}
			else
				conn.setSetting(SettingId.ZONE_2_LINKED, 1);
		}
	}
	
	public void removeMessageHandler(Handler handler) {
		handlers.remove(handler);
	}

	public void removePreset(SettingId id) {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
        	conn.setSetting(id,0);
	}
	
	/**
	 * Writes presetNumber into the first slot of the current source's set that is absent or cached
	 * as 0. For example, with slots 0 to 2 holding values and slot 3 at 0, slot 3 receives it.
	 * Sources other than AM and FM use the VHF set.
	 */
	public void savePreset(long presetNumber) {
		
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		{	
			SourceType src = app.getSourceController().getCurrentSourceType();
			EnumSet<SettingId> ids;
			if (SourceType.AM == src)
				ids = SettingsManager.amPresetIds;
			else if (SourceType.FM == src)
				ids = SettingsManager.fmPresetIds;
			else
				ids = SettingsManager.vhfPresetIds;
			SettingId nextId = SettingId.NULL_SETTING;
			for (SettingId id : ids)
				if (settings.containsKey(id)) {
					if (settings.get(id).getValue() == 0) {
						nextId = id;
						break;
					}
				} else {
					nextId = id;
					break;
				}
			// NULL_SETTING remains only when every slot holds a non-zero value, and then nothing
			// is sent.
			if (nextId != SettingId.NULL_SETTING)
			    conn.setSetting(nextId, presetNumber);
		}	
	}
	
	public void setAlphaSearchValue(long value) {
		// Values outside 0 to 4 are ignored silently, with nothing sent.
		if (value>=0 && value <= 4) {
			HeadUnitConnection2 conn = app.getConnection();
			if (conn!=null)
				conn.setSetting(SettingId.ALPHA_SEARCH_THRESHOLD, value);
		}	
	}
	
	public void setBluetoothAutoConnect(boolean isOn)
	{
		app.getConnection().setSetting(SettingId.BT_AUTO_CONNECT, isOn ? 1 : 0);
	}
	
	public void setMaxVolumeStartSetting(long l) {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn==null) return;
		// Clamps into 0 to 24: -5 sends 0 and 30 sends 24.
		if (l<0) l = 0;
		else if (l>24) l = 24;
        conn.setSetting(SettingId.MAX_VOLUME_START, l);
	}
	
	public void setTelemuteValue(int value) {
		// Values outside 0 to 2 are ignored silently.
		if (value>=0 && value <= 2) {
			HeadUnitConnection2 conn = app.getConnection();
			if (conn!=null)
				conn.setSetting(SettingId.TELEMUTE, value);
		}	
	}
	
	public void setTunerRegionValue(int value) {
		// Values outside 0 to 3 are ignored silently. Regions 1 and 3 make isDabTunerRegion true.
		if (value>=0 && value <= 3) {
			HeadUnitConnection2 conn = app.getConnection();
			if (conn!=null)
				conn.setSetting(SettingId.TUNER_REGION, value);
		}	
	}
	
	public void setVolumeSyncZone(int zone) {
		// Accepts 0 to 4 inclusive; other values are ignored.
		if (zone>=0 && zone <= 4) {
			HeadUnitConnection2 conn = app.getConnection();
			if (conn!=null)
				conn.setSetting(SettingId.VOLUME_ZONE_SYNC, zone);
		}	
	}
	
	public void setZone2Enabled(boolean isOn) {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.ZONE_2_ENABLED, isOn ? 1 : 0);
	}
	
	public void setZone3Enabled(boolean isOn) {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.ZONE_3_ENABLED, isOn ? 1 : 0);
	}
	
	public void setZone4Enabled(boolean isOn) {
		HeadUnitConnection2 conn = app.getConnection();
		if (conn!=null)
		    conn.setSetting(SettingId.ZONE_4_ENABLED, isOn ? 1 : 0);
	}
	
	/**
	 * Uses the same zero-based index as getZoneEnabled. Zone 0 has no enable setting, so 0 and any
	 * value above 3 do nothing.
	 */
	public void setZoneEnabled(int zone, boolean b) {
		switch (zone) {
			case 1: setZone2Enabled(b); break;
			case 2: setZone3Enabled(b); break;
			case 3: setZone4Enabled(b); break;
		}
	}
}
