package stubs.headunit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Part of the stand-in for the head-unit device (not app code): the unit's live state, read from
 * headunit.properties beside this file. Every field is public so tests can read it; the stand-in
 * changes it under its own lock as the app's commands arrive.
 */
public final class State {

    public static final class Zone {
        public String name;
        public int caps, volume, limit, sub, bass, middle, treble, balance, lowPass, lineLevel, loud, extAmpGain, intAmpGain, mono;
        public long capsExt;
    }

    /** A source; media sources also keep their track (index into tracks), media flags and position (ms). */
    public static final class Source {
        public int id, type, flags;
        public String name;
        public int track, mediaFlags;
        public long position;
    }

    /** An AM or FM band: frequency, step and range (Hz), scanning, and the stations with their RDS names. */
    public static final class Band {
        public long freq, step, min, max;
        public int scanning;
        public final TreeMap<Long, String> stations = new TreeMap<>();
    }

    /** A menu entry; flags as MenuItem: 64 submenu, 128 tick, 2 checked. Tracks carry title, artist, album. */
    public static final class Item {
        public String name, action;
        public String[] track;
        public int flags;
        public final List<Item> children = new ArrayList<>();
    }

    public String name, model, mac, esn, swVersion, partNumber;
    public int[] api;
    public long systemCaps;
    public boolean power, mute;
    /** The frequency whose RDS names the app was last sent (Packets.tuner). */
    public long rdsFreq;
    public final Zone[] zones = new Zone[4];
    public int globalCaps, globalBass, globalMiddle, globalTreble, globalLowPass;
    public long globalCapsExt;
    public final List<Source> sources = new ArrayList<>();
    public int currentSource, auxGain;
    public final TreeMap<Long, Long> settings = new TreeMap<>();
    public final Band am = new Band(), fm = new Band();
    public int vhfChannel, vhfSquelch, vhfScanMode;
    public boolean vhfScanning;
    public final TreeMap<Integer, String> vhfNames = new TreeMap<>();
    public int sxmChannel, sxmCode, sxmMode = 1, sxmReplay;
    /** A SiriusXM alert (AlertType, e.g. 3 subscription updated) shown until the next tune; 0 none. */
    public int sxmAlert;
    public boolean sxmUnlocked;
    public final TreeMap<Integer, String[]> sxmChannels = new TreeMap<>();
    public final Set<Integer> sxmLocked = new TreeSet<>();
    public final List<Integer> sxmPresets = new ArrayList<>();
    public final Set<String> sxmSaved = new TreeSet<>();
    public String dvdTitle;
    public int dvdChapter = 1, dvdChapters, dvdDisc = 9, dvdPlayState = 3;
    public long dvdChapterLength, dvdPosition;
    public final Item menu = new Item();
    public final List<String[]> tracks = new ArrayList<>();
    public long trackLength;
    public int multiroom;
    public int[] multiroomAddress;
    public String multiroomGroup = "";
    public final List<String[]> multiroomHosts = new ArrayList<>();
    /** How long a multiroom scan (cmd 52) runs before the unit sends the count, in ms. */
    public long multiroomScanMillis;
    public final Map<Integer, String> versions = new TreeMap<>(), updates = new TreeMap<>();
    /** Files the app sent with cmd 53, by name: firmware files and DSP settings files. */
    public final Map<String, byte[]> firmwareFiles = new LinkedHashMap<>(), dspFiles = new LinkedHashMap<>();
    /** While set, the unit refuses each DSP file the app sends (status 3 at its header). */
    public boolean dspRefused;

    public Source source(int id) {
        for (Source s : sources) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** Reads headunit.properties from the class path, or from stubs/host in the working directory. */
    static State load() {
        Properties p = new Properties();
        InputStream resource = State.class.getResourceAsStream("headunit.properties");
        try (InputStream in = resource != null ? resource : Files.newInputStream(Path.of("stubs/host/stubs/headunit/headunit.properties"))) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("headunit.properties not found", e);
        }
        State s = new State();
        s.name = p.getProperty("name");
        s.model = p.getProperty("model");
        s.mac = p.getProperty("mac_address");
        s.esn = p.getProperty("esn");
        s.swVersion = p.getProperty("sw_ver");
        s.partNumber = p.getProperty("part_number");
        s.api = ints(p.getProperty("api"));
        s.power = "on".equals(p.getProperty("power"));
        s.mute = "on".equals(p.getProperty("mute"));
        for (int bit : ints(p.getProperty("system_caps"))) {
            s.systemCaps |= 1L << bit;
        }
        for (int z = 0; z < 4; z++) {
            String[] f = p.getProperty("zone." + (z + 1)).split(",");
            Zone zone = new Zone();
            zone.name = f[0];
            int[] v = ints(String.join(",", java.util.Arrays.copyOfRange(f, 1, f.length)));
            zone.caps = v[0];
            zone.capsExt = v[1];
            zone.volume = v[2];
            zone.limit = v[3];
            zone.sub = v[4];
            zone.bass = v[5];
            zone.middle = v[6];
            zone.treble = v[7];
            zone.balance = v[8];
            zone.lowPass = v[9];
            zone.lineLevel = v[10];
            zone.loud = v[11];
            zone.extAmpGain = v[12];
            zone.intAmpGain = v[13];
            zone.mono = v[14];
            s.zones[z] = zone;
        }
        int[] g = ints(p.getProperty("zone.global"));
        s.globalCaps = g[0];
        s.globalCapsExt = g[1];
        s.globalBass = g[2];
        s.globalMiddle = g[3];
        s.globalTreble = g[4];
        s.globalLowPass = g[5];
        s.currentSource = Integer.parseInt(p.getProperty("current_source"));
        s.auxGain = Integer.parseInt(p.getProperty("aux_gain"));
        s.trackLength = Long.parseLong(p.getProperty("track_length"));
        for (String key : new TreeSet<>(p.stringPropertyNames())) {
            String v = p.getProperty(key);
            if (key.startsWith("source.")) {
                String[] f = v.split(",", 3);
                Source src = new Source();
                src.id = Integer.parseInt(key.substring(7));
                src.type = Integer.parseInt(f[0]);
                src.flags = Integer.parseInt(f[1]);
                src.name = f[2];
                src.mediaFlags = 1;
                s.sources.add(src);
            } else if (key.startsWith("setting.")) {
                s.settings.put(Long.parseLong(key.substring(8)), Long.parseLong(v));
            } else if (key.startsWith("sxm.ch.")) {
                s.sxmChannels.put(Integer.parseInt(key.substring(7)), v.split(",", -1));
            } else if (key.startsWith("version.")) {
                s.versions.put(Integer.parseInt(key.substring(8)), v);
            } else if (key.startsWith("update.")) {
                s.updates.put(Integer.parseInt(key.substring(7)), v);
            } else if (key.startsWith("multiroom.host.")) {
                s.multiroomHosts.add(v.split(","));
            }
        }
        s.sources.sort((a, b) -> a.id - b.id);
        for (String bank : p.getProperty("presets").split(";")) {
            String[] f = bank.split(":");
            int[] values = ints(f[1]);
            for (int i = 0; i < 15; i++) {
                s.settings.put(Long.parseLong(f[0]) + i, i < values.length ? (long) values[i] : 0L);
            }
        }
        band(s.fm, p, "fm");
        band(s.am, p, "am");
        int[] vhf = ints(p.getProperty("vhf"));
        s.vhfChannel = vhf[0];
        s.vhfSquelch = vhf[1];
        s.vhfScanMode = vhf[2];
        for (String n : p.getProperty("vhf.names").split(";")) {
            String[] f = n.split(" ", 2);
            s.vhfNames.put(Integer.parseInt(f[0]), f[1]);
        }
        s.sxmChannel = Integer.parseInt(p.getProperty("sxm"));
        // LockCode keeps one digit per 4 bits, so "1234" is 0x1234
        s.sxmCode = Integer.parseInt(p.getProperty("sxm.code"), 16);
        for (int ch : ints(p.getProperty("sxm.locked"))) {
            s.sxmLocked.add(ch);
        }
        for (int ch : ints(p.getProperty("sxm.presets"))) {
            s.sxmPresets.add(ch);
        }
        String[] dvd = p.getProperty("dvd").split(",");
        s.dvdTitle = dvd[0];
        s.dvdChapters = Integer.parseInt(dvd[1]);
        s.dvdChapterLength = Long.parseLong(dvd[2]);
        String[] mr = p.getProperty("multiroom").split(",");
        s.multiroom = Integer.parseInt(mr[0]);
        s.multiroomAddress = ints(mr[1].replace('.', ','));
        // parents sort before their children when paths are compared number by number
        List<int[]> paths = new ArrayList<>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("menu.")) {
                paths.add(ints(key.substring(5).replace('.', ',')));
            }
        }
        paths.sort(java.util.Arrays::compare);
        for (int[] path : paths) {
            Item parent = s.menu;
            for (int i = 0; i < path.length - 1; i++) {
                parent = parent.children.get(path[i] - 1);
                parent.flags = 64;
            }
            Item item = new Item();
            String text = p.getProperty("menu." + String.join(".", java.util.Arrays.stream(path).mapToObj(String::valueOf).toArray(String[]::new)));
            if (text.startsWith("[")) {
                item.flags = text.charAt(1) == 'x' ? 128 | 2 : 128;
                text = text.substring(4);
            } else if (text.startsWith("!")) {
                item.action = text.substring(1, text.indexOf(' '));
                text = text.substring(text.indexOf(' ') + 1);
            } else if (text.contains("|")) {
                item.track = text.split("\\|");
                text = item.track[0];
                s.tracks.add(item.track);
            }
            item.name = text;
            parent.children.add(item);
        }
        return s;
    }

    private static void band(Band b, Properties p, String key) {
        String[] f = p.getProperty(key).split(",");
        b.freq = Long.parseLong(f[0]);
        b.step = Long.parseLong(f[1]);
        b.min = Long.parseLong(f[2]);
        b.max = Long.parseLong(f[3]);
        for (String st : p.getProperty(key + ".stations").split(";")) {
            String[] s = st.split(" ", 2);
            b.stations.put(Long.parseLong(s[0]), s[1]);
        }
    }

    private static int[] ints(String csv) {
        return java.util.Arrays.stream(csv.split(",")).map(String::trim).mapToInt(Integer::parseInt).toArray();
    }
}
