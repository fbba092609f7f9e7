/*
 * Connects the app to one head unit over Wi-Fi or Bluetooth and registers itself as that
 * connection's state, packet and timeout listener. Each incoming packet either goes to a feature
 * controller (sources, media, zones, menus, settings, Sirius, DVD, file transfer) or is cached
 * here and sent as a numeric message to every registered Handler. Callbacks take the shared
 * ReentrantLock through appLock and app_unlock, so packet handling and state changes run one at a
 * time. Cached head unit state mainly suppresses repeated broadcasts and is wiped when the
 * connection reports Closed. shutDown ends the instance by clearing its handlers and nulling its
 * collaborators.
 */
package app.controller;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import analytics.AnalyticsLogger;
import dsp.DspSettingsRepository;
import fusion.link.net.background.UpdateCheckWorker;
import fusion.link.objects.HeadUnit;
import fusion.link.remote.ui.FusionLinkApplication;
import bluetooth.link.FusionBluetoothConnection;
import bluetooth.link.HeadUnitConnection2;
import bluetooth.link.HeadUnitConnection2.ConnectionState;
import bluetooth.link.HeadUnitConnection2.ConnectionStateListener;
import bluetooth.link.HeadUnitConnection2.PacketReceivedListener;
import bluetooth.link.HeadUnitDiscovery;
import bluetooth.link.ConnectionTimeoutListener;
import bluetooth.link.WifiConnection;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import app.protocol.ApiVersion;
import app.protocol.AuxGain;
import app.protocol.Balance;
import app.protocol.CapabilitiesPacket;
import app.protocol.CoverArt;
import app.protocol.DeviceNamePacket;
import app.protocol.DiskPlayStatePacket;
import app.protocol.DvdArtistName;
import app.protocol.DvdTrackNamePacket;
import app.protocol.DvdTrackPacket;
import app.protocol.DvdTrackPositionPacket;
import app.protocol.EqSettings;
import app.protocol.ExternalAmpGain;
import app.protocol.FapiServerInfo;
import app.protocol.FileTransferConfiguration;
import app.protocol.HeadUnitVersionPacket;
import app.protocol.IdValueRecord;
import app.protocol.InternalAmpGain;
import app.protocol.LineLevelControlPacket;
import app.protocol.LoudMessage;
import app.protocol.MarineScanMode;
import app.protocol.MarineSquelch;
import app.protocol.MarineTuner;
import app.protocol.MediaInfo;
import app.protocol.MediaInfoPacket;
import app.protocol.MediaLoadingProgressPacket;
import app.protocol.MediaTrackPositionPacket;
import app.protocol.MediaUserNotificationPacket;
import app.protocol.MenuAction;
import app.protocol.MenuCount;
import app.protocol.MenuItem;
import app.protocol.MenuLockId;
import app.protocol.MonoSetting;
import app.protocol.MultiroomConfig;
import app.protocol.MultiroomDeviceCountPacket;
import app.protocol.MultiroomDeviceRecordPacket;
import app.protocol.MultiroomSdpStatusPacket;
import app.protocol.MutePacket;
import app.protocol.ParentalRequestPacket;
import app.protocol.Packet;
import app.protocol.PlaybackCommand;
import app.protocol.PowerStateMessage;
import app.protocol.RdsData;
import app.protocol.ReceivedFileCount;
import app.protocol.ReceivedFileTransfer;
import app.protocol.RemoteUpgradeStatus;
import app.protocol.SettingsList;
import app.protocol.Source;
import app.protocol.SourceCount;
import app.protocol.SourceName;
import app.protocol.SourceType;
import app.protocol.SiriusArtistPacket;
import app.protocol.SiriusArtistSongAlert;
import app.protocol.SiriusArtistSongEvent;
import app.protocol.SiriusArtistSongInfo;
import app.protocol.SiriusCategory;
import app.protocol.SiriusChannel;
import app.protocol.SiriusContentInfo;
import app.protocol.SiriusPresetEventMessage;
import app.protocol.SiriusPresets;
import app.protocol.SiriusReplayIndicators;
import app.protocol.SiriusSignal;
import app.protocol.SiriusStatusPacket;
import app.protocol.SiriusTeamEvent;
import app.protocol.SiriusTeamInfo;
import app.protocol.SiriusTitle;
import app.protocol.SiriusTuneMixChanged;
import app.protocol.SiriusTuneMixPacket;
import app.protocol.SportAlert;
import app.protocol.SwitchState;
import app.protocol.SystemCapabilities;
import app.protocol.SystemInfo;
import app.protocol.TunerStatus;
import app.protocol.UpdateFwResultPacket;
import app.protocol.VolumeLimitsPacket;
import app.protocol.VolumesPacket;
import app.protocol.ZoneCapabilitiesExtended;
import app.protocol.ZoneFilterMessage;
import app.protocol.ZoneName;
import app.protocol.ZoneSubLevels;

/**
 * Manages the head unit connection (Wi-Fi or Bluetooth) and routes received
 * packets to the controllers and the registered UI handlers.
 */
public class MainController implements ConnectionStateListener,
        PacketReceivedListener, ConnectionTimeoutListener {
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private HandlerList messageHandlers;
    private SettingsManager settingsController;
    private ZoneStateController audioController;
    private MediaStateTracker mediaController;
    private DvdStatus dvdController;
    private MenuController menuController;
    private SourceManager sourceController;
    private SiriusPacketHandler siriusController;
    private SharedPreferences preferences;
    /**
     * The single active link to a head unit; null until a connect overload runs and again after
     * close. Each connect overload replaces it with a new WifiConnection or
     * FusionBluetoothConnection.
     */
    protected HeadUnitConnection2 connection;
    /**
     * Set from DEVICE_NAME packets and cleared on Closed, so it is non-null only while a connected
     * head unit has reported its name.
     */
    private String currentHeadUnitName;
    /**
     * Set together with currentHeadUnitName but never cleared on Closed, so it still holds the
     * most recently reported name after a disconnect.
     */
    private String lastHeadUnitName;
    private TransferController fileSendController;
    private DspFileTransfer fileReceiveController;
    private HeadUnitDiscovery discoveryThread;
    private SystemCapabilities serverSystemCapabilities;
    private TunerStatus tuner;
    private AuxGain auxGain;
    private MarineTuner marineTuner;
    private MarineSquelch marineSquelch;
    private MarineScanMode marineScanMode;
    private PowerStateMessage powerState;
    /**
     * In-memory copy of the "mac_address" preference; getLastMacAddress loads it lazily and
     * setLastMacAddress writes it through to preferences.
     */
    private String lastMacAddress;
    private ApiVersion apiVersion;
    /**
     * Raw list of Bluetooth MAC address strings that have connected successfully, loaded from
     * preferences in the constructor and saved again by saveBtConnections.
     */
    private ArrayList btConnections;
    /**
     * Shared by appLock and app_unlock so connection callbacks, broadcast handling and Bluetooth
     * device processing do not interleave; nulled by shutDown, after which both lock methods do
     * nothing.
     */
    private ReentrantLock connectionLock;
    private HeadUnitVersionPacket headUnitSoftwareInfo;
    /**
     * Set to true each time the connection reports Open; the class itself never reads it, it only
     * exposes a getter and setter.
     */
    private Boolean shouldShowLostConnectionDialog = false;
    private MultiroomConfig multiroom;
    /**
     * Mirrors the enabled flag of the last MULTIROOM packet and is reset to false on Closed.
     */
    private boolean multiroomEnabled = false;
    private RdsData rdsData;
    /**
     * True once a DSP request has been recorded through setDspRequestStatus; shouldRequestDsp
     * returns false while it is set, and Closed resets it.
     */
    private boolean dspRequestStatus = false;
    private SystemInfo serverInfoCollection;
    /**
     * Last firmware update packet that produced message 42; handleFwUpdateStatus compares new
     * packets against it to avoid sending repeated progress messages.
     */
    private UpdateFwResultPacket fwUpdateStatusPacket;
    /**
     * 1 after any of the send...UpdateCommand methods runs and 0 again after an API_VERSION packet
     * or resetFwUpdateStatus.
     */
    private int fwUpdateStatus;

    public MainController(Context context) {
        // The lock and handler list are created before the feature controllers, because each
        // controller receives this instance in its constructor.
        this.connectionLock = new ReentrantLock();
        this.context = context;
        this.fwUpdateStatus = 0;
        this.messageHandlers = new HandlerList();
        this.settingsController = new SettingsManager(this);
        this.audioController = new ZoneStateController(this, context);
        this.mediaController = new MediaStateTracker(this);
        this.dvdController = new DvdStatus();
        this.menuController = new MenuController(this);
        this.sourceController = new SourceManager(this);
        this.siriusController = new SiriusPacketHandler(this);
        this.fileSendController = new TransferController(this);
        this.fileReceiveController = new DspFileTransfer(this);
        // The WifiManager is fetched from the application context and is handed only to the
        // discovery thread below.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Uses the private "FusionLinkPreferences" file for the MAC address and the known
        // Bluetooth device list; the HEAD_UNIT_PART_NUMBER case writes to the default preferences
        // file instead.
        this.preferences = context.getSharedPreferences("FusionLinkPreferences", Context.MODE_PRIVATE);
        // The list is stored as a count plus one key per entry, "bt_connections_0" up to
        // "bt_connections_" + (size - 1); a missing count gives 0 and an empty list.
        int size = preferences.getInt("bt_connections_size", 0);

        btConnections = new ArrayList();
        for (int i = 0; i < size; i++) {
            // A missing key is added as null instead of being skipped, so the list length always
            // equals the stored count.
            btConnections.add(preferences.getString("bt_connections_" + i, null));
        }

        // Discovery starts as soon as the controller exists; pauseConnections, resumeConnections,
        // sendDiscoveryRequest and shutDown later pause or restart this same object.
        this.discoveryThread = new HeadUnitDiscovery(wifiMgr);
        this.discoveryThread.start();
        // getDefaultAdapter returns null on a device without Bluetooth; the adapter is only passed
        // on to FusionBluetoothConnection.connect.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Static helper that asks the discovery thread for one probe; it does nothing once shutDown
     * has nulled the thread.
     */
    public static void sendDiscoveryProbe(MainController main) {
        if (main.discoveryThread != null) {
            main.discoveryThread.sendProbe();
        }
    }

    /**
     * Broadcasts message 30 once per device that the application's A2DP proxy reports as
     * connected. Nothing happens when the proxy is null or the list is empty.
     */
    public static void processConnectedBluetoothDevices(MainController mainController) {
        Timber.i("processConnectedBluetoothDevices ");

        BluetoothA2dp bluetoothProxy = null;
        bluetoothProxy = FusionLinkApplication.getInstance().getBluetoothA2dpProxy();

        if (bluetoothProxy != null) {
            final List<BluetoothDevice> deviceList = bluetoothProxy.getConnectedDevices();
            if (!deviceList.isEmpty()) {
                for (BluetoothDevice device : deviceList) {
                    Timber.d("getA2dpBondedDevice -----%s", device.getName());
                    // Each broadcast is wrapped in the shared lock so it cannot interleave with
                    // packet handling on the connection's thread.
                    mainController.appLock();
                    mainController.broadcastMessage(30, device);
                    mainController.app_unlock();
                }
            }
        }
    }

    /**
     * Returns true only when the part number exactly matches one of the listed strings; both
     * hasOtaCapability and hasApolloStandbyMode depend on this list.
     */
    private static boolean isKnownApolloPartNumber(String partNumber) {
        return "2934".equals(partNumber)
                || "3271".equals(partNumber)
                || "3390".equals(partNumber)
                || "3031".equals(partNumber)
                || "3576".equals(partNumber)
                || "4090".equals(partNumber)
                || "3786".equals(partNumber)
                || "4004".equals(partNumber);
    }

    /**
     * Handles an UPDATE_FW_RESULT packet in three steps: logs an analytics "stopped" event for
     * final statuses, always broadcasts message 33, and broadcasts message 42 only when the packet
     * differs from the last one that produced 42.
     */
    private void handleFwUpdateStatus(UpdateFwResultPacket packet) {
        // Statuses 2 to 6, 8, 10 and 12 are logged as stopped events; a status of 7, 9, 11 or 1
        // skips logging but still reaches both broadcasts below.
        if (packet != null && (packet.getStatus() > 1
                && packet.getStatus() < 7
                || packet.getStatus() == 8
                || packet.getStatus() == 10
                || packet.getStatus() == 12)) {
            String connectionType = getConnectionTypeForFirebaseEvent();
            String updateType = "";
            // Update types other than 1, 2 and 7 are logged with an empty type string.
            if (packet.getUpdateType() == 1) {
                updateType = "Head_Unit_Update";
            } else if (packet.getUpdateType() == 2) {
                updateType = "NRX200_Update";
            } else if (packet.getUpdateType() == 7) {
                updateType = "DAB_Dongle";
            }
            String currentStatus = "";
            Context fwUpdateContext = FusionLinkApplication.getContext();
            if (packet.getStatus() == 2) {
                currentStatus = "Done";
            } else if (packet.getStatus() == 3) {
                currentStatus = "Error";
            } else if (packet.getStatus() == 4) {
                currentStatus = "Invalid Update";
            } else if (packet.getStatus() == 5) {
                currentStatus = "Setting Failed";
            } else if (packet.getStatus() == 6) {
                currentStatus = "Already Up To Date";
            } else if (packet.getStatus() == 8) {
                currentStatus = "Copying Files Done";
            } else if (packet.getStatus() == 10) {
                currentStatus = "Settings Done";
            } else if (packet.getStatus() == 12) {
                currentStatus = "DSP Done";
            }
            AnalyticsLogger.logSoftwareUpdateStoppedEvent(fwUpdateContext, updateType, connectionType, currentStatus);
        }

        // Message 33 goes out for every packet, including repeats, so listeners that need each raw
        // result see all of them.
        broadcastMessage(33, packet);

        // Deduplication: if the last packet had progress 40, status 1 and type 1 and the next has
        // the same three values, message 42 is skipped; progress 41 would update the stored packet
        // and send 42. Closed resets the stored packet, so the first packet after a reconnect
        // always sends 42.
        if (fwUpdateStatusPacket == null) {
            fwUpdateStatusPacket = packet;
            broadcastMessage(42, fwUpdateStatusPacket);
        } else if (packet.getProgress() != fwUpdateStatusPacket.getProgress()
                || packet.getStatus() != fwUpdateStatusPacket.getStatus()
                || packet.getUpdateType() != fwUpdateStatusPacket.getUpdateType()) {
            fwUpdateStatusPacket = packet;
            broadcastMessage(42, fwUpdateStatusPacket);
        }
    }

    /**
     * Writes the count and each entry synchronously with commit. Keys above the new count are left
     * in place, but the constructor never reads past the stored count.
     */
    private void saveBtConnections() {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("bt_connections_size", btConnections.size());

        for (int i = 0; i < btConnections.size(); i++) {
            editor.putString("bt_connections_" + i, (String) btConnections.get(i));
        }
        editor.commit();

    }

    /**
     * Does nothing after shutDown has nulled the handler list, so late callbacks do not throw
     * here.
     */
    private void broadcastMessage(int message, Object content) {
        if (messageHandlers != null) {
            messageHandlers.sendMessageToAll(message, content);
        }
    }

    public void addMessageHandler(Handler handler) {
        messageHandlers.add(handler);
    }

    /**
     * Acquires the shared ReentrantLock; because the lock is reentrant, a thread that already
     * holds it can lock again, but each appLock needs its own app_unlock.
     */
    public void appLock() {
        if (connectionLock != null) {
            connectionLock.lock();
        }
    }

    public void app_unlock() {
        if (connectionLock != null) {
            connectionLock.unlock();
        }
    }

    public void clearMessageHandlers() {
        messageHandlers.clear();
    }

    /**
     * The who string is only logged to trace which caller closed the link. The field is nulled
     * after close, so later calls do nothing.
     */
    public void close(String who) {
        if (connection != null) {
            Timber.i("CLOSE from MainController who ? %s", who);
            connection.close();
            connection = null;
        }
    }

    /**
     * Opens a Wi-Fi link to a discovered head unit. The three listeners are registered before
     * connect so that state, packet and timeout callbacks raised while connecting reach this
     * controller.
     */
    public void connect(final HeadUnit unit) {
        connection = new WifiConnection();
        connection.setOnConnectionStateChanged(this);
        connection.setOnPacketReceivedListener(this);
        connection.setOnConnectionTimeout(this);

        // Persists the unit's MAC address synchronously before connecting.
        this.setLastMacAddress(unit.getMacAddress());

        WifiConnection wifiConnection = (WifiConnection) connection;
        wifiConnection.connect(unit);

    }

    /**
     * Stores a power state packet and broadcasts message 34 only when the state differs from the
     * cached one.
     */
    final void handlePowerState(PowerStateMessage packet) {
        if (packet == null) {
            return;
        }

        boolean changed = false;

        // When the head unit switches on, a full state request is sent through
        // connection.getState: either the cached state was OFF and the new one is ON, or there was
        // no cached state and the first packet is ON. For example, OFF then ON triggers a request,
        // while ON then OFF does not.
        if ((this.powerState == null) || (this.powerState.getState() != packet.getState())) {
            // Request the full state when the head unit is switched on
            if (this.powerState != null) {
                if (SwitchState.OFF.value() == this.powerState.getState().value() && SwitchState.ON.value() == packet.getState().value()) {
                    connection.getState();
                }
            } else if (SwitchState.ON.value() == packet.getState().value()) {
                connection.getState();
            }

            this.powerState = packet;
            changed = true;
        }

        if (changed) {
            broadcastMessage(34, packet);
        }
    }

    /**
     * Caches RDS data and broadcasts message 40 when the source id, data type, programme type or
     * payload differs; Objects.equals lets a null payload compare equal to another null payload.
     */
    final void handleRdsData(RdsData packet) {
        if (packet == null) {
            return;
        }

        boolean idChanged = (rdsData == null || rdsData.getSourceId() != packet.getSourceId() ||
                rdsData.getRdsDataType() != packet.getRdsDataType() ||
                (rdsData.getRdsProgrammeType() != packet.getRdsProgrammeType() ||
                        !Objects.equals(rdsData.getRdsData(), packet.getRdsData())));


        if (idChanged) {
            this.rdsData = packet;
            this.broadcastMessage(40, packet);
        }
    }

    /**
     * Caches the tuner status and broadcasts message 20 when frequency, signal strength, scanning
     * flag or RDS text differs. getPresetsPosition reads the cached frequency.
     */
    final void handleTunerState(TunerStatus packet) {
        if (packet == null) {
            return;
        }

        boolean idChanged = (tuner == null || tuner.getFrequency() != packet.getFrequency() ||
                tuner.getSignalStrength() != packet.getSignalStrength() ||
                tuner.isScanning() != packet.isScanning() ||
                !Objects.equals(tuner.getRDS(), packet.getRDS()));

        if (idChanged) {
            tuner = packet;
            this.broadcastMessage(20, packet);
        }
    }

    /**
     * Gets the API version received from the connected head unit.
     *
     * @return The API version of the connected head unit, if received.
     */
    public ApiVersion getAPIVersion() {
        return this.apiVersion;
    }

    /**
     * Returns the zone controller.
     *
     * @return The zone controller.
     */
    public ZoneStateController getAudioController() {
        return this.audioController;
    }

    /**
     * Last AUX_GAIN packet that differed from its predecessor; null before one arrives and after
     * Closed.
     */
    public AuxGain getAuxGain() {
        return auxGain;
    }

    public HeadUnitConnection2 getConnection() {
        return connection;
    }


    /**
     * Returns "WiFi" or "BT" depending on the runtime type of the current connection, and an empty
     * string when there is none. The value is used as the connection type in analytics events.
     */
    public String getConnectionTypeForFirebaseEvent() {
        String connectionType = "";
        HeadUnitConnection2 connection = this.getConnection();
        if (connection instanceof WifiConnection) {
            connectionType = "WiFi";
        } else if (connection instanceof FusionBluetoothConnection) {
            connectionType = "BT";
        }

        return connectionType;
    }

    public Context getContext() {
        return this.context;
    }

    public String getCurrentHeadUnitName() {
        return currentHeadUnitName;
    }

    public DvdStatus getDvdController() {
        return dvdController;
    }

    public DspFileTransfer getFileReceiveController() {
        return fileReceiveController;
    }

    public TransferController getFileSendController() {
        return fileSendController;
    }

    public int getFwUpdateStatus() {
        return fwUpdateStatus;
    }

    public HeadUnitVersionPacket getHeadUnitSoftwareInfo() {
        return headUnitSoftwareInfo;
    }

    public String getLastHeadUnitName() {
        return lastHeadUnitName;
    }

    /**
     * Falls back to the "mac_address" preference, with an empty string as default, the first time
     * it is called, so it returns non-null as long as preferences have not been cleared by
     * shutDown.
     */
    public String getLastMacAddress() {
        if (this.lastMacAddress == null) {
            this.lastMacAddress = this.preferences.getString("mac_address", "");
        }
        return this.lastMacAddress;
    }

    /**
     * Creates a default mode, disabled with source id -1, when no MARINE_SCAN_MODE packet has
     * arrived. That default becomes the cached value, so a first packet that is also disabled with
     * source -1 is treated as unchanged and not broadcast.
     */
    public MarineScanMode getMarineScanMode() {
        if (this.marineScanMode == null) {
            this.marineScanMode = new MarineScanMode();
            this.marineScanMode.setEnabled(false);
            this.marineScanMode.setSourceID(-1);
        }
        return this.marineScanMode;

    }

    public MarineSquelch getMarineSquelch() {
        return this.marineSquelch;
    }

    public MarineTuner getMarineTuner() {
        return this.marineTuner;
    }

    public MediaStateTracker getMediaController() {
        return this.mediaController;
    }

    public MenuController getMenuController() {
        return this.menuController;
    }

    public MultiroomConfig getMultiroom() {
        return multiroom;
    }

    public PowerStateMessage getPowerState() {
        return this.powerState;
    }

    /**
     * Returns the 1-based index of the current frequency or channel in the saved presets for that
     * source, or 0 when the source is not AM, FM or VHF, or when the value is not a preset.
     */
    public int getPresetsPosition() {

        SourceType currentSourceType = sourceController.getCurrentSourceType();

        if (currentSourceType != SourceType.AM && currentSourceType != SourceType.FM
                && currentSourceType != SourceType.VHF) {
            return 0;
        }

        // VHF uses the marine tuner channel and AM and FM use the tuner frequency; a missing cache
        // counts as 0, which matches only a preset stored as 0.
        long currentFrequency;
        if (currentSourceType == SourceType.VHF) {
            currentFrequency = (this.marineTuner != null) ? this.marineTuner.getChannel() : 0;
        } else {
            currentFrequency = (this.tuner != null) ? this.tuner.getFrequency() : 0;

        }

        List<Long> sourcePresets = settingsController.getPresets(currentSourceType);
        // The primitive long is boxed to Long, so indexOf compares by value; with presets [87500,
        // 98100] and a frequency of 98100 it finds index 1, and the method returns 2.
        int position = sourcePresets.indexOf(currentFrequency);

        if (position != -1) {
            return position + 1;
        }

        return 0;
    }

    public RdsData getRdsData() {
        return rdsData;
    }

    public SystemInfo getServerInfoCollection() {
        return serverInfoCollection;
    }

    public SystemCapabilities getServerSystemCapabilities() {
        return this.serverSystemCapabilities;
    }

    /**
     * Get the manager handling settings.
     *
     * @return Manager.
     */
    public SettingsManager getSettingsController() {
        return settingsController;
    }

    public Boolean getShouldShowLostConnectionDialog() {
        return shouldShowLostConnectionDialog;
    }

    public SiriusPacketHandler getSiriusController() {
        return siriusController;
    }

    public SourceManager getSourceController() {
        return sourceController;
    }

    public TunerStatus getTuner() {
        return tuner;
    }

    /**
     * Replaces the cached scan mode and broadcasts message 24 when the enabled flag or source id
     * changes; comparison starts from the default built by getMarineScanMode if that getter ran
     * first.
     */
    public void handlePacketMarineScanMode(MarineScanMode packet) {
        if (packet == null) {
            return;
        }

        boolean idChanged = (marineScanMode == null ||
                marineScanMode.getEnabled() != packet.getEnabled() ||
                marineScanMode.getSourceID() != packet.getSourceID());

        if (idChanged) {
            marineScanMode = packet;
            this.broadcastMessage(24, packet);
        }
    }

    /**
     * Caches the squelch packet and broadcasts message 23 when the minimum level or source id
     * changes.
     */
    public void handlePacketMarineSquelch(MarineSquelch packet) {
        if (packet == null) {
            return;
        }

        boolean idChanged = (marineSquelch == null ||
                marineSquelch.getMinimumLevel() != packet.getMinimumLevel() ||
                marineSquelch.getSourceID() != packet.getSourceID());

        if (idChanged) {
            marineSquelch = packet;
            broadcastMessage(23, packet);
        }
    }

    /**
     * True only for a Wi-Fi connection when both the reported software part number (through
     * hasOtaCapability) and the discovered head unit's part number are in the known list. A
     * Bluetooth connection always yields false.
     */
    public boolean hasApolloStandbyMode() {
        if (this.hasOtaCapability() && this.getConnection() instanceof WifiConnection) {
            HeadUnit headUnit = ((WifiConnection) this.getConnection()).getHeadUnit();
            if (headUnit != null && headUnit.getPartNumber() != null) {
                return isKnownApolloPartNumber(headUnit.getPartNumber());
            }
        }
        return false;
    }

    /**
     * Checks by exact string match against the persisted list of addresses that connected before.
     */
    public boolean hasDeviceConnectedBefore(String deviceAddress) {
        return btConnections.contains(deviceAddress);
    }

    /**
     * False until a FAPI_SYSTEM_CAPABILITIES packet has arrived, and again after Closed.
     */
    public boolean hasDsp() {
        return this.serverSystemCapabilities != null &&
                this.serverSystemCapabilities.hasDsp();
    }

    /**
     * Based on the part number from the last HEAD_UNIT_PART_NUMBER packet; false when none has
     * arrived since the last Closed.
     */
    public boolean hasOtaCapability() {
        HeadUnitVersionPacket headUnitVersionPacket = this.getHeadUnitSoftwareInfo();
        if (headUnitVersionPacket != null) {
            String partNumber = headUnitVersionPacket.getPartNumber();
            if (partNumber != null) {
                return isKnownApolloPartNumber(partNumber);
            }
        }

        return false;
    }

    /**
     * False when there is no connection, so callers cannot tell "never connected" apart from
     * "open" using this alone.
     */
    public boolean isConnectionClosed() {
        return this.connection != null && this.connection.isClosed();
    }

    public boolean isMultiroomEnabled() {
        return multiroomEnabled;
    }

    /**
     * Translates Bluetooth adapter state-change intents into messages 26 (off), 27 (turning off),
     * 28 (on) and 29 (turning on). Other actions and other states broadcast nothing.
     */
    public void onBroadcastReceived(Intent intent) {
        this.appLock();

        String action = intent.getAction();

        if (action == null) {
            return;
        }

        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // ERROR is the default when the extra is missing, and it falls into the default
            // branch.
            final int state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    broadcastMessage(26, null);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    broadcastMessage(27, null);
                    break;
                case BluetoothAdapter.STATE_ON:
                    broadcastMessage(28, null);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    broadcastMessage(29, null);
                    break;
                default:
                    break;
            }
        }
        this.app_unlock();
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        this.appLock();
        if (state == ConnectionState.Opening) {
            broadcastMessage(1, null);
        } else if (state == ConnectionState.Open) {
            // Opening broadcasts 1. Open broadcasts 2, enables reconnecting and starts
            // ConnectionTask with mode 0 on a fresh single-thread executor, so that work does not
            // run while this callback holds the lock.
            this.shouldShowLostConnectionDialog = true;
            broadcastMessage(2,
                    null);
            ControllerHolder.setShouldReconnect(true);
            Executors.newSingleThreadExecutor().execute(new ConnectionTask(this, 0));
        } else if (state == ConnectionState.Closed) {

            // On Closed, every cached value from the head unit is dropped so the next connection
            // starts from scratch and its first packets are broadcast again. The source and
            // settings controllers and the stored DSP settings are reset as well. Message 3 goes
            // out last, after all cached state has been cleared.
            currentHeadUnitName = null;
            multiroomEnabled = false;
            tuner = null;
            auxGain = null;
            marineTuner = null;
            powerState = null;
            if (this.sourceController != null) {
                this.sourceController.reset();

            }
            if (this.settingsController != null) {
                this.settingsController.clear();
            }
            serverSystemCapabilities = null;
            this.headUnitSoftwareInfo = null;
            this.multiroom = null;
            this.rdsData = null;
            this.setDspRequestStatus(false);
            DspSettingsRepository.clearDspSettingsNonSuspend(FusionLinkApplication.getContext());
            this.serverInfoCollection = null;
            fwUpdateStatusPacket = null;
            broadcastMessage(3, null);
        }
        this.app_unlock();
    }

    @Override
    public void onConnectionTimeout() {
        if ((connection != null) && (connection.isOpen())) {
            String who = "MainControler -- doWatchDogTimeout";
            close(who);
        }
    }

    /**
     * Called with units found during discovery; broadcasts message 6 under the shared lock.
     */
    public void onHeadUnitFound(HeadUnit unit) {
        this.appLock();
        broadcastMessage(6, unit);
        this.app_unlock();
    }

    public void onInvalidDataReceived() {
    }

    /**
     * Main packet dispatch: a null packet is ignored before the lock is taken. Any Exception from
     * a handler or a failed cast is logged and swallowed, so app_unlock below still runs and one
     * bad packet does not stop later ones.
     */
    @Override
    public void onPacketReceived(Packet packet) {
        boolean changed = false;

        if (packet == null) {
            return;
        }
        Timber.i("%s \n", packet.toString());
        this.appLock();
        try {
            switch (packet.getType()) {
                case API_VERSION: {
                    // A new API_VERSION packet clears any firmware update status. The version is
                    // stored and the menu lock id is requested only while no lock id has been set,
                    // so later API_VERSION packets leave the stored version unchanged.
                    this.fwUpdateStatus = 0;
                    ApiVersion api = (ApiVersion) packet;
                    if (this.menuController != null && !this.menuController.isLockIdSet()) {
                        this.apiVersion = api;
                        this.menuController.getLockId();
                    }
                    break;
                }
                case SOURCE: {
                    Source source = (Source) packet;
                    sourceController.handlePacketSource(source, this.getMediaController());
                    break;
                }
                case SOURCE_COUNT: {
                    sourceController.handlePacketSourceCount((SourceCount) packet);
                    break;
                }
                case MEDIA: {
                    this.mediaController.handlePacketMedia((MediaInfo) packet);
                    break;
                }
                case MEDIA_COVER_ART: {
                    this.mediaController.handlePacketMediaCoverArt((CoverArt) packet);

                    break;
                }
                case MEDIA_TRACK_NAME:
                case MEDIA_ARTIST_NAME:
                case MEDIA_ALBUM_NAME: {
                    this.mediaController.handlePacketMediaName((MediaInfoPacket) packet);
                    break;
                }
                case MEDIA_TRACK_POS: {
                    this.mediaController.handlePacketMediaTrackPosition((MediaTrackPositionPacket) packet);
                    break;
                }
                case TUNER: {
                    this.handleTunerState((TunerStatus) packet);
                    break;
                }
                case MARINE_TUNER: {
                    // Caches the marine tuner and broadcasts message 22 when the source id,
                    // channel or signal strength changes, or when getName returns a different
                    // object; names are compared by reference here, not with equals.
                    MarineTuner newMarineTuner = (MarineTuner) packet;
                    boolean statusChanged = (marineTuner == null ||
                            marineTuner.getSourceID() != newMarineTuner.getSourceID() ||
                            marineTuner.getChannel() != newMarineTuner.getChannel() ||
                            marineTuner.getSignalStrength() != newMarineTuner.getSignalStrength() ||
                            marineTuner.getName() != newMarineTuner.getName());

                    if (statusChanged) {
                        this.marineTuner = newMarineTuner;
                    }

                    if (statusChanged) {
                        broadcastMessage(22, newMarineTuner);
                    }
                    break;
                }
                case MARINE_SQUELCH: {
                    this.handlePacketMarineSquelch((MarineSquelch) packet);
                    break;
                }
                case MARINE_SCAN_MODE: {
                    this.handlePacketMarineScanMode((MarineScanMode) packet);
                    break;
                }
                case MENU_ACTION: {
                    this.menuController.handlePacketMenuAction((MenuAction) packet);
                    break;
                }
                case MENU_COUNT: {
                    this.menuController.handlePacketMenuCount((MenuCount) packet);
                    break;
                }
                case MENU_ITEM: {
                    this.menuController.handlePacketMenuItem((MenuItem) packet);
                    break;
                }
                case MENU_LOCK_ID: {
                    this.menuController.handlePacketMenuLockID((MenuLockId) packet);
                    break;
                }
                case AUX_GAIN: {
                    // Caches the aux gain and broadcasts message 21 when the gain or source id
                    // changes.
                    AuxGain newAuxGain = (AuxGain) packet;
                    boolean statusChanged = (auxGain == null ||
                            auxGain.getGain() != newAuxGain.getGain() ||
                            auxGain.getSourceID() != newAuxGain.getSourceID());

                    if (statusChanged) {
                        auxGain = newAuxGain;
                    }

                    if (statusChanged) {
                        broadcastMessage(21, newAuxGain);
                    }
                    break;
                }
                case SETTING: {
                    this.settingsController.handlePacketSetting((IdValueRecord) packet);
                    break;
                }
                case SETTINGS: {
                    this.settingsController.handlePacketSettings((SettingsList) packet);
                    break;
                }
                case UPDATE_FW_RESULT: {
                    handleFwUpdateStatus((UpdateFwResultPacket) packet);
                    break;
                }
                case MUTE: {
                    this.audioController.handlePacketMute((MutePacket) packet);
                    break;
                }
                case BALANCE: {
                    this.audioController.handlePacketBalance((Balance) packet);
                    break;
                }
                case LOW_PASS_FILTER: {
                    this.audioController.handleLowPassFilter((ZoneFilterMessage) packet);
                    break;
                }
                case SUBLEVELS: {
                    this.audioController.handlePacketSubLevels((ZoneSubLevels) packet);
                    break;
                }
                case EQ: {
                    this.audioController.handlePacketEqualizer((EqSettings) packet);
                    break;
                }
                case VOLUME_LIMITS: {
                    this.audioController.handlePacketVolumeLimits((VolumeLimitsPacket) packet);
                    break;
                }
                case VOLUMES: {
                    this.audioController.handlePacketVolumes((VolumesPacket) packet);
                    break;
                }
                case CAPABILITIES: {
                    this.audioController.handleZoneCapabilities((CapabilitiesPacket) packet);
                    break;
                }
                case LINE_LEVEL_CONTROL: {
                    this.audioController.handleLineLevelControl((LineLevelControlPacket) packet);
                    break;
                }
                case POWER_STATE: {
                    this.handlePowerState((PowerStateMessage) packet);
                    break;
                }
                case DEVICE_NAME: {
                    // A null name is ignored. A new non-null name updates both the current and
                    // last names and broadcasts message 8; the same name again broadcasts nothing.
                    DeviceNamePacket name = (DeviceNamePacket) packet;
                    changed = false;
                    if (name.getName() != null) {
                        if ((currentHeadUnitName == null) || (!currentHeadUnitName.equals(name.getName()))) {
                            currentHeadUnitName = name.getName();
                            this.lastHeadUnitName = name.getName();
                            changed = true;
                        }
                    }
                    if (changed) {
                        broadcastMessage(8,
                                name);
                    }

                    break;
                }
                case SIRIUS: {
                    this.siriusController.handlePacketSirius((SiriusStatusPacket) packet);
                    break;
                }
                case SIRIUS_PRESET_EVENT: {
                    this.siriusController.handlePacketSiriusPresetEvent((SiriusPresetEventMessage) packet);
                    break;
                }
                case SIRIUS_CHANNEL: {
                    this.siriusController.handlePacketSiriusChanel((SiriusChannel) packet);
                    break;
                }
                case SIRIUS_TITLE: {
                    this.siriusController.handlePacketSiriusTitle((SiriusTitle) packet);
                    break;
                }
                case SIRIUS_ARTIST: {
                    this.siriusController.handlePacketSiriusArtist((SiriusArtistPacket) packet);
                    break;
                }
                case SIRIUS_CONTENT_INFO: {
                    this.siriusController.handlePacketSiriusContentInfo((SiriusContentInfo) packet);
                    break;
                }
                case SIRIUS_CATEGORY: {
                    this.siriusController.handlePacketSiriusCategory((SiriusCategory) packet);
                    break;
                }
                case SIRIUS_SIGNAL: {
                    this.siriusController.handlePacketSiriusSignal((SiriusSignal) packet);
                    break;
                }
                case SIRIUS_PARENTAL_REQUEST: {
                    this.siriusController.handlePacketSiriusParentalRequest((ParentalRequestPacket) packet);
                    break;
                }
                case SIRIUS_PRESETS: {
                    this.siriusController.handleSiriusPresets((SiriusPresets) packet);
                    break;
                }
                case ZONE_NAME: {
                    this.audioController.handlePacketZoneName((ZoneName) packet);
                    break;
                }
                case DVD_STATE: {
                    this.dvdController.handlePacketDvdState((DiskPlayStatePacket) packet);
                    break;
                }
                case DVD_TRACK: {
                    this.dvdController.handlePacketDvdTrack((DvdTrackPacket) packet);
                    break;
                }
                case DVD_TRACK_POSITION: {
                    this.dvdController.handlePacketDvdTrackPosition((DvdTrackPositionPacket) packet);
                    break;
                }
                case DVD_TRACK_NAME: {
                    this.dvdController.handleDvdTrackName((DvdTrackNamePacket) packet);
                    break;
                }
                case DVD_ARTIST_NAME:
                    this.dvdController.handleDvdArtistName((DvdArtistName) packet);
                    break;
                case MEDIA_LOADING_PROGRESS: {
                    this.mediaController.handlePacketMediaLoadingProgress((MediaLoadingProgressPacket) packet);
                    break;
                }
                case MEDIA_USER_NOTIFICATION: {
                    this.mediaController.handleMediaUserNotification((MediaUserNotificationPacket) packet, this.context);
                    break;
                }
                case HEAD_UNIT_PART_NUMBER: {

                    HeadUnitVersionPacket packet2 = (HeadUnitVersionPacket) packet;

                    // Records the part number as a boolean key set to true in the default shared
                    // preferences; apply writes asynchronously, unlike the commit calls used for
                    // the controller's own preferences file.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(packet2.getPartNumber(), true);
                    editor.apply();

                    // Save the smallest HU version for this part number
                    UpdateCheckWorker.persistSmallestVersionForPartNumber(
                            packet2.getPartNumber(), packet2.getVersionNumberString());

                    // Stored last, after the preference writes; hasOtaCapability reads this
                    // packet's part number.
                    this.headUnitSoftwareInfo = packet2;
                    break;
                }
                case MULTIROOM: {
                    // Every MULTIROOM packet logs an enabled or disabled analytics event and
                    // broadcasts message 35, even when the value has not changed.
                    MultiroomConfig multiroomConfig = (MultiroomConfig) packet;

                    this.multiroomEnabled = multiroomConfig.isEnabled();

                    if (this.multiroomEnabled) {
                        AnalyticsLogger.logMultiRoomEnabled(FusionLinkApplication.getContext());
                    } else {
                        AnalyticsLogger.logMultiRoomDisabled(FusionLinkApplication.getContext());
                    }

                    this.multiroom = multiroomConfig;

                    broadcastMessage(35, multiroomConfig);
                    break;
                }
                case MULTIROOM_SDP_STATUS: {
                    MultiroomSdpStatusPacket statusPacket = (MultiroomSdpStatusPacket) packet;
                    break;
                }
                case MULTIROOM_DEVICE_COUNT: {
                    // Device count and device record packets are passed straight through as
                    // messages 36 and 37 without caching.
                    MultiroomDeviceCountPacket countPacket = (MultiroomDeviceCountPacket) packet;
                    broadcastMessage(36, countPacket);
                    break;
                }
                case MULTIROOM_DEVICE_RECORD: {
                    broadcastMessage(37, (MultiroomDeviceRecordPacket) packet);
                    break;
                }
                case LOUD:
                    this.audioController.handlePacketLoud((LoudMessage) packet);
                    break;
                case RECEIVED_FILE_COUNT:
                    this.fileReceiveController.handlePacketReceiveCount((ReceivedFileCount) packet);
                    break;
                case RECEIVED_FILE_TRANSFER:
                    this.fileReceiveController.handleReceivingFileTransferPacket((ReceivedFileTransfer) packet);
                    break;
                case FAPI_SYSTEM_CAPABILITIES: {
                    // Replaces the capabilities and broadcasts message 39 every time; hasDsp and
                    // shouldRequestDsp read this field.
                    this.serverSystemCapabilities = (SystemCapabilities) packet;
                    broadcastMessage(39, this.serverSystemCapabilities);
                    break;
                }
                case SIRIUS_REPLAY_INDICATOR:
                    this.siriusController.handleReplayIndicators((SiriusReplayIndicators) packet);
                    break;
                case SIRIUS_TUNEMIX_CHANGED:
                    this.siriusController.handleSiriusTuneMixChanged((SiriusTuneMixChanged) packet);
                    break;
                case SIRIUS_TUNEMIX:
                    this.siriusController.handleTuneMix((SiriusTuneMixPacket) packet);
                    break;
                case SIRIUS_ARTIST_SONG_INFO:
                    this.siriusController.handleSiriusArtistSongInfo((SiriusArtistSongInfo) packet);
                    break;
                case SIRIUS_ARTIST_SONG_EVENT:
                    this.siriusController.handleSiriusArtistSongEvent((SiriusArtistSongEvent) packet);
                    break;
                case SIRIUS_ARTIST_SONG_ALERT:
                    this.siriusController.handleSiriusArtistSongAlert((SiriusArtistSongAlert) packet);
                    break;
                case SIRIUS_TEAM_INFO:
                    this.siriusController.handleSiriusTeamInfo((SiriusTeamInfo) packet);
                    break;
                case SIRIUS_TEAM_EVENT:
                    this.siriusController.handleSiriusTeamEvent((SiriusTeamEvent) packet);
                    break;
                case SIRIUS_SPORT_ALERT:
                    this.siriusController.handleSiriusSportAlert((SportAlert) packet);
                    break;
                case RDS_DATA:
                    this.handleRdsData((RdsData) packet);
                    break;
                case FAPI_SERVER_INFO:
                    // Server info packets are merged into one SystemInfo, created on first use, so
                    // several FAPI_SERVER_INFO packets build up one collection; message 41 carries
                    // the whole collection after each merge.
                    FapiServerInfo serverInfo = (FapiServerInfo) packet;
                    if (this.serverInfoCollection == null) {
                        this.serverInfoCollection = new SystemInfo();
                    }

                    SystemInfo.decode(this.serverInfoCollection, serverInfo);
                    broadcastMessage(41, this.serverInfoCollection);
                    break;
                case FAPI_SOURCE_NAME:
                    this.sourceController.handlePacketSourceName((SourceName) packet);
                    break;
                case FAPI_FILE_TRANSFER_CONFIGURATION:
                    this.fileSendController.updateSettings((FileTransferConfiguration) packet);
                    break;
                case FAPI_REMOTE_UPGRADE_STATUS:
                    // Passed on as message 43 without being cached.
                    RemoteUpgradeStatus status = (RemoteUpgradeStatus) packet;
                    broadcastMessage(43, status);
                    break;
                case FAPI_EXT_AMP_GAIN:
                    this.audioController.handleZoneExternalAmpGain((ExternalAmpGain) packet);
                    break;
                case FAPI_INT_AMP_GAIN:
                    this.audioController.handleZoneInternalAmpGain((InternalAmpGain) packet);
                    break;
                case FAPI_MONO:
                    this.audioController.handleMono((MonoSetting) packet);
                    break;
                case FAPI_ZONE_CAPABILITIES_EXTENDED:
                    this.audioController.handleZoneCapabilitiesExtended((ZoneCapabilitiesExtended) packet);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }

        this.app_unlock();
    }

    /**
     * Broadcasts message 4 only; it does not reconnect by itself.
     */
    public void onWifiConnectionAvailable(Network network) {
        broadcastMessage(4, null);
    }

    /**
     * Broadcasts message 5 and closes the link only when it is a Wi-Fi connection; a Bluetooth
     * connection is left open.
     */
    public void onWifiConnectionLoosingOrLost(Network network) {
        broadcastMessage(5, null);
        if (connection instanceof WifiConnection) {
            Timber.i("Wifi is disconnected close Connection ?");
            String who = " MainController _broadcastReceiver CONNECTIVITY_ACTION";
            this.close(who);
        }
    }

    /**
     * Pauses instead of closing: the A2DP service binding is dropped, discovery is paused and the
     * connection object is kept so resumeConnections can reconnect or refresh it.
     */
    public void pauseConnections() {
        FusionLinkApplication.getInstance().destroyBluetoothA2dpServiceConnection();
        if (discoveryThread != null) {
            discoveryThread.pause();
        }
        if (connection != null) {
            String who = "CLOSE from MainControler who ? pauseConnections";
            Timber.i(who);
            connection.pause();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one; ConnectionTask with mode 1 runs there after 1500 ms.
     */
    public void processPairedDevices() {
        Handler handler = new Handler();
        handler.postDelayed(new ConnectionTask(this, 1), 1500);
    }

    /**
     * Delegates to the connection, passing this controller; does nothing without a connection.
     */
    public void recordConnectionSuccess() {
        HeadUnitConnection2 headUnitConnection = this.connection;
        if (headUnitConnection == null) {
            return;
        }

        headUnitConnection.recordConnectionSuccess(this);
    }

    public void removeMessageHandler(Handler handler) {
        messageHandlers.remove(handler);
    }

    public void resetFwUpdateStatus() {
        this.fwUpdateStatus = 0;
    }

    /**
     * Recreates the A2DP binding only when a proxy already exists, restarts discovery, and then
     * either reconnects a closed link or requests full state from an open one.
     */
    public void resumeConnections() {
        if (FusionLinkApplication.getInstance().getBluetoothA2dpProxy() != null) {
            FusionLinkApplication.getInstance().createBluetoothA2dpServiceConnection();
        }
        if (discoveryThread != null) {
            discoveryThread.start();
        }

        if (connection != null) {
            if (connection.isClosed()) {
                connection.reconnect();
            } else {
                connection.getState();
            }
        }
    }

    /**
     * The status is set to 1 before sending, even when no connection exists and nothing is sent;
     * an API_VERSION packet or resetFwUpdateStatus sets it back to 0.
     */
    public void sendDABUpdateDeviceCommand() {
        this.fwUpdateStatus = 1;
        if (connection != null) {
            connection.sendDABUpdateCommand();
        }
    }

    /**
     * Runs ConnectionTask with mode 2 on a new thread and starts the discovery thread; nothing
     * happens after shutDown has nulled the discovery thread.
     */
    public void sendDiscoveryRequest() {
        if (this.discoveryThread != null) {

            Thread t;

            t = new Thread(new ConnectionTask(this,
                    2));

            t.start();


            discoveryThread.start();
        }
    }

    public void sendERXUpdateDeviceCommand() {
        this.fwUpdateStatus = 1;
        if (connection != null) {
            connection.sendERXUpdateCommand();
        }
    }

    public void sendFactoryResetCommand() {
        if (connection != null) {
            connection.sendFactoryResetCommand();
        }
    }

    public void sendFirmwareUpdateCommand() {
        this.fwUpdateStatus = 1;
        if (connection != null) {
            connection.sendFirmwareUpdateCommand();
        }
    }

    public void sendNRXUpdateDeviceCommand() {
        this.fwUpdateStatus = 1;
        if (connection != null) {
            connection.sendNRXUpdateCommand();
        }
    }

    /**
     * Sends a rename only when the name is non-empty, a connection exists and the name differs
     * from the one the head unit last reported; the cached name changes only when a DEVICE_NAME
     * packet confirms it.
     */
    public void setDeviceName(String name) {
        if (TextUtils.isEmpty(name)) {
            Timber.d("setDeviceName name is invalid empty or null");
            return;
        }
        if (connection != null) {
            if (TextUtils.isEmpty(currentHeadUnitName) || !currentHeadUnitName.equals(name)) {
                connection.setDeviceName(name);
            }
        }
    }

    public void setDspRequestStatus(boolean flag) {
        dspRequestStatus = flag;
    }

    public void setHeaderPlayState(PlaybackCommand cmd) {
        broadcastMessage(25, cmd);
    }

    /**
     * Synchronized and written with commit, so the preference is on disk before the connect
     * overloads start connecting.
     */
    public synchronized void setLastMacAddress(String macAddress) {
        this.lastMacAddress = macAddress;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mac_address", lastMacAddress);
        editor.commit();
    }

    /**
     * Applies scan mode to whatever source is current in the source controller at call time.
     */
    public void setMarineScanMode(boolean enabled) {
        if (connection != null) {
            int sourceId = this.sourceController.getCurrentSourceID();
            connection.setMarineTunerScanMode(sourceId, enabled);
        }
    }

    /**
     * Only the ON and OFF values of SwitchState are sent; any other int is logged and dropped.
     */
    public void setPowerState(int powerState) {
        if ((powerState == SwitchState.ON.value())
                || (powerState == SwitchState.OFF.value())) {
            if (connection != null) {
                connection.setPowerState(powerState);
            }
        } else {
            Timber.d("setPowerState value is invalid empty or null");
        }
    }

    public void setShouldShowLostConnectionDialog(Boolean value) {
        shouldShowLostConnectionDialog = value;
    }

    /**
     * True when the head unit reports a DSP and no request has been recorded since the last
     * Closed.
     */
    public boolean shouldRequestDsp() {
        return !this.dspRequestStatus && this.hasDsp();
    }

    /**
     * Pauses discovery, clears handlers and closes the link before nulling the fields. After this,
     * appLock, app_unlock and broadcastMessage do nothing because of their null checks, while
     * methods such as getPresetsPosition or pauseConnections dereference cleared fields.
     */
    public void shutDown() {
        discoveryThread.pause();
        clearMessageHandlers();
        close(" shutDown command");

        context = null;
        discoveryThread = null;
        connection = null;
        bluetoothAdapter = null;
        messageHandlers = null;
        audioController = null;
        mediaController = null;
        dvdController = null;
        menuController = null;
        sourceController = null;
        siriusController = null;
        settingsController = null;
        preferences = null;
        currentHeadUnitName = null;
        fileSendController = null;
        fileReceiveController = null;
        serverSystemCapabilities = null;
        tuner = null;
        auxGain = null;
        marineTuner = null;
        marineSquelch = null;
        marineScanMode = null;
        powerState = null;
        lastMacAddress = null;
        btConnections.clear();
        btConnections = null;
        connectionLock = null;
        multiroom = null;
        headUnitSoftwareInfo = null;
        rdsData = null;
        setDspRequestStatus(false);
        serverInfoCollection = null;
    }

    /**
     * Adds an address only once and saves the whole list each time it grows; synchronized on this
     * instance like the other synchronized methods here.
     */
    public synchronized void updateBtConnectionSuccess(String macAddress) {
        if (!hasDeviceConnectedBefore(macAddress)) {
            btConnections.add(macAddress);
            saveBtConnections();
        }
    }

    /**
     * Bluetooth counterpart of connect(HeadUnit): listeners are registered first, then the device
     * address is persisted as the last MAC, then the connection is opened with the adapter fetched
     * in the constructor.
     */
    public synchronized void connect(BluetoothDevice device) {
        Timber.i("connect BluetoothDevice");
        connection = new FusionBluetoothConnection();
        connection.setOnConnectionStateChanged(this);
        connection.setOnPacketReceivedListener(this);
        connection.setOnConnectionTimeout(this);

        this.setLastMacAddress(device.getAddress());

        FusionBluetoothConnection fusionBluetoothConnection = (FusionBluetoothConnection) connection;
        fusionBluetoothConnection.connect(device, bluetoothAdapter);
    }

}
