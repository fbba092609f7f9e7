/*
 * Turns a raw payload into a typed Packet: PacketType reads the type from the bytes, the switch on
 * its ordinal picks the matching decoder, which gets the whole payload, and a non-null result goes
 * to the single registered listener. Payloads shorter than two bytes, ordinals with no case, and
 * any call made with no listener set produce no callback.
 */
package bluetooth.link;

import timber.log.Timber;
import app.protocol.Packet;
import app.protocol.PacketType;
import app.protocol.ApiVersion;
import app.protocol.Source;
import app.protocol.SourceCount;
import app.protocol.MediaInfo;
import app.protocol.MediaInfoPacket;
import app.protocol.CoverArt;
import app.protocol.MediaTrackPositionPacket;
import app.protocol.TunerStatus;
import app.protocol.MarineTuner;
import app.protocol.MarineSquelch;
import app.protocol.MarineScanMode;
import app.protocol.MenuAction;
import app.protocol.MenuCount;
import app.protocol.MenuItem;
import app.protocol.MenuLockId;
import app.protocol.AuxGain;
import app.protocol.IdValueRecord;
import app.protocol.SettingsList;
import app.protocol.UpdateFwResultPacket;
import app.protocol.MutePacket;
import app.protocol.Balance;
import app.protocol.ZoneFilterMessage;
import app.protocol.ZoneSubLevels;
import app.protocol.EqSettings;
import app.protocol.VolumeLimitsPacket;
import app.protocol.VolumesPacket;
import app.protocol.CapabilitiesPacket;
import app.protocol.LineLevelControlPacket;
import app.protocol.PowerStateMessage;
import app.protocol.DeviceNamePacket;
import app.protocol.SiriusStatusPacket;
import app.protocol.SiriusPresetEventMessage;
import app.protocol.SiriusChannel;
import app.protocol.SiriusTitle;
import app.protocol.SiriusArtistPacket;
import app.protocol.SiriusContentInfo;
import app.protocol.SiriusCategory;
import app.protocol.SiriusSignal;
import app.protocol.ParentalRequestPacket;
import app.protocol.SiriusPresets;
import app.protocol.ZoneName;
import app.protocol.DiskPlayStatePacket;
import app.protocol.DvdTrackPacket;
import app.protocol.DvdTrackPositionPacket;
import app.protocol.DvdTrackNamePacket;
import app.protocol.DvdArtistName;
import app.protocol.IpSettingPacket;
import app.protocol.MediaLoadingProgressPacket;
import app.protocol.MediaUserNotificationPacket;
import app.protocol.SystemAlert;
import app.protocol.HeadUnitVersionPacket;
import app.protocol.MultiroomConfig;
import app.protocol.MultiroomSdpStatusPacket;
import app.protocol.MultiroomDeviceCountPacket;
import app.protocol.MultiroomDeviceRecordPacket;
import app.protocol.LoudMessage;
import app.protocol.ReceivedFileCount;
import app.protocol.ReceivedFileTransfer;
import app.protocol.SystemCapabilities;
import app.protocol.SiriusReplayIndicators;
import app.protocol.SiriusTuneMixChanged;
import app.protocol.SiriusTuneMixPacket;
import app.protocol.SiriusArtistSongInfo;
import app.protocol.SiriusArtistSongEvent;
import app.protocol.SiriusArtistSongAlert;
import app.protocol.SiriusTeamInfo;
import app.protocol.SiriusTeamEvent;
import app.protocol.SportAlert;
import app.protocol.RdsData;
import app.protocol.FapiServerInfo;
import app.protocol.SourceName;
import app.protocol.FileTransferConfiguration;
import app.protocol.RemoteUpgradeStatus;
import app.protocol.ExternalAmpGain;
import app.protocol.InternalAmpGain;
import app.protocol.MonoSetting;
import app.protocol.ZoneCapabilitiesExtended;

/**
 * Decodes a packet payload by its packet type and hands it to the listener.
 */
final class PacketRouter {

    /**
     * Single receiver; setting a new one replaces the old, and null silences all output.
     */
    private PacketListener listener;

    public void parse(byte[] data) {
        if(data == null)
            return;

        // At least two bytes are required before the type is read; shorter payloads are dropped
        // without logging.
        if(data.length < 2)
            return;

        Packet packet;

        // Each decoder receives the full array, type bytes included, not a slice after them.
        PacketType packetType = PacketType.decodeFromByteStream(data);

        /*
            decode packet, chosen by the ordinal of the packet type
         */
        switch (packetType.ordinal()) {
            case 1:
                packet = ApiVersion.decodeFromByteStream(data);
                break;
            case 2:
                packet = Source.decodeFromByteStream(data);
                break;
            case 3:
                packet = SourceCount.decodeFromByteStream(data);
                break;
            case 4:
                packet = MediaInfo.decodeFromByteStream(data);
                break;
            // Ordinals 5, 6 and 7 all decode with MediaInfoPacket.
            case 5:
                packet = MediaInfoPacket.decodeFromByteStream(data);
                break;
            case 6:
                packet = MediaInfoPacket.decodeFromByteStream(data);
                break;
            case 7:
                packet = MediaInfoPacket.decodeFromByteStream(data);
                break;
            case 8:
                packet = CoverArt.decodeFromByteStream(data);
                break;
            case 9:
                packet = MediaTrackPositionPacket.decodeFromByteStream(data);
                break;
            case 11:
                packet = TunerStatus.decodeFromByteStream(data);
                break;
            case 12:
                packet = MarineTuner.decodeFromByteStream(data);
                break;
            case 13:
                packet = MarineSquelch.decodeFromByteStream(data);
                break;
            case 14:
                packet = MarineScanMode.decodeFromByteStream(data);
                break;
            case 15:
                packet = MenuAction.decodeFromByteStream(data);
                break;
            case 16:
                packet = MenuCount.decodeFromByteStream(data);
                break;
            case 17:
                packet = MenuItem.decodeFromByteStream(data);
                break;
            case 18:
                packet = MenuLockId.decodeFromByteStream(data);
                break;
            case 19:
                packet = AuxGain.decodeFromByteStream(data);
                break;
            case 20:
                packet = IdValueRecord.decodeFromByteStream(data);
                break;
            case 21:
                packet = SettingsList.decodeFromByteStream(data);
                break;
            case 22:
                packet = UpdateFwResultPacket.decodeFromByteStream(data);
                break;
            case 23:
                packet = MutePacket.decodeFromByteStream(data);
                break;
            case 24:
                packet = Balance.decodeFromByteStream(data);
                break;
            case 25:
                packet = ZoneFilterMessage.decodeFromByteStream(data);
                break;
            case 26:
                packet = ZoneSubLevels.decodeFromByteStream(data);
                break;
            case 27:
                packet = EqSettings.decodeFromByteStream(data);
                break;
            case 28:
                packet = VolumeLimitsPacket.decodeFromByteStream(data);
                break;
            case 29:
                packet = VolumesPacket.decodeFromByteStream(data);
                break;
            case 30:
                packet = CapabilitiesPacket.decodeFromByteStream(data);
                break;
            case 31:
                packet = LineLevelControlPacket.decodeFromByteStream(data);
                break;
            case 32:
                packet = PowerStateMessage.decodeFromByteStream(data);
                break;
            case 33:
                packet = DeviceNamePacket.decodeFromByteStream(data);
                break;
            case 34:
                packet = SiriusStatusPacket.decodeFromByteStream(data);
                break;
            case 35:
                packet = SiriusPresetEventMessage.decodeFromByteStream(data);
                break;
            case 36:
                packet = SiriusChannel.decodeFromByteStream(data);
                break;
            case 37:
                packet = SiriusTitle.decodeFromByteStream(data);
                break;
            case 38:
                packet = SiriusArtistPacket.decodeFromByteStream(data);
                break;
            case 39:
                packet = SiriusContentInfo.decodeFromByteStream(data);
                break;
            case 40:
                packet = SiriusCategory.decodeFromByteStream(data);
                break;
            case 41:
                packet = SiriusSignal.decodeFromByteStream(data);
                break;
            case 42:
                packet = ParentalRequestPacket.decodeFromByteStream(data);
                break;
            case 44:
                packet = SiriusPresets.decodeFromByteStream(data);
                break;
            case 45:
                packet = ZoneName.decodeFromByteStream(data);
                break;
            case 46:
                packet = DiskPlayStatePacket.decodeFromByteStream(data);
                break;
            case 47:
                packet = DvdTrackPacket.decodeFromByteStream(data);
                break;
            case 48:
                packet = DvdTrackPositionPacket.decodeFromByteStream(data);
                break;
            case 49:
                packet = DvdTrackNamePacket.decodeFromByteStream(data);
                break;
            case 50:
                packet = DvdArtistName.decodeFromByteStream(data);
                break;
            case 51:
                packet = IpSettingPacket.decodeFromByteStream(data);
                break;
            case 52:
                packet = MediaLoadingProgressPacket.decodeFromByteStream(data);
                break;
            case 53:
                packet = MediaUserNotificationPacket.decodeFromByteStream(data);
                break;
            case 54:
                packet = SystemAlert.decodeFromByteStream(data);
                break;
            case 55:
                packet = HeadUnitVersionPacket.decodeFromByteStream(data);
                break;
            case 56:
                packet = MultiroomConfig.decodeFromByteStream(data);
                break;
            case 57:
                packet = MultiroomSdpStatusPacket.decodeFromByteStream(data);
                break;
            case 58:
                packet = MultiroomDeviceCountPacket.decodeFromByteStream(data);
                break;
            case 59:
                packet = MultiroomDeviceRecordPacket.decodeFromByteStream(data);
                break;
            case 60:
                packet = LoudMessage.decodeFromByteStream(data);
                break;
            case 61:
                packet = ReceivedFileCount.decodeFromByteStream(data);
                break;
            case 62:
                packet = ReceivedFileTransfer.decodeFromByteStream(data);
                break;
            case 63:
                packet = SystemCapabilities.decodeFromByteStream(data);
                break;
            case 64:
                packet = SiriusReplayIndicators.decodeFromByteStream(data);
                break;
            case 65:
                packet = SiriusTuneMixChanged.decodeFromByteStream(data);
                break;
            case 66:
                packet = SiriusTuneMixPacket.decodeFromByteStream(data);
                break;
            case 67:
                packet = SiriusArtistSongInfo.decodeFromByteStream(data);
                break;
            case 68:
                packet = SiriusArtistSongEvent.decodeFromByteStream(data);
                break;
            case 69:
                packet = SiriusArtistSongAlert.decodeFromByteStream(data);
                break;
            case 70:
                packet = SiriusTeamInfo.decodeFromByteStream(data);
                break;
            case 71:
                packet = SiriusTeamEvent.decodeFromByteStream(data);
                break;
            case 72:
                packet = SportAlert.decodeFromByteStream(data);
                break;
            case 73:
                packet = RdsData.decodeFromByteStream(data);
                break;
            case 74:
                packet = FapiServerInfo.decodeFromByteStream(data);
                break;
            case 75:
                packet = SourceName.decodeFromByteStream(data);
                break;
            case 76:
                packet = FileTransferConfiguration.decodeFromByteStream(data);
                break;
            case 77:
                packet = RemoteUpgradeStatus.decodeFromByteStream(data);
                break;
            case 78:
                packet = ExternalAmpGain.decodeFromByteStream(data);
                break;
            case 79:
                packet = InternalAmpGain.decodeFromByteStream(data);
                break;
            case 80:
                packet = MonoSetting.decodeFromByteStream(data);
                break;
            case 81:
                packet = ZoneCapabilitiesExtended.decodeFromByteStream(data);
                break;
            // Unlisted ordinals, including any above 81, leave packet null and nothing is
            // delivered.
            default:
                packet = null;
                break;
        }

        // A decoder that returns null is dropped the same way.
        if(packet != null) {

            if(listener != null) {

                // Logs the type through its toString before delivery.
                Timber.d(" Packet type: %s", packetType);

                // Delivery is synchronous on the caller's thread, so the listener runs before
                // parse returns.
                listener.onPacketParsed(packet);

            }
        }
    }

    public void setOnPacketParsedListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for decoded packets; it never receives null.
     */
    public interface PacketListener {
        void onPacketParsed(Packet p);
    }
}
