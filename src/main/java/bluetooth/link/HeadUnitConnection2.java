/*
 * Drives one link to a head unit by encoding each command as a 16-bit message id plus fixed-width
 * fields and handing the bytes to the transport. Incoming bytes go from onRawDataReceived into the
 * PacketParser, from its onDataPacketParsed callback into the PacketRouter, and arrive decoded in
 * onPacketParsed. A volatile state moves Closed, Opening, Open, and the first decoded packet while
 * Opening makes it Open. Any incoming chunk, frame or checksum error resets the WatchDog.
 * initObjects must run before data arrives, because the parsers and watchdog it creates are used
 * without null checks.
 */
package bluetooth.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import analytics.AnalyticsLogger;
import app.controller.ControllerHolder;
import app.controller.MainController;
import fusion.link.remote.ui.FusionLinkApplication;
import timber.log.Timber;
import app.protocol.LowPassFrequency;
import app.protocol.MediaCommand;
import app.protocol.MediaControl;
import app.protocol.MenuCommand;
import app.protocol.MultiroomConfig;
import app.protocol.Packet;
import app.protocol.PacketType;
import app.protocol.ParentalResponseType;
import app.protocol.PowerStateMessage;
import app.protocol.RemoteButton;
import app.protocol.RemoteCommand;
import app.protocol.SettingId;
import app.protocol.SwitchState;
import app.protocol.TuneCommand;
import app.protocol.TunerCommand;

public class HeadUnitConnection2 implements BluetoothConnectionListenerHolder.RawDataListener, PacketParser.OnPacketParsedListener, PacketRouter.PacketListener, WatchDog.TimeoutListener {
    /**
     * Static, so one value is shared by every instance; onPacketParsed reads it to decide whether
     * a power-off packet closes the link.
     */
    private static ConnectionType connectionType;
    /**
     * Set in initObjects only when an application context exists; onPacketParsed reads the stored
     * head unit model from it.
     */
    SharedPreferences preferences;
    /**
     * Every send method checks this for null; with no transport the packet is dropped and the
     * state is forced to Closed instead of being queued.
     */
    protected BluetoothConnectionListenerHolder transport;
    private ConnectionStateListener connectionStateListener;
    private PacketRouter dataPacketParser;
    private PacketReceivedListener packetListener;
    private PacketParser rawDataParser;
    /**
     * Volatile so the isOpen, isClosed and isOpening checks, which do not lock, see writes made
     * inside the synchronized setState.
     */
    protected volatile ConnectionState state = ConnectionState.Closed;
    private ConnectionTimeoutListener timeoutListener;
    /**
     * Created in initObjects with this object as its timeout listener; resetTimer dereferences it
     * directly, so it must exist before any data is received.
     */
    protected WatchDog watchdog;

    /**
     * A connection starts Closed; onPacketParsed promotes Opening to Open when the first decoded
     * packet arrives.
     */
    public enum ConnectionState {
        Closed,
        Opening,
        Open
    }

    public static ConnectionType getConnectionType() {
        return connectionType;
    }

    public static void setConnectionType(ConnectionType newConnectionType) {
        connectionType = newConnectionType;
    }

    static {
        // Until a caller sets a type, the Wifi-only branch in onPacketParsed is never taken.
        connectionType = ConnectionType.Unknown;
    }

    /**
     * Sends only when multiroom is currently enabled and a stored config exists, reusing its four
     * address octets with an empty group name and the disable flag.
     */
    public void disableMultiroom() {
        if (ControllerHolder.getMainControllerInstance().isMultiroomEnabled()) {
            MultiroomConfig config = ControllerHolder.getMainControllerInstance().getMultiroom();
            if (config != null) {
                sendMultiroomCommand(false, config.getIp1(), config.getIp2(), config.getIp3(), config.getIp4(), "");
            }
        }
    }

    /**
     * Synchronized with setState, so a timeout cannot interleave with a state change on another
     * thread.
     */
    public synchronized void doWatchDogTimeout() {
        Timber.i("doWatchDogTimeout");
        // The registered listener is cast to MainController, so any other implementation would
        // fail here with a ClassCastException; without a listener, only an Open link is closed.
        if (this.timeoutListener != null) {
            ((MainController) this.timeoutListener).onConnectionTimeout();
        } else if (this.state == ConnectionState.Open) {
            close();
        }
    }

    /**
     * Message 36: zone byte then the button code, four bytes in all.
     */
    public void dvdPressIrKey(int zone, RemoteButton button) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(36);
        buffer.addUInt8(zone);
        buffer.addUInt8(button.value());
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Skipped when multiroom is already on, so repeated calls do not resend the enable packet.
     */
    public void enableMultiroom(int ip1, int ip2, int ip3, int ip4, String groupName) {
        if (!ControllerHolder.getMainControllerInstance().isMultiroomEnabled()) {
            sendMultiroomCommand(true, ip1, ip2, ip3, ip4, groupName);
        }
    }

    /**
     * Message 65 carries a single property id byte.
     */
    public void fapiGetServerInfo(int propertyID) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(65);
        buffer.addUInt8(propertyID);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 69: source byte, then 1 for enabled or 0 for disabled.
     */
    public void fapiSetSourceEnabled(int source, boolean isEnabled) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(69);
        buffer.addUInt8(source);
        buffer.addUInt8(isEnabled ? 1 : 0);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void fapiSetSourceMultiroomEnabled(int source, boolean isEnabled) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(56);
        buffer.addUInt8(source);
        buffer.addUInt8(isEnabled ? 1 : 0);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * The length byte sent is one less than the bytes that follow, so the count excludes the
     * terminating byte the name is expected to carry.
     */
    public void fapiSetSourceName(int source, byte[] name, int nameLimit) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(70);
        buffer.addUInt8(source);
        // Names longer than the limit are cut and null-terminated
        if (name.length > nameLimit) {
            byte[] trimmedString = new byte[nameLimit];
            int nameLength = nameLimit - 1;
            System.arraycopy(name, 0, trimmedString, 0, nameLength);
            trimmedString[nameLength] = 0;
            // With nameLimit 16 and a 20-byte name, 15 bytes are copied, byte 15 is set to 0, and
            // the packet carries length 15 followed by 16 bytes.
            buffer.addUInt8(nameLength);
            buffer.addUInt8Array(trimmedString);
        } else {
            // A name within the limit is sent as given, so it must already end with its
            // terminating byte for the length to match.
            buffer.addUInt8(name.length - 1);
            buffer.addUInt8Array(name);
        }
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 10: item id then item type, one byte each.
     */
    public void getMenuCount(int itemID, int itemType) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(10);
        buffer.addUInt8(itemID);
        buffer.addUInt8(itemType);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 11 packs item id, two 32-bit values and an instance byte, eleven bytes of payload
     * after the id.
     */
    public void getMenuItem(int itemID, long lockID, long index, int instance) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(11);
        buffer.addUInt8(itemID);
        buffer.addUInt32(lockID);
        buffer.addUInt32(index);
        buffer.addUInt8(instance);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void getMenuLockID(long lockID) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(12);
        buffer.addUInt32(lockID);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void getMultiroomDeviceRecord(long recordID) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(51);
        buffer.addUInt32(recordID);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 1 has no payload; it is the bare 16-bit id.
     */
    public void getState() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(1);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Each helper is created only when absent, so calling this again keeps the existing watchdog
     * and parsers and only refreshes the preferences.
     */
    protected void initObjects() {
        Context context = FusionLinkApplication.getContext();
        if (context != null) {
            this.preferences = context.getSharedPreferences("FusionLinkPreferences", 0);
        }
        // The watchdog must exist before the first resetTimer call, which every incoming chunk
        // triggers.
        if (this.watchdog == null) {
            this.watchdog = new WatchDog(this);
        }
        // Both parsers report back to this object, which is what ties the raw parse stage to the
        // routing stage.
        if (this.dataPacketParser == null) {
            this.dataPacketParser = new PacketRouter();
            this.dataPacketParser.setOnPacketParsedListener(this);
        }
        if (this.rawDataParser == null) {
            this.rawDataParser = new PacketParser();
            this.rawDataParser.setOnPacketParsedListener(this);
        }
    }

    /**
     * These checks read the volatile state without locking, so the answer may change right after
     * it is returned.
     */
    public boolean isClosed() {
        return this.state == ConnectionState.Closed;
    }

    public boolean isOpen() {
        return this.state == ConnectionState.Open;
    }

    public boolean isOpening() {
        return this.state == ConnectionState.Opening;
    }

    /**
     * A corrupt frame still resets the watchdog, so a link that keeps sending damaged data is not
     * timed out.
     */
    public void onDataPacketChecksumError() {
        resetTimer();
    }

    /**
     * Frames reported by the raw parser are routed here; exceptions from routing are only logged,
     * so one bad frame does not stop later ones.
     */
    public void onDataPacketParsed(byte[] buffer) {
        if (this.state == ConnectionState.Open || this.state == ConnectionState.Opening) {
            Timber.d("onDataPacketParsed");
            resetTimer();
            try {
                this.dataPacketParser.parse(buffer);
            } catch (Exception e) {
                Timber.d(e);
            }
        }
    }

    /**
     * Reached once the router has decoded a packet; any state other than Opening or Open, or a
     * missing packet listener, ends in close at the bottom.
     */
    @Override
    public void onPacketParsed(Packet packet) {
        // The first decoded packet is what completes the handshake and moves the link from Opening
        // to Open.
        if (this.state == ConnectionState.Opening) {
            setState(ConnectionState.Open);
        }
        if (this.state == ConnectionState.Open) {
            if (this.packetListener != null) {
                ((MainController) this.packetListener).onPacketReceived(packet);
                // The packet is forwarded first, so the controller sees a power-off message before
                // the link is closed.
                if (packet != null && packet.getType() == PacketType.POWER_STATE && ((PowerStateMessage) packet).getState() == SwitchState.OFF) {
                    String str = this.preferences.getString("head_unit_model", "unknown");
                    // On Wifi the link stays up after power-off when the stored model is empty or
                    // contains the marker string, or when the controller reports no standby mode;
                    // every other case closes.
                    if (ConnectionType.Wifi.equals(getConnectionType()) && (TextUtils.isEmpty(str) || str.contains("RV-BBT") || !ControllerHolder.getMainControllerInstance().hasApolloStandbyMode())) {
                        return;
                    }
                    Timber.d(" CLOSE from power state ");
                    close();
                }
                return;
            }
        }
        // Reached when the link is Closed, or Open with no packet listener registered.
        Timber.d(" CLOSE from above ");
        close();
    }

    /**
     * Data arriving while Closed is dropped without touching the parser or the watchdog.
     */
    public void onRawDataReceived(byte[] buffer, int length) {
        if (this.state == ConnectionState.Open || this.state == ConnectionState.Opening) {
            Timber.d("onRawDataReceived");
            resetTimer();
            this.rawDataParser.parse(buffer, length);
        }
    }

    public synchronized void pause() {
    }

    public boolean reconnect() {
        synchronized (this) {
        }
        return true;
    }

    public void recordConnectionSuccess(MainController controller) {
    }

    /**
     * Message 57 with a single zero byte.
     */
    public void requestHeadUnitDspSettings() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(57);
        buffer.addUInt8(0);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Called on every raw chunk, parsed frame and checksum error, which keeps the watchdog from
     * firing while bytes keep arriving.
     */
    protected void resetTimer() {
        this.watchdog.reset();
    }

    /**
     * Logs the scan through analytics before sending message 52, which has no payload.
     */
    public void scanMultirooomDevices() {
        AnalyticsLogger.logScanForMultiRoomDevices(FusionLinkApplication.getContext());
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(52);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 254 with no payload.
     */
    public void sendAndroidAck() {
        Timber.d("sendAndroidAck");
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(254);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 16 is shared by several update requests; the byte after it selects which one, 7
     * here, 1, 2 and 11 in the other update senders.
     */
    public void sendDABUpdateCommand() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(16);
        buffer.addUInt8((byte) 7);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendDvdCommand(int zone, MediaCommand command) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(35);
        buffer.addUInt8(zone);
        buffer.addUInt8(command.value());
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendERXUpdateCommand() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(16);
        buffer.addUInt8((byte) 11);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 73: channel group byte, then the gain as a signed byte so negative gains keep their
     * sign.
     */
    public void sendExternalAmpGain(int ouputChannelGroup, int gainValue) {
        Timber.d("sendExternalAmpGain");
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(73);
        buffer.addUInt8(ouputChannelGroup);
        buffer.addInt8(gainValue);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendFactoryResetCommand() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(33);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * The payload length goes out as a 16-bit field ahead of the bytes.
     */
    public void sendFileTransfer(int fileType, byte[] data) {
        Timber.d("sendFileTransfer");
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(53);
        buffer.addUInt8(fileType);
        buffer.addUInt16(data.length);
        buffer.addUInt8Array(data);
        if (this.transport != null) {
            // The only sender in this class that uses writeSync instead of write.
            this.transport.writeSync(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendFirmwareUpdateCommand() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(16);
        buffer.addUInt8((byte) 1);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendInternalAmpGain(int ouputChannelGroup, int gainValue) {
        Timber.d("sendInternalAmpGain");
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(74);
        buffer.addUInt8(ouputChannelGroup);
        buffer.addInt8(gainValue);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendMarineTunerCommand(int zone, TuneCommand command) {
        sendMarineTunerCommand(zone, command, 0);
    }

    public void sendMediaCommand(int outputChannelGroup, MediaControl command) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(3);
        buffer.addUInt8(outputChannelGroup);
        buffer.addUInt8(command.value());
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendMono(int ouputChannelGroup, boolean isMono) {
        Timber.d("sendMono");
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(75);
        buffer.addUInt8(ouputChannelGroup);
        buffer.addUInt8(isMono ? 1 : 0);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 50: flag byte 1 or 0, four address octets, then the group name string.
     */
    public void sendMultiroomCommand(boolean enable, int ip1, int ip2, int ip3, int ip4, String groupName) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(50);
        if (enable) {
            buffer.addUInt8(1);
        } else {
            buffer.addUInt8(0);
        }
        buffer.addUInt8(ip1);
        buffer.addUInt8(ip2);
        buffer.addUInt8(ip3);
        buffer.addUInt8(ip4);
        buffer.addString(groupName);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendNRXUpdateCommand() {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(16);
        buffer.addUInt8((byte) 2);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 40: two bytes, two 32-bit ids, then the channel name and song title strings in that
     * order.
     */
    public void sendSelectSiriusArtist(int channelID, int isCategory, long categoryId, long songId, String channelName, String songTitle) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(40);
        buffer.addUInt8(channelID);
        buffer.addUInt8(isCategory);
        buffer.addUInt32(categoryId);
        buffer.addUInt32(songId);
        buffer.addString(channelName);
        buffer.addString(songTitle);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * The league id takes two bytes while the team id takes one.
     */
    public void sendSelectSiriusTeam(int outputChannelGroup, int leagueId, int teamId) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(39);
        buffer.addUInt8(outputChannelGroup);
        buffer.addUInt16(leagueId);
        buffer.addUInt8(teamId);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 42: three bytes, a 16-bit category, then three 32-bit ids.
     */
    public void sendSiriusArtistSongUserAction(int notificationType, int isCancelled, int channelId, int categoryId, long songId, long art1_servid, long art2_servid) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(42);
        buffer.addUInt8(notificationType);
        buffer.addUInt8(isCancelled);
        buffer.addUInt8(channelId);
        buffer.addUInt16(categoryId);
        buffer.addUInt32(songId);
        buffer.addUInt32(art1_servid);
        buffer.addUInt32(art2_servid);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendSiriusCommand(int outputChannelGroup, RemoteCommand command) {
        sendSiriusCommand(outputChannelGroup, command, 0);
    }

    /**
     * Message 41: three bytes, two 16-bit fields, one byte, then the 32-bit timestamp last.
     */
    public void sendSiriusSportAlertUserAction(int notificationType, int isCancelled, int channelId, int eventId, int team1_id, int team2_id, long timestamp) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(41);
        buffer.addUInt8(notificationType);
        buffer.addUInt8(isCancelled);
        buffer.addUInt8(channelId);
        buffer.addUInt16(eventId);
        buffer.addUInt16(team1_id);
        buffer.addUInt8(team2_id);
        buffer.addUInt32(timestamp);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * The percent byte is appended only when status is 1 or 2; for example status 3 yields just
     * message 64, file type and status.
     */
    public void sendTransferStatus(int fileType, int status, int percent) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(64);
        buffer.addUInt8(fileType);
        buffer.addUInt8(status);
        if (status == 1 || status == 2) {
            buffer.addUInt8(percent);
        }
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void sendTunerCommand(int zone, TunerCommand command) {
        sendTunerCommand(zone, command, 0L);
    }

    /**
     * Message 13 sends the gain as a signed byte after the channel group.
     */
    public void setAuxGain(int outputChannelGroup, int gain) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(13);
        buffer.addUInt8(outputChannelGroup);
        buffer.addInt8(gain);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Balance is sent signed, so left and right offsets around zero keep their sign.
     */
    public void setBalance(int outputChannelGroup, byte balance) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(18);
        buffer.addUInt8(outputChannelGroup);
        buffer.addInt8(balance);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * A null name sends nothing and leaves the state untouched.
     */
    public void setDeviceName(String deviceName) {
        if (deviceName != null) {
            PacketBuilder buffer = new PacketBuilder();
            buffer.addUInt16(29);
            // A 25-character name goes out as its first 19 characters; a name of 20 characters or
            // fewer is sent unchanged.
            if (deviceName.length() > 20) {
                buffer.addString(deviceName.substring(0, 19));
            } else {
                buffer.addString(deviceName);
            }
            if (this.transport != null) {
                this.transport.write(buffer.toArray());
            } else {
                setState(ConnectionState.Closed);
            }
        }
    }

    /**
     * Message 22: channel group, then bass, mid and treble as signed bytes in that order.
     */
    public void setEqualizer(int outputChannelGroup, byte bass, byte mid, byte treble) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(22);
        buffer.addUInt8(outputChannelGroup);
        buffer.addInt8(bass);
        buffer.addInt8(mid);
        buffer.addInt8(treble);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 27 carries the channel group and a mode byte.
     */
    public void setLineLevelControl(int outputChannelGroup, boolean isInputMode) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(27);
        buffer.addUInt8(outputChannelGroup);
        // The byte is inverted from the flag: input mode sends 0 and output mode sends 1.
        if (!isInputMode) {
            buffer.addUInt8((byte) 1);
        } else {
            buffer.addUInt8((byte) 0);
        }
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 54: channel group, then 1 for on or 0 for off.
     */
    public void setLoud(int outputChannelGroup, boolean enabled) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(54);
        buffer.addUInt8(outputChannelGroup);
        if (enabled) {
            buffer.addUInt8(1);
        } else {
            buffer.addUInt8(0);
        }
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * The frequency enum value is written as a signed byte after the channel group.
     */
    public void setLowPassFilter(int outputChannelGroup, LowPassFrequency frequency) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(19);
        buffer.addUInt8(outputChannelGroup);
        buffer.addInt8(frequency.value());
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 8: zone byte, then the boxed flag through addBoolean.
     */
    public void setMarineTunerScanMode(int zone, Boolean enabled) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(8);
        buffer.addUInt8(zone);
        buffer.addBoolean(enabled);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 7: zone then squelch level.
     */
    public void setMarineTunerSquelch(int zone, byte squelch) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(7);
        buffer.addUInt8(zone);
        buffer.addUInt8(squelch);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 9 uses the same item id and 32-bit lock id layout as getMenuItem, followed by the
     * command code and instance.
     */
    public void setMenuAction(int itemID, long lockID, MenuCommand command, int instance) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(9);
        buffer.addUInt8(itemID);
        buffer.addUInt32(lockID);
        buffer.addUInt8(command.value());
        buffer.addUInt8(instance);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 17 encodes muted as 1 and unmuted as 2, not 0.
     */
    public void setMute(boolean isMuted) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(17);
        if (isMuted) {
            buffer.addUInt8(1);
        } else {
            buffer.addUInt8(2);
        }
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Whatever listener is stored here is cast to MainController in setState.
     */
    public void setOnConnectionStateChanged(ConnectionStateListener listener) {
        this.connectionStateListener = listener;
    }

    /**
     * When set, timeouts are handed to it and the connection is no longer closed by
     * doWatchDogTimeout itself.
     */
    public void setOnConnectionTimeout(ConnectionTimeoutListener listener) {
        this.timeoutListener = listener;
    }

    /**
     * Without a packet listener, every decoded packet leads onPacketParsed to close the link.
     */
    public void setOnPacketReceivedListener(PacketReceivedListener listener) {
        Timber.i(" setOnPacketReceivedListener !!!!");
        this.packetListener = listener;
    }

    /**
     * Message 28 carries only the zone, written as a signed byte.
     */
    public void setPowerState(int zone) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(28);
        buffer.addInt8(zone);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 15: the setting id and its value each as 32-bit fields.
     */
    public void setSetting(SettingId id, long value) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(15);
        buffer.addUInt32(id.value());
        buffer.addUInt32(value);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 31: channel group, response type byte, then a 16-bit value.
     */
    public void setSiriusParental(int outputChannelGroup, ParentalResponseType responseType, int value) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(31);
        buffer.addUInt8(outputChannelGroup);
        buffer.addUInt8(responseType.value());
        buffer.addUInt16(value);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            this.setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 2 with the source number as one byte.
     */
    public void setSource(int sourceNumber) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(2);
        buffer.addUInt8(sourceNumber);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Listeners fire only on a real change, so repeated sends with no transport report Closed
     * once.
     */
    protected synchronized void setState(ConnectionState newState) {
        if (this.state != newState) {
            this.state = newState;
            if (this.connectionStateListener != null) {
                ((MainController) this.connectionStateListener).onConnectionStateChanged(newState);
            }
        }
    }

    /**
     * Message 20 sends the level signed after the channel group.
     */
    public void setSubLevel(int outputChannelGroup, byte level) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(20);
        buffer.addUInt8(outputChannelGroup);
        buffer.addInt8(level);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 24: channel group then volume; message 23 in setVolumeLimit uses the same layout.
     */
    public void setVolume(int outputChannelGroup, byte volume) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(24);
        buffer.addUInt8(outputChannelGroup);
        buffer.addUInt8(volume);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void setVolumeLimit(int outputChannelGroup, byte volume) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(23);
        buffer.addUInt8(outputChannelGroup);
        buffer.addUInt8(volume);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 25 carries four level bytes with no channel group.
     */
    public void setVolumes(byte front, byte rear, byte subwoofer, byte gib) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(25);
        buffer.addUInt8(front);
        buffer.addUInt8(rear);
        buffer.addUInt8(subwoofer);
        buffer.addUInt8(gib);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * A null name sends nothing.
     */
    public void setZoneName(int zone, String name) {
        if (name != null) {
            PacketBuilder buffer = new PacketBuilder();
            buffer.addUInt16(34);
            buffer.addUInt8(zone);
            // A 10-character name goes out as its first 8 characters; a 9-character name is sent
            // unchanged.
            if (name.length() > 9) {
                buffer.addString(name.substring(0, 8));
            } else {
                buffer.addString(name);
            }
            if (this.transport != null) {
                this.transport.write(buffer.toArray());
            } else {
                setState(ConnectionState.Closed);
            }
        }
    }

    /**
     * Message 6: zone, command code, then the channel byte; the two-argument overload passes
     * channel 0.
     */
    public void sendMarineTunerCommand(int zone, TuneCommand command, int channel) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(6);
        buffer.addUInt8(zone);
        buffer.addUInt8(command.value());
        buffer.addUInt8(channel);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            this.setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 30 carries the channel as a 16-bit field; the two-argument overload passes 0.
     */
    public void sendSiriusCommand(int zone, RemoteCommand command, int channel) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(30);
        buffer.addUInt8(zone);
        buffer.addUInt8(command.value());
        buffer.addUInt16(channel);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    /**
     * Message 5 sends the frequency as a 32-bit field; the two-argument overload passes 0.
     */
    public void sendTunerCommand(int zone, TunerCommand command, long frequency) {
        PacketBuilder buffer = new PacketBuilder();
        buffer.addUInt16(5);
        buffer.addUInt8(zone);
        buffer.addUInt8(command.value());
        buffer.addUInt32(frequency);
        if (this.transport != null) {
            this.transport.write(buffer.toArray());
        } else {
            setState(ConnectionState.Closed);
        }
    }

    public void close() {
        throw null;
    }

    /**
     * Stored in the static connectionType, so the choice applies to every instance.
     */
    public static enum ConnectionType {
        Wifi, 
        Bluetooth, 
        Debug, 
        Unknown;
        
        private ConnectionType() {
        }
    }

    /**
     * Callers in this class cast the registered instance to MainController before invoking it.
     */
    public interface PacketReceivedListener {
        void onPacketReceived(Packet packet);
    }

    /**
     * Notified from setState only when the state actually changes.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(ConnectionState state);
    }
}
