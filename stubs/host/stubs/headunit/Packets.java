package stubs.headunit;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the head-unit device (not app code): the packets it sends, each built
 * from its state in the layout the app's decoder reads (app/protocol/*.java, decodeFromByteStream;
 * field offsets count from payload byte 0, the 16-bit type is at 0-1). The decoders marked "exact"
 * accept only that payload length.
 */
final class Packets {

    private Packets() {
    }

    static final int AM = 0, FM = 1, AUX = 2, SIRIUS = 3, DVD = 6, VHF = 7;

    static boolean isMedia(int type) {
        return type != AM && type != FM && type != AUX && type != SIRIUS && type != DVD && type != VHF;
    }

    /** ApiVersion: u16 major, u16 minor, u8 software major, u8 software minor, u16 build. */
    static byte[] apiVersion(State s) {
        return new Wire.Out(0x8001).u16(s.api[0]).u16(s.api[1]).u8(s.api[2]).u8(s.api[3]).u16(s.api[4]).frame();
    }

    /** HeadUnitVersionPacket: model, version (parsed as a double by the app), short part number. */
    static byte[] version(State s) {
        return new Wire.Out(0x803E).str(s.model).str(s.swVersion).str(s.partNumber).frame();
    }

    static byte[] systemCaps(State s) {
        return new Wire.Out(0x803D).u64(s.systemCaps).frame();
    }

    /** PowerStateMessage, exact 3 bytes: 1 on, 2 off. */
    static byte[] power(State s) {
        return new Wire.Out(0x8020).u8(s.power ? 1 : 2).frame();
    }

    static byte[] deviceName(State s) {
        return new Wire.Out(0x8021).str(s.name).frame();
    }

    /** CapabilitiesPacket: u16 zones 1-4 and global. */
    static byte[] caps(State s) {
        Wire.Out o = new Wire.Out(0x801E);
        for (State.Zone z : s.zones) {
            o.u16(z.caps);
        }
        return o.u16(s.globalCaps).frame();
    }

    /** ZoneCapabilitiesExtended: u64 zones 1-4 and global. */
    static byte[] capsExt(State s) {
        Wire.Out o = new Wire.Out(0x8061);
        for (State.Zone z : s.zones) {
            o.u64(z.capsExt);
        }
        return o.u64(s.globalCapsExt).frame();
    }

    static byte[] zoneName(State s, int z) {
        return new Wire.Out(0x802D).u8(z).str(s.zones[z].name).frame();
    }

    /** VolumesPacket, exact 6 bytes. */
    static byte[] volumes(State s) {
        Wire.Out o = new Wire.Out(0x801D);
        for (State.Zone z : s.zones) {
            o.u8(z.volume);
        }
        return o.frame();
    }

    /** VolumeLimitsPacket, exact 6 bytes. */
    static byte[] limits(State s) {
        Wire.Out o = new Wire.Out(0x801C);
        for (State.Zone z : s.zones) {
            o.u8(z.limit);
        }
        return o.frame();
    }

    /** ZoneSubLevels, exact 6 bytes. */
    static byte[] subLevels(State s) {
        Wire.Out o = new Wire.Out(0x801A);
        for (State.Zone z : s.zones) {
            o.u8(z.sub);
        }
        return o.frame();
    }

    /** EqSettings, exact 6 bytes: zone (4 = global), bass, middle, treble. */
    static byte[] eq(State s, int z) {
        Wire.Out o = new Wire.Out(0x801B).u8(z);
        if (z == 4) {
            return o.u8(s.globalBass).u8(s.globalMiddle).u8(s.globalTreble).frame();
        }
        State.Zone zone = s.zones[z];
        return o.u8(zone.bass).u8(zone.middle).u8(zone.treble).frame();
    }

    /** Balance, exact 4 bytes. */
    static byte[] balance(State s, int z) {
        return new Wire.Out(0x8018).u8(z).u8(s.zones[z].balance).frame();
    }

    /** ZoneFilterMessage, exact 4 bytes: zone (4 = global), filter. */
    static byte[] lowPass(State s, int z) {
        return new Wire.Out(0x8019).u8(z).u8(z == 4 ? s.globalLowPass : s.zones[z].lowPass).frame();
    }

    /** LineLevelControlPacket, exact 4 bytes. */
    static byte[] lineLevel(State s, int z) {
        return new Wire.Out(0x801F).u8(z).u8(s.zones[z].lineLevel).frame();
    }

    static byte[] loud(State s, int z) {
        return new Wire.Out(0x803F).u8(z).u8(s.zones[z].loud).frame();
    }

    static byte[] extAmpGain(State s, int z) {
        return new Wire.Out(0x805C).u8(z).u8(s.zones[z].extAmpGain).frame();
    }

    static byte[] intAmpGain(State s, int z) {
        return new Wire.Out(0x805D).u8(z).u8(s.zones[z].intAmpGain).frame();
    }

    static byte[] mono(State s, int z) {
        return new Wire.Out(0x805E).u8(z).u8(s.zones[z].mono).frame();
    }

    /** MutePacket, exact 3 bytes: 1 = muted. */
    static byte[] mute(State s) {
        return new Wire.Out(0x8017).u8(s.mute ? 1 : 0).frame();
    }

    /** SettingsList: u32 count, then u32 id and u32 value each. */
    static byte[] settings(State s) {
        Wire.Out o = new Wire.Out(0x8015).u32(s.settings.size());
        for (Map.Entry<Long, Long> e : s.settings.entrySet()) {
            o.u32(e.getKey()).u32(e.getValue());
        }
        return o.frame();
    }

    /** IdValueRecord: u32 id, u32 value. */
    static byte[] setting(long id, long value) {
        return new Wire.Out(0x8014).u32(id).u32(value).frame();
    }

    /** SourceCount, exact 3 bytes. */
    static byte[] sourceCount(State s) {
        return new Wire.Out(0x8003).u8(s.sources.size()).frame();
    }

    /** Source: id, current id, type, flags, name. */
    static byte[] source(State s, State.Source src) {
        return new Wire.Out(0x8002).u8(src.id).u8(s.currentSource).u8(src.type).u8(src.flags).str(src.name).frame();
    }

    static byte[] sourceName(State.Source src) {
        return new Wire.Out(0x8056).u8(src.id).str(src.name).frame();
    }

    /** MediaInfo: source, u16 flags, u32 track, total, length, position (ms). */
    static byte[] media(State s, State.Source src) {
        return new Wire.Out(0x8004).u8(src.id).u16(src.mediaFlags).u32(src.track + 1).u32(s.tracks.size())
                .u32(s.trackLength).u32(src.position).frame();
    }

    /** MediaInfoPacket for track, artist and album names (0x8005-0x8007): source, u32 index, string; then the cover art. */
    static List<byte[]> mediaNames(State s, State.Source src) {
        List<byte[]> l = new ArrayList<>();
        String[] t = s.tracks.get(src.track);
        for (int i = 0; i < 3; i++) {
            l.add(new Wire.Out(0x8005 + i).u8(src.id).u32(src.track + 1).str(t[i]).frame());
        }
        l.add(coverArt(src));
        return l;
    }

    /**
     * CoverArt (0x8008) as CoverArt.decodeFromByteStream reads it, the whole image in packet 0:
     * source, u16 packet count, 0x55, 0 (a 16-bit length follows), then big-endian: u16 length
     * from here on, 4 0 17, u16 packet index, pixel format 4 (JPEG), u64 image size, the image and
     * a check byte the app does not check. A 9x6 JPEG in one colour per track.
     */
    static byte[] coverArt(State.Source src) {
        BufferedImage image = new BufferedImage(9, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, src.track * 0x203040);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int length = 14 + jpeg.size();
        Wire.Out o = new Wire.Out(0x8008).u8(src.id).u16(1).u8(0x55).u8(0).u8(length >> 8).u8(length);
        o.u8(4).u8(0).u8(17).u8(0).u8(0).u8(4).u32(0).u8(0).u8(0).u8(jpeg.size() >> 8).u8(jpeg.size());
        return o.raw(jpeg.toByteArray()).u8(0).frame();
    }

    static byte[] trackPosition(State.Source src) {
        return new Wire.Out(0x8009).u8(src.id).u32(src.position).frame();
    }

    /**
     * TunerStatus: source, scanning, u32 frequency, signal, RDS text; on a new frequency RdsData
     * type 4, which clears the last station's names; on a named FM station RdsData after it: type 1
     * the station name, type 2 the radio text, each with the programme type.
     */
    static List<byte[]> tuner(State s, State.Source src, State.Band b) {
        String[] station = b.stations.getOrDefault(b.freq, "").split("\\|");
        List<byte[]> l = new ArrayList<>();
        l.add(new Wire.Out(0x800B).u8(src.id).u8(b.scanning != 0 ? 1 : 0).u32(b.freq).u8(station[0].isEmpty() ? 1 : 4)
                .str(src.type == FM ? station[0] : "").frame());
        if (b.freq != s.rdsFreq) {
            s.rdsFreq = b.freq;
            l.add(new Wire.Out(0x8052).u8(src.id).u8(4).u8(0).str("").frame());
        }
        if (src.type == FM && station.length == 3) {
            for (int type = 1; type <= 2; type++) {
                l.add(new Wire.Out(0x8052).u8(src.id).u8(type).u8(Integer.parseInt(station[1])).str(station[type == 1 ? 0 : 2]).frame());
            }
        }
        return l;
    }

    /** MarineTuner: source, channel, signal, name. */
    static byte[] marine(State s, State.Source src) {
        return new Wire.Out(0x800C).u8(src.id).u8(s.vhfChannel).u8(3).str(s.vhfNames.getOrDefault(s.vhfChannel, "")).frame();
    }

    static byte[] squelch(State s, State.Source src) {
        return new Wire.Out(0x800D).u8(src.id).u8(s.vhfSquelch).frame();
    }

    static byte[] scanMode(State s, State.Source src) {
        return new Wire.Out(0x800E).u8(src.id).u8(s.vhfScanMode).frame();
    }

    /** AuxGain, exact 4 bytes. */
    static byte[] auxGain(State s, State.Source src) {
        return new Wire.Out(0x8013).u8(src.id).u8(s.auxGain).frame();
    }

    /** SiriusStatusPacket: source, power state (3 on), alert, u16 advisory channel, tuning mode. */
    static byte[] siriusStatus(State s, State.Source src) {
        int alert = s.sxmAlert != 0 ? s.sxmAlert : s.sxmLocked.contains(s.sxmChannel) && !s.sxmUnlocked ? 6 : 0;
        return new Wire.Out(0x8022).u8(src.id).u8(3).u8(alert).u16(0).u8(s.sxmMode).frame();
    }

    /** Channel, title, artist, content info and category (0x8024-0x8028): source, u16 channel, string; then the signal. */
    static List<byte[]> siriusChannel(State s, State.Source src) {
        String[] c = s.sxmChannels.get(s.sxmChannel);
        String[] text = {c[0], c[3], c[2], c[3] + " - " + c[2], c[1]};
        List<byte[]> l = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            l.add(new Wire.Out(0x8024 + i).u8(src.id).u16(s.sxmChannel).str(text[i]).frame());
        }
        l.add(new Wire.Out(0x8029).u8(src.id).u8(3).frame());
        return l;
    }

    /** SiriusPresets: source, byte count, u32 channel each. */
    static byte[] siriusPresets(State s, State.Source src) {
        Wire.Out o = new Wire.Out(0x802C).u8(src.id).u8(s.sxmPresets.size() * 4);
        for (int ch : s.sxmPresets) {
            o.u32(ch);
        }
        return o.frame();
    }

    /** SiriusReplayIndicators: source, play state (PlaybackState2), position, buffer use, u32 time to live, u32 time before. */
    static byte[] siriusReplay(State s, State.Source src) {
        return new Wire.Out(0x8043).u8(src.id).u8(s.sxmReplay).u8(s.sxmReplay == 0 ? 100 : 50).u8(50).u32(0).u32(0).frame();
    }

    /** ParentalRequestPacket: source, request type, u16 code, u16 channel (0xFFFF = the whole unit). */
    static byte[] parental(State.Source src, int type, int code, int channel) {
        return new Wire.Out(0x802A).u8(src.id).u8(type).u16(code).u16(channel).frame();
    }

    /** DiskPlayStatePacket, DvdTrackPacket, DvdTrackPositionPacket, track and artist names (0x802E-0x8032). */
    static List<byte[]> dvd(State s, State.Source src) {
        List<byte[]> l = new ArrayList<>();
        l.add(new Wire.Out(0x802E).u8(src.id).u8(1).u8(s.dvdDisc).u8(s.dvdPlayState).frame());
        l.add(new Wire.Out(0x802F).u8(src.id).u16(s.dvdChapter).u8(1).u16(s.dvdChapters).u16((int) s.dvdChapterLength).frame());
        l.add(new Wire.Out(0x8030).u8(src.id).u32(s.dvdPosition).frame());
        l.add(new Wire.Out(0x8031).u8(src.id).str(s.dvdDisc == 0 ? "" : "Chapter " + s.dvdChapter).frame());
        l.add(new Wire.Out(0x8032).u8(src.id).str(s.dvdDisc == 0 ? "" : s.dvdTitle).frame());
        return l;
    }

    /** The packets that show what a source is playing. */
    static List<byte[]> sourceDetail(State s, State.Source src) {
        List<byte[]> l = new ArrayList<>();
        switch (src.type) {
            case AM, FM -> l.addAll(tuner(s, src, src.type == AM ? s.am : s.fm));
            case VHF -> {
                l.add(marine(s, src));
                l.add(squelch(s, src));
                l.add(scanMode(s, src));
            }
            case SIRIUS -> {
                l.add(siriusStatus(s, src));
                l.addAll(siriusChannel(s, src));
                l.add(siriusPresets(s, src));
            }
            case DVD -> l.addAll(dvd(s, src));
            case AUX -> l.add(auxGain(s, src));
            default -> {
                l.add(media(s, src));
                l.addAll(mediaNames(s, src));
            }
        }
        return l;
    }

    /** MultiroomConfig: enabled, address a.b.c.d. */
    static byte[] multiroom(State s) {
        Wire.Out o = new Wire.Out(0x8038).u8(s.multiroom);
        for (int b : s.multiroomAddress) {
            o.u8(b);
        }
        return o.frame();
    }

    /** The whole state, as sent for getState (cmd 1). */
    static List<byte[]> whole(State s) {
        List<byte[]> l = new ArrayList<>();
        l.add(apiVersion(s));
        l.add(version(s));
        l.add(systemCaps(s));
        l.add(power(s));
        l.add(deviceName(s));
        l.add(caps(s));
        l.add(capsExt(s));
        for (int z = 0; z < 4; z++) {
            l.add(zoneName(s, z));
        }
        l.add(volumes(s));
        l.add(limits(s));
        l.add(subLevels(s));
        for (int z = 0; z < 4; z++) {
            l.add(eq(s, z));
            l.add(balance(s, z));
            l.add(lowPass(s, z));
            l.add(lineLevel(s, z));
            l.add(loud(s, z));
            l.add(extAmpGain(s, z));
            l.add(intAmpGain(s, z));
            l.add(mono(s, z));
        }
        l.add(eq(s, 4));
        l.add(lowPass(s, 4));
        l.add(mute(s));
        l.add(settings(s));
        l.add(sourceCount(s));
        for (State.Source src : s.sources) {
            l.add(source(s, src));
        }
        for (State.Source src : s.sources) {
            if ((src.flags & 2) != 0) {
                l.add(sourceName(src));
            }
        }
        l.addAll(sourceDetail(s, s.source(s.currentSource)));
        l.add(multiroom(s));
        return l;
    }
}
