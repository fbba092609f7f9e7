package stubs.headunit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the head-unit device, which these machines lack (not app code). It is written from
 * the app's protocol code and speaks the protocol the way the app implements it: discovery
 * (bluetooth/link/HeadUnitDiscovery.java), framing (PacketBuilder, PacketParser), the commands of
 * link/HeadUnitConnection.java and the packets of app/protocol/*.java, with the menu, source,
 * settings, file-transfer, multiroom and update flows of app/controller. Every answer is computed
 * from its state (State, read from headunit.properties) and the request. Loopback only.
 */
public final class HeadUnitStandIn implements Closeable {

    /** A command the app sent: its id and the payload after the 16-bit id. */
    public record Command(int id, byte[] payload) {
    }

    /** One open link to the app. */
    private static final class Session {
        final InputStream in;
        final OutputStream out;
        Upload upload;
        Deque<byte[]> dspFrames;

        Session(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        void send(List<byte[]> frames) {
            if (frames.isEmpty()) {
                return;
            }
            synchronized (this) {
                try {
                    for (byte[] f : frames) {
                        out.write(f);
                    }
                    out.flush();
                } catch (IOException e) {
                    // the reading side ends the session
                }
            }
        }
    }

    /** A file the app is sending with cmd 53 (file/transfer/FileTransfer.java). */
    private static final class Upload {
        int dsp, last, percent;
        long size;
        String name, md5;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private interface Task {
        void run() throws Exception;
    }

    private State state = State.load();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Command> received = new ArrayList<>();
    private final Map<Integer, Integer> awaited = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "head-unit stand-in timer");
        t.setDaemon(true);
        return t;
    });
    private DatagramSocket udp;
    private ServerSocket tcp;
    private String remoteUnit = "";
    private int menuLock;
    private final List<Integer> menuPath = new ArrayList<>();
    private int pendingChannel = -1, previousChannel;
    private long lastTick = System.nanoTime();
    private int acks;
    private volatile boolean closed;

    public HeadUnitStandIn() {
    }

    /**
     * Starts the TCP control server on an ephemeral 127.0.0.1 port and the discovery responder:
     * UDP 9631 answers each "fusion.client.probe" with the server XML, sent to the prober's
     * address, port 9630. The app's probe socket binds 9631 without address reuse, so while this
     * responder holds 9631 on the same host the app's bind fails; the same XML therefore also goes
     * to the loopback broadcast address 127.255.255.255:9630 every 2 s (a broadcast: the app may
     * hold several sockets on 9630, and a unicast datagram reaches only the last one bound, which
     * nothing may read). A frame goes to every open link every 3 s for the app's 8 s
     * watchdog.
     */
    public void start() throws IOException {
        start(true);
    }

    /**
     * As start(), but with answerProbes false nothing binds UDP 9631: the app on the same host can then
     * send its probe (from 9631), and the broadcast announcement every 2 s carries discovery.
     * The start command and the tests run the app in-process and start the stand-in this way.
     */
    public void start(boolean answerProbes) throws IOException {
        tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon("accept", () -> {
            while (!closed) {
                Socket s = tcp.accept();
                if (inStandby()) {
                    s.close();
                    continue;
                }
                daemon("session", () -> {
                    try (s) {
                        serve(s.getInputStream(), s.getOutputStream());
                    }
                });
            }
        });
        if (answerProbes) {
            udp = new DatagramSocket(null);
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(9631));
            daemon("discovery", () -> {
                byte[] b = new byte[1000];
                while (!closed) {
                    DatagramPacket p = new DatagramPacket(b, b.length);
                    udp.receive(p);
                    if ("fusion.client.probe".equals(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII))) {
                        announce(p.getAddress());
                    }
                }
            });
        }
        InetAddress broadcast = InetAddress.getByAddress(new byte[]{127, (byte) 255, (byte) 255, (byte) 255});
        timer.scheduleAtFixedRate(() -> announce(broadcast), 0, 2, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(this::tick, 3, 3, TimeUnit.SECONDS);
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    /**
     * Runs one session over a pair of streams until the app's side ends: sends a first frame so
     * the link opens, then answers every command. Over Bluetooth the app sends cmd 254 after each
     * packet; it is accepted and not listed in received().
     */
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        Session session = new Session(fromApp, toApp);
        sessions.add(session);
        try {
            synchronized (this) {
                session.send(List.of(Packets.apiVersion(state)));
            }
            byte[] p;
            while ((p = Wire.read(fromApp)) != null) {
                if (p.length >= 2) {
                    handle(session, p);
                }
            }
        } finally {
            sessions.remove(session);
        }
    }

    /** The live state; change it only while holding this stand-in's lock. */
    public synchronized State state() {
        return state;
    }

    public List<Command> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** How many links to the app are open. */
    public int links() {
        return sessions.size();
    }

    /** How many acks (cmd 254, sent over Bluetooth after each packet) came so far. */
    public int acks() {
        synchronized (received) {
            return acks;
        }
    }

    /** Drops every open link as a unit that goes away does: its side of each socket closes. */
    public void dropLinks() {
        for (Session s : sessions) {
            try {
                s.in.close();
                s.out.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    /**
     * Returns the next command with this id that no earlier call returned (the first, then the
     * second, ...), waiting up to timeoutMillis for it; null if none came.
     */
    public Command awaitCommand(int id, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                int seen = awaited.getOrDefault(id, 0);
                int n = 0;
                for (Command c : received) {
                    if (c.id() == id && n++ == seen) {
                        awaited.put(id, seen + 1);
                        return c;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Another remote takes the menu lock, as its cmd 12 does: the lock id the app holds no longer matches. */
    public synchronized void takeMenuLock() {
        menuLock = menuLock % 255 + 1;
    }

    /**
     * A key on the unit itself (its front panel, not the app): does what the app's command of this
     * id with this payload does, its answers going to every open link; not listed in received().
     */
    public synchronized void press(int command, int... payload) {
        Wire.Out p = new Wire.Out();
        for (int b : payload) {
            p.u8(b);
        }
        List<byte[]> all = new ArrayList<>();
        dispatch(command, new Wire.In(p.payload(), 0), null, all, all);
        broadcast(all);
    }

    /**
     * What the unit's SiriusXM tuner raises on its own, to every open link: an artist (type 4)
     * or song (other types) alert for the artist and title on a channel (SiriusArtistSongAlert,
     * 0x804A), or a game (0) or sport flash (1) alert for the teams on a sports channel
     * (SportAlert, 0x8049; the flash id is the channel). Ids as in the save offers (0x8047, 0x8045).
     */
    public synchronized void siriusAlert(boolean sport, int type, int channel) {
        State.Source src = state.sources.stream().filter(x -> x.type == Packets.SIRIUS).findFirst().orElseThrow();
        String[] ch = state.sxmChannels.get(channel);
        Wire.Out o;
        if (sport) {
            // team names as the unit sends them: words split by ';'
            o = new Wire.Out(0x8049).u8(src.id).u8(type).u16(channel).u16(channel).u16(channel * 10 + 2).u16(channel * 10 + 1).u8(1)
                    .str(ch[0]).str(ch[2].replace(' ', ';')).str(ch[3].replace(' ', ';')).str(ch[1]);
        } else {
            // the title goes without its 0: SiriusArtistSongAlert reads the program id right after it
            byte[] title = ch[3].getBytes(StandardCharsets.UTF_8);
            o = new Wire.Out(0x804A).u8(src.id).u16(channel).u8(type).u32(channel * 100L + 1).u32(channel * 100L + 2)
                    .str(ch[0]).str(ch[2]).u8(title.length).raw(title);
        }
        broadcast(List.of(o.u32(channel * 1000L).frame()));
    }

    /** The unit's SiriusXM TuneMix turned on (or off) on this channel, to every open link (SiriusTuneMixPacket, 0x804C). */
    public synchronized void siriusTuneMix(boolean on, int channel) {
        State.Source src = state.sources.stream().filter(x -> x.type == Packets.SIRIUS).findFirst().orElseThrow();
        broadcast(List.of(new Wire.Out(0x804C).u8(src.id).u8(on ? 1 : 0).u8(channel).frame()));
    }

    /** Also advertises a REMOTE-type unit (service fusion.update.http on 127.0.0.1:httpPort) in the discovery answer. */
    public synchronized void advertiseRemoteUnit(String model, String swVersion, String partNumber, int httpPort) {
        remoteUnit = "<server name=\"" + esc(model) + "\" model=\"" + esc(model) + "\" mac_address=\"02:00:00:00:00:02\" esn=\""
                + (Long.parseLong(state.esn) + 1) + "\" sw_ver=\"" + esc(swVersion) + "\" part_number=\"" + esc(partNumber)
                + "\"><service name=\"fusion.update.http\" ip_address=\"127.0.0.1\" port=\"" + httpPort + "\" version=\"1.0\"/></server>";
    }

    @Override
    public void close() {
        closed = true;
        timer.shutdownNow();
        for (Closeable c : new Closeable[]{udp, tcp}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                // closing anyway
            }
        }
        dropLinks();
    }

    public static void main(String[] args) throws Exception {
        HeadUnitStandIn unit = new HeadUnitStandIn();
        unit.start();
        System.out.println("head-unit stand-in: discovery UDP 9631, control TCP 127.0.0.1:" + unit.tcpPort()
                + "; Enter is the unit's power key (on)");
        BufferedReader keys = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (keys.readLine() != null) {
            unit.press(28, 1);
        }
        Thread.currentThread().join();
    }

    private void daemon(String name, Task task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                if (!closed && !(e instanceof IOException)) {
                    e.printStackTrace();
                }
            }
        }, "head-unit stand-in " + name);
        t.setDaemon(true);
        t.start();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /**
     * Off with standby on (system capability 24, low-power mode setting 72 at 0): the unit is in
     * low-power standby, off the network, until its own power key (press(28, 1)) turns it on.
     */
    private synchronized boolean inStandby() {
        return !state.power && (state.systemCaps & 1L << 24) != 0 && state.settings.getOrDefault(72L, 1L) == 0;
    }

    /** The server XML that HeadUnitDiscovery.parseHeadUnits reads; none in standby. */
    private void announce(InetAddress to) {
        String xml;
        synchronized (this) {
            if (inStandby()) {
                return;
            }
            xml = "<servers><server name=\"" + esc(state.name) + "\" model=\"" + esc(state.model) + "\" mac_address=\"" + state.mac
                    + "\" esn=\"" + state.esn + "\" sw_ver=\"" + state.swVersion + "\" part_number=\"" + state.partNumber
                    + "\"><service name=\"fusion.audio.server\" ip_address=\"127.0.0.1\" port=\"" + tcp.getLocalPort()
                    + "\" version=\"1.0\"/></server>" + remoteUnit + "</servers>";
        }
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket()) {
            s.setBroadcast(true);
            s.send(new DatagramPacket(b, b.length, to, 9630));
        } catch (IOException e) {
            // next round
        }
    }

    private void broadcast(List<byte[]> frames) {
        for (Session s : sessions) {
            s.send(frames);
        }
    }

    /** Every 3 s: plays on (track position, scan, DVD) or repeats the power state, so the app's watchdog stays quiet. */
    private synchronized void tick() {
        long now = System.nanoTime();
        long ms = (now - lastTick) / 1_000_000;
        lastTick = now;
        State s = state;
        State.Source src = s.source(s.currentSource);
        List<byte[]> out = new ArrayList<>();
        if (s.power && src != null) {
            State.Band band = src.type == Packets.AM ? s.am : s.fm;
            if ((src.type == Packets.AM || src.type == Packets.FM) && band.scanning != 0) {
                band.freq = station(band, band.scanning);
                out.addAll(Packets.tuner(s, src, band));
            } else if (src.type == Packets.VHF && s.vhfScanning) {
                s.vhfChannel = s.vhfChannel % 88 + 1;
                out.add(Packets.marine(s, src));
            } else if (src.type == Packets.DVD && s.dvdPlayState == 1) {
                s.dvdPosition += ms / 1000;
                if (s.dvdPosition >= s.dvdChapterLength) {
                    s.dvdChapter = s.dvdChapter % s.dvdChapters + 1;
                    s.dvdPosition = 0;
                }
                out.addAll(Packets.dvd(s, src));
            } else if (Packets.isMedia(src.type) && (src.mediaFlags & (1 | 4 | 8)) != 0) {
                src.position = Math.max(0, src.position + ((src.mediaFlags & 1) != 0 ? ms : (src.mediaFlags & 4) != 0 ? 4 * ms : -4 * ms));
                if (src.position >= s.trackLength) {
                    src.track = (src.track + 1) % s.tracks.size();
                    src.position = 0;
                    out.add(Packets.media(s, src));
                    out.addAll(Packets.mediaNames(s, src));
                } else {
                    out.add(Packets.trackPosition(src));
                }
            }
        }
        if (out.isEmpty()) {
            out.add(Packets.power(s));
        }
        broadcast(out);
    }

    private void handle(Session from, byte[] p) {
        Wire.In in = new Wire.In(p, 0);
        int id = in.u16();
        if (id == 254) {
            synchronized (received) {
                acks++;
            }
            return;
        }
        List<byte[]> reply = new ArrayList<>();
        List<byte[]> all = new ArrayList<>();
        synchronized (this) {
            // listed under this lock, so whoever sees it in received() and then takes the lock sees it applied
            synchronized (received) {
                received.add(new Command(id, Arrays.copyOfRange(p, 2, p.length)));
                received.notifyAll();
            }
            try {
                dispatch(id, in, from, reply, all);
            } catch (RuntimeException e) {
                // a command this state cannot take (unknown source, zone out of range, short payload)
                System.err.println("head-unit stand-in: cmd " + id + " ignored: " + e);
            }
            from.send(reply);
            broadcast(all);
        }
    }

    /** Applies one command to the state; reply goes to the sender, all to every open link. */
    private void dispatch(int id, Wire.In in, Session from, List<byte[]> reply, List<byte[]> all) {
        State s = state;
        switch (id) {
            case 1 -> reply.addAll(Packets.whole(s));
            case 2 -> {
                State.Source src = s.source(in.u8());
                s.currentSource = src.id;
                all.add(Packets.source(s, src));
                all.addAll(Packets.sourceDetail(s, src));
            }
            case 3 -> media(s.source(in.u8()), in.u8(), all);
            case 5 -> tuner(s.source(in.u8()), in.u8(), in.u32(), all);
            case 6 -> {
                State.Source src = s.source(in.u8());
                int c = in.u8();
                int ch = in.u8();
                switch (c) {
                    case 1, 6 -> s.vhfChannel = s.vhfChannel % 88 + 1;
                    case 2, 7 -> s.vhfChannel = (s.vhfChannel + 86) % 88 + 1;
                    case 3 -> s.vhfChannel = ch;
                    case 4 -> s.vhfScanning = true;
                    default -> s.vhfScanning = false;
                }
                all.add(Packets.marine(s, src));
            }
            case 7 -> {
                State.Source src = s.source(in.u8());
                s.vhfSquelch = in.u8();
                all.add(Packets.squelch(s, src));
            }
            case 8 -> {
                State.Source src = s.source(in.u8());
                s.vhfScanMode = in.u8();
                all.add(Packets.scanMode(s, src));
            }
            case 9 -> menuAction(in.u8(), in.u32(), in.u8(), in.u8(), reply, all);
            case 10 -> {
                int src = in.u8();
                int lock = in.u8();
                reply.add(new Wire.Out(0x8010).u8(src).u32(folder().children.size()).u8(lock == menuLock ? lock : menuLock).frame());
            }
            case 11 -> {
                int src = in.u8();
                long start = in.u32();
                long count = in.u32();
                int lock = in.u8();
                List<State.Item> items = folder().children;
                for (long i = start; i < start + count && i < items.size(); i++) {
                    reply.add(menuItem(src, (int) i, items.get((int) i), lock == menuLock ? lock : menuLock));
                }
            }
            case 12 -> {
                long seed = in.u32();
                menuLock = menuLock % 255 + 1;
                reply.add(new Wire.Out(0x8012).u32(seed).u8(menuLock).frame());
            }
            case 13 -> {
                State.Source src = s.source(in.u8());
                s.auxGain = in.i8();
                all.add(Packets.auxGain(s, src));
            }
            case 15 -> {
                long setting = in.u32();
                long value = in.u32();
                s.settings.put(setting, value);
                all.add(Packets.setting(setting, value));
            }
            case 16 -> update(in.u8());
            case 17 -> {
                s.mute = in.u8() == 1;
                all.add(Packets.mute(s));
            }
            case 18 -> {
                int z = in.u8();
                s.zones[z].balance = in.i8();
                all.add(Packets.balance(s, z));
            }
            case 19 -> {
                int z = in.u8();
                if (z == 4) {
                    s.globalLowPass = in.u8();
                } else {
                    s.zones[z].lowPass = in.u8();
                }
                all.add(Packets.lowPass(s, z));
            }
            case 20 -> {
                s.zones[in.u8()].sub = in.i8();
                all.add(Packets.subLevels(s));
            }
            case 22 -> {
                int z = in.u8();
                if (z == 4) {
                    s.globalBass = in.i8();
                    s.globalMiddle = in.i8();
                    s.globalTreble = in.i8();
                } else {
                    s.zones[z].bass = in.i8();
                    s.zones[z].middle = in.i8();
                    s.zones[z].treble = in.i8();
                }
                all.add(Packets.eq(s, z));
            }
            case 23 -> {
                State.Zone z = s.zones[in.u8()];
                z.limit = in.u8();
                if (z.volume > z.limit) {
                    z.volume = z.limit;
                    all.add(Packets.volumes(s));
                }
                all.add(Packets.limits(s));
            }
            case 24 -> {
                State.Zone z = s.zones[in.u8()];
                z.volume = Math.min(in.u8(), z.limit);
                all.add(Packets.volumes(s));
            }
            case 25 -> {
                for (State.Zone z : s.zones) {
                    z.volume = Math.min(in.u8(), z.limit);
                }
                all.add(Packets.volumes(s));
            }
            case 27 -> {
                int z = in.u8();
                s.zones[z].lineLevel = in.u8();
                all.add(Packets.lineLevel(s, z));
            }
            case 28 -> {
                boolean on = in.i8() == 1;
                if (on && !s.power) {
                    // the power-on volume setting (SettingId MAX_VOLUME_START) caps the start volume
                    for (State.Zone z : s.zones) {
                        z.volume = (int) Math.min(z.volume, s.settings.getOrDefault(76L, (long) z.volume));
                    }
                    all.add(Packets.volumes(s));
                }
                s.power = on;
                all.add(0, Packets.power(s));
            }
            case 29 -> {
                s.name = in.str();
                all.add(Packets.deviceName(s));
            }
            case 30 -> sirius(s.source(in.u8()), in.u8(), in.u16(), reply, all);
            case 31 -> parental(s.source(in.u8()), in.u8(), in.u16(), all);
            case 33 -> {
                state = State.load();
                menuPath.clear();
                pendingChannel = -1;
                for (Session session : sessions) {
                    session.send(Packets.whole(state));
                }
            }
            case 34 -> {
                int z = in.u8();
                s.zones[z].name = in.str();
                all.add(Packets.zoneName(s, z));
            }
            case 35 -> dvd(s.source(in.u8()), in.u8(), all);
            case 36 -> {
                State.Source src = s.source(in.u8());
                in.u8();
                all.addAll(Packets.dvd(s, src));
            }
            case 39 -> {
                int src = in.u8();
                int team = in.u16();
                int event = save("team:" + team + ":" + in.u8());
                all.add(new Wire.Out(0x8046).u8(src).u8(event).u8(count("team:")).u8(20).frame());
            }
            case 40 -> {
                int src = in.u8();
                int action = in.u8();
                long artist = in.u32();
                long song = in.u32();
                int event = save((action == 0 ? "artist:" + artist : "song:" + song) + ":" + action);
                all.add(new Wire.Out(0x8048).u8(src).u8(action).u8(event).u8(s.sxmSaved.size() - count("team:")).u8(20).frame());
            }
            case 50 -> {
                s.multiroom = in.u8();
                s.multiroomAddress = new int[]{in.u8(), in.u8(), in.u8(), in.u8()};
                s.multiroomGroup = in.str();
                all.add(Packets.multiroom(s));
            }
            case 51 -> {
                int i = (int) in.u32();
                byte[] xml = multiroomRecord(i).getBytes(StandardCharsets.UTF_8);
                reply.add(new Wire.Out(0x803B).u32(i).u16(xml.length).raw(xml).u8(0).frame());
            }
            case 52 -> {
                // the scan takes multiroomScanMillis before the count comes
                List<byte[]> count = List.of(new Wire.Out(0x803A).u32(s.multiroomHosts.size()).frame());
                timer.schedule(() -> from.send(count), s.multiroomScanMillis, TimeUnit.MILLISECONDS);
            }
            case 53 -> upload(from, in.u8(), in.take(in.u16()), reply);
            case 54 -> {
                int z = in.u8();
                s.zones[z].loud = in.u8();
                all.add(Packets.loud(s, z));
            }
            case 56, 69 -> {
                State.Source src = s.source(in.u8());
                int flag = id == 56 ? 128 : 4;
                src.flags = in.u8() != 0 ? src.flags | flag : src.flags & ~flag;
                all.add(Packets.source(s, src));
            }
            case 57 -> dspDownload(from, in.u8(), reply);
            case 64 -> {
                // each acknowledgement of the app's DspFileTransfer releases the next frame
                if (from.dspFrames != null && !from.dspFrames.isEmpty()) {
                    reply.add(from.dspFrames.poll());
                }
            }
            case 65 -> {
                int info = in.u8();
                String value = switch (info) {
                    case 0 -> s.esn;
                    case 2 -> s.versions.getOrDefault(2, "");
                    case 6 -> s.versions.getOrDefault(7, "");
                    default -> "";
                };
                reply.add(new Wire.Out(0x804E).u8(info).str(value).frame());
            }
            case 70 -> {
                State.Source src = s.source(in.u8());
                byte[] name = in.take(in.u8());
                int end = 0;
                while (end < name.length && name[end] != 0) {
                    end++;
                }
                src.name = new String(name, 0, end, StandardCharsets.UTF_8);
                src.flags |= 2;
                all.add(Packets.source(s, src));
                all.add(Packets.sourceName(src));
            }
            case 73 -> {
                int z = in.u8();
                s.zones[z].extAmpGain = in.i8();
                all.add(Packets.extAmpGain(s, z));
            }
            case 74 -> {
                int z = in.u8();
                s.zones[z].intAmpGain = in.i8();
                all.add(Packets.intAmpGain(s, z));
            }
            case 75 -> {
                int z = in.u8();
                s.zones[z].mono = in.u8();
                all.add(Packets.mono(s, z));
            }
            case 41, 42 -> {
                // the user's answer to a SiriusXM alert (sport: source, action, type, channel or
                // flash id; artist/song: source, action, type, channel): action 0 tunes to it
                State.Source src = s.source(in.u8());
                int action = in.u8();
                in.u8();
                int channel = in.u16();
                if (action == 0) {
                    tune(src, channel, all);
                }
            }
            default -> {
            }
        }
    }

    /**
     * cmd 3, MediaControl: 1 play, 2 pause, 3 fast forward, 4 next, 5 rewind, 6 back, 7/8 thumbs
     * up/down (media flags 0x100 with 0x200 or 0x400, as MediaView shows them), 0xFF stop.
     */
    private void media(State.Source src, int c, List<byte[]> all) {
        State s = state;
        int track = src.track;
        switch (c) {
            case 1 -> src.mediaFlags = 1;
            case 2 -> src.mediaFlags = 2;
            case 3 -> src.mediaFlags = 4;
            case 5 -> src.mediaFlags = 8;
            case 4 -> {
                src.track = (src.track + 1) % s.tracks.size();
                src.position = 0;
            }
            case 6 -> {
                if (src.position < 3000) {
                    src.track = (src.track + s.tracks.size() - 1) % s.tracks.size();
                }
                src.position = 0;
            }
            case 7, 8 -> src.mediaFlags = src.mediaFlags & ~0x600 | 0x100 | (c == 7 ? 0x200 : 0x400);
            case 0xFF -> {
                src.mediaFlags = 0;
                src.position = 0;
            }
            default -> {
            }
        }
        all.add(Packets.media(s, src));
        if (track != src.track) {
            all.addAll(Packets.mediaNames(s, src));
        }
    }

    /** cmd 5, TunerCommand: 1/3 scan up/down, 2/4 step up/down, 5 go to, 6 stop scan, 7/8 seek up/down, 9 stop seek. */
    private void tuner(State.Source src, int c, long freq, List<byte[]> all) {
        State.Band b = src.type == Packets.AM ? state.am : state.fm;
        switch (c) {
            case 1, 3 -> {
                b.scanning = c == 1 ? 1 : -1;
                b.freq = station(b, b.scanning);
            }
            case 2, 4 -> {
                b.freq += c == 2 ? b.step : -b.step;
                b.freq = b.freq > b.max ? b.min : b.freq < b.min ? b.max : b.freq;
            }
            case 5 -> b.freq = Math.max(b.min, Math.min(b.max, freq));
            case 7, 8 -> {
                b.scanning = 0;
                b.freq = station(b, c == 7 ? 1 : -1);
            }
            default -> b.scanning = 0;
        }
        all.addAll(Packets.tuner(state, src, b));
    }

    /** The next station above (dir 1) or below (dir -1) the band's frequency, wrapping round. */
    private static long station(State.Band b, int dir) {
        Long f = dir > 0 ? b.stations.higherKey(b.freq) : b.stations.lowerKey(b.freq);
        return f != null ? f : dir > 0 ? b.stations.firstKey() : b.stations.lastKey();
    }

    /** cmd 30, RemoteCommand (RemoteCommand.java). */
    private void sirius(State.Source src, int c, int channel, List<byte[]> reply, List<byte[]> all) {
        State s = state;
        String[] ch = s.sxmChannels.get(s.sxmChannel);
        switch (c) {
            case 1, 6 -> tune(src, nextChannel(1), all);
            case 2, 7 -> tune(src, nextChannel(-1), all);
            case 4 -> tune(src, channel, all);
            case 0x18 -> tune(src, previousChannel, all);
            case 3 -> {
                int event = s.sxmPresets.contains(s.sxmChannel) ? 1 : s.sxmPresets.size() >= 15 ? 2 : 0;
                if (event == 0) {
                    s.sxmPresets.add(s.sxmChannel);
                }
                all.add(new Wire.Out(0x8023).u8(src.id).u8(event).frame());
                all.add(Packets.siriusPresets(s, src));
            }
            case 0x15 -> {
                s.sxmPresets.remove((Integer) s.sxmChannel);
                all.add(Packets.siriusPresets(s, src));
            }
            case 5 -> {
                s.sxmMode = s.sxmMode % 3 + 1;
                all.add(Packets.siriusStatus(s, src));
            }
            // SiriusArtistSongInfo; an id of all ones: no artist (no title) to save
            case 0x16 -> reply.add(new Wire.Out(0x8047).u8(src.id).u32(ch[2].isEmpty() ? 0xFFFFFFFFL : s.sxmChannel * 100L + 1)
                    .u32(ch[3].isEmpty() ? 0xFFFFFFFFL : s.sxmChannel * 100L + 2).str(ch[2]).str(ch[3]).frame());
            case 0x17 -> reply.add(new Wire.Out(0x8045).u8(src.id).u16(s.sxmChannel * 10 + 1).u16(s.sxmChannel * 10 + 2).u8(1).u8(2)
                    .str(ch[2]).str(ch[3]).str(ch[1]).frame());
            case 8, 9, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x12 -> {
                // PlaybackState2: 0 live, 1 paused, 2 playing from the buffer, 3/4 moving forward/back
                s.sxmReplay = c == 8 ? (s.sxmReplay == 0 ? 0 : 2) : c == 9 ? 1 : c == 0x12 ? 0 : c % 2 == 0 ? 4 : 3;
                all.add(Packets.siriusReplay(s, src));
            }
            default -> all.add(Packets.siriusStatus(s, src));
        }
    }

    /** The channel after (dir 1) or before (dir -1) the current one: among the presets in preset mode, the category in category mode. */
    private int nextChannel(int dir) {
        State s = state;
        List<Integer> list = new ArrayList<>(s.sxmMode == 3 ? s.sxmPresets : s.sxmChannels.keySet());
        if (s.sxmMode == 2) {
            String category = s.sxmChannels.get(s.sxmChannel)[1];
            list.removeIf(c -> !s.sxmChannels.get(c)[1].equals(category));
        }
        list.sort(null);
        if (list.isEmpty()) {
            return s.sxmChannel;
        }
        if (dir > 0) {
            return list.stream().filter(c -> c > s.sxmChannel).findFirst().orElse(list.get(0));
        }
        return list.stream().filter(c -> c < s.sxmChannel).reduce((a, b) -> b).orElse(list.get(list.size() - 1));
    }

    /** Tunes a SiriusXM channel; a locked one first asks for the parental code (ParentalRequestType LockedChannel). */
    private void tune(State.Source src, int channel, List<byte[]> all) {
        State s = state;
        if (!s.sxmChannels.containsKey(channel)) {
            all.add(Packets.siriusStatus(s, src));
            return;
        }
        if (s.sxmLocked.contains(channel) && !s.sxmUnlocked) {
            pendingChannel = channel;
            all.add(Packets.parental(src, 0x08, s.sxmCode, channel));
            return;
        }
        if (channel != s.sxmChannel) {
            previousChannel = s.sxmChannel;
        }
        s.sxmAlert = 0;
        s.sxmChannel = channel;
        all.add(Packets.siriusStatus(s, src));
        all.addAll(Packets.siriusChannel(s, src));
    }

    /** cmd 31, ParentalResponseType: 4 new code, 0x10/0x12 unit access pass/fail, 0x14/0x18 channel pass/fail. */
    private void parental(State.Source src, int type, int code, List<byte[]> all) {
        State s = state;
        boolean right = code == s.sxmCode;
        switch (type) {
            case 0x04 -> {
                s.sxmCode = code;
                all.add(Packets.parental(src, 0x02, code, 0xFFFF));
            }
            case 0x10, 0x12 -> {
                if (type == 0x10 && right) {
                    s.sxmUnlocked = !s.sxmUnlocked;
                }
                all.add(Packets.parental(src, type == 0x10 && right ? 0x10 : 0x12, code, 0xFFFF));
                all.add(Packets.siriusStatus(s, src));
            }
            default -> {
                int channel = pendingChannel;
                pendingChannel = -1;
                if (type == 0x14 && right && channel >= 0) {
                    all.add(Packets.parental(src, 0x14, code, channel));
                    previousChannel = s.sxmChannel;
                    s.sxmChannel = channel;
                    all.add(Packets.siriusStatus(s, src));
                    all.addAll(Packets.siriusChannel(s, src));
                } else {
                    all.add(Packets.parental(src, 0x18, code, channel & 0xFFFF));
                }
            }
        }
    }

    /** Keeps a saved SiriusXM artist, song or team: 0 saved, 1 already saved, 2 full (20 of a kind). */
    private int save(String key) {
        State s = state;
        if (s.sxmSaved.contains(key)) {
            return 1;
        }
        if (count(key.substring(0, key.indexOf(':') + 1)) >= 20) {
            return 2;
        }
        s.sxmSaved.add(key);
        return 0;
    }

    private int count(String prefix) {
        return (int) state.sxmSaved.stream().filter(k -> k.startsWith(prefix)).count();
    }

    /** cmd 35, MediaCommand: 1 play, 2 pause, 3 stop, 4 next, 5 previous, 6 fast forward, 7 rewind, 8 eject. */
    private void dvd(State.Source src, int c, List<byte[]> all) {
        State s = state;
        switch (c) {
            case 1 -> {
                s.dvdDisc = s.dvdDisc == 0 ? 9 : s.dvdDisc;
                s.dvdPlayState = 1;
            }
            case 2 -> s.dvdPlayState = 2;
            case 4, 5 -> {
                s.dvdChapter = c == 4 ? s.dvdChapter % s.dvdChapters + 1 : (s.dvdChapter + s.dvdChapters - 2) % s.dvdChapters + 1;
                s.dvdPosition = 0;
            }
            case 6, 7 -> s.dvdPlayState = c == 6 ? 4 : 5;
            default -> {
                s.dvdPlayState = 3;
                s.dvdPosition = 0;
                if (c == 8) {
                    s.dvdDisc = 0;
                }
            }
        }
        all.addAll(Packets.dvd(s, src));
    }

    /** The folder the menu is in. */
    private State.Item folder() {
        State.Item f = state.menu;
        for (int i : menuPath) {
            f = f.children.get(i);
        }
        return f;
    }

    private static byte[] menuStatus(int src, long item, int status, int lock) {
        return new Wire.Out(0x800F).u8(src).u32(item).u8(status).u8(lock).frame();
    }

    private static byte[] menuItem(int src, int index, State.Item item, int lock) {
        return new Wire.Out(0x8011).u8(src).u32(index).u8(item.flags).u8(lock).str(item.name).frame();
    }

    /**
     * cmd 9, MenuCommand: 1 open, 2 select, 3 back, 4 close, 5 exit. Answers MenuStatus 1 opened at
     * the root, 2 opened (item = scroll position), 3 item updated, 4 closed, 5 locked by another.
     */
    private void menuAction(int src, long item, int c, int lock, List<byte[]> reply, List<byte[]> all) {
        if (lock != menuLock) {
            reply.add(menuStatus(src, item, 5, menuLock));
            return;
        }
        switch (c) {
            case 1 -> reply.add(menuStatus(src, 0, menuPath.isEmpty() ? 1 : 2, lock));
            case 2 -> {
                State.Item it = folder().children.get((int) item);
                State.Source source = state.source(src);
                if (!it.children.isEmpty()) {
                    menuPath.add((int) item);
                    reply.add(menuStatus(src, 0, 2, lock));
                } else if ((it.flags & 128) != 0) {
                    it.flags ^= 2;
                    reply.add(menuStatus(src, item, 3, lock));
                    reply.add(menuItem(src, (int) item, it, lock));
                } else if (it.action != null) {
                    // the SiriusXM parental lock (RequestID) and code change (ChangeID) ask for the code
                    State.Source sxm = state.sources.stream().filter(x -> x.type == Packets.SIRIUS).findFirst().orElse(source);
                    all.add(Packets.parental(sxm, it.action.equals("lock") ? 0x01 : 0x04, state.sxmCode, 0xFFFF));
                    reply.add(menuStatus(src, item, 3, lock));
                } else {
                    if (Packets.isMedia(source.type)) {
                        source.track = state.tracks.indexOf(it.track);
                        source.position = 0;
                        source.mediaFlags = 1;
                        all.add(Packets.media(state, source));
                        all.addAll(Packets.mediaNames(state, source));
                    }
                    reply.add(menuStatus(src, item, 4, lock));
                }
            }
            case 3 -> {
                int from = menuPath.isEmpty() ? 0 : menuPath.remove(menuPath.size() - 1);
                reply.add(menuStatus(src, from, menuPath.isEmpty() ? 1 : 2, lock));
            }
            default -> {
                if (c == 5) {
                    menuPath.clear();
                }
                reply.add(menuStatus(src, 0, 4, lock));
            }
        }
    }

    /**
     * A group host as the XML record the app parses into ServerRecordDto (the fields of Server.kt);
     * a host without an input gives a record that lacks a field.
     */
    private String multiroomRecord(int i) {
        String[] h = state.multiroomHosts.get(i);
        return "<server name=\"" + esc(h[0]) + "\" esn=\"" + h[1] + "\" hostname=\"" + esc(h[0].toLowerCase().replace(' ', '-'))
                + "\" mac_address=\"02:00:00:00:01:0" + i + "\" model=\"" + esc(h[2]) + "\" network=\"wlan0\" part_number=\""
                + state.partNumber + "\" service_count=\"1\" sw_ver=\"" + state.swVersion + "\">" + esc(h[0])
                + "<service name=\"fusion.audio.multiroom\" pos=\"" + h[3] + "\" sourceId=\"" + h[4] + "\" friendlyName=\""
                + esc(h[5]) + (h.length > 6 ? "\" input=\"" + esc(h[6]) : "") + "\"/></server>";
    }

    /**
     * cmd 16 (1 USB firmware, 2 NRX, 7 DAB, 11 ERX): UpdateFwResultPacket statuses for that kind:
     * 4 invalid (no update file) or 6 already up to date, after 300 ms, else progress 1 and done 2.
     */
    private void update(int kind) {
        State s = state;
        String installed = kind == 1 ? s.swVersion : s.versions.getOrDefault(kind, "");
        String update = s.updates.getOrDefault(kind, "");
        if (update.isEmpty()) {
            later(fwResult(kind, 4, 0));
        } else if (compare(update, installed) <= 0) {
            later(fwResult(kind, 6, 0));
        } else {
            for (int step = 0; step <= 5; step++) {
                int percent = step * 20;
                timer.schedule(() -> {
                    synchronized (this) {
                        broadcast(List.of(fwResult(kind, 1, percent)));
                    }
                }, 300L * step, TimeUnit.MILLISECONDS);
            }
            timer.schedule(() -> {
                synchronized (this) {
                    if (kind == 1) {
                        state.swVersion = update;
                        broadcast(List.of(fwResult(kind, 2, 100), Packets.version(state)));
                    } else {
                        state.versions.put(kind, update);
                        broadcast(List.of(fwResult(kind, 2, 100)));
                    }
                }
            }, 1800, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends a verdict after 300 ms, the time the unit takes to look for the update file. */
    private void later(byte[] frame) {
        timer.schedule(() -> {
            synchronized (this) {
                broadcast(List.of(frame));
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** UpdateFwResultPacket: update type (9 = file transfer), status, progress. */
    private static byte[] fwResult(int type, int status, int progress) {
        return new Wire.Out(0x8016).u8(type).u8(status).u8(progress).frame();
    }

    /**
     * cmd 53, file type 1: the file header [a][b] u32 size, name, md5 (a = 1 for DSP files, b = 2
     * on the last one); file type 0: u16 length, u32 sequence, data. Answered as TransferController
     * expects: progress 0 starts the stream, then progress, then 2 done (and 8, files copied, then 12
     * after the last DSP file) or 3 error when the md5 does not match, or at the header of a DSP file
     * while State.dspRefused. A firmware file is then installed (install).
     */
    private void upload(Session from, int fileType, byte[] data, List<byte[]> reply) {
        Wire.In in = new Wire.In(data, 0);
        if (fileType == 1) {
            Upload u = new Upload();
            u.dsp = in.u8();
            u.last = in.u8();
            u.size = in.u32();
            u.name = in.str();
            u.md5 = in.str();
            if (u.dsp == 1 && state.dspRefused) {
                reply.add(fwResult(9, 3, 0));
                return;
            }
            from.upload = u;
            reply.add(fwResult(9, 1, 0));
            return;
        }
        Upload u = from.upload;
        if (u == null) {
            return;
        }
        int n = in.u16();
        in.u32();
        u.data.writeBytes(in.take(n));
        int percent = (int) (u.data.size() * 100 / Math.max(1, u.size));
        if (u.data.size() < u.size) {
            if (percent != u.percent) {
                u.percent = percent;
                reply.add(fwResult(9, 1, percent));
            }
            return;
        }
        from.upload = null;
        byte[] file = u.data.toByteArray();
        if (!md5(file).equals(u.md5)) {
            reply.add(fwResult(9, 3, percent));
            return;
        }
        (u.dsp == 1 ? state.dspFiles : state.firmwareFiles).put(u.name, file);
        reply.add(fwResult(9, 2, 100));
        if (u.dsp == 0) {
            install(file);
        }
        if (u.dsp == 1 && u.last == 2) {
            reply.add(fwResult(9, 8, 100));
            reply.add(fwResult(9, 12, 100));
        }
    }

    /**
     * A firmware file that arrived whole is installed the way a cmd 16 update is: update type 1
     * progress over 1.8 s, then done and 0x803E with the version the file's first line ends in
     * ("... <part number> <version>"; the installed one stays when it names none).
     */
    private void install(byte[] file) {
        String[] head = new String(file, 0, Math.min(file.length, 64), StandardCharsets.ISO_8859_1).split("\n")[0].split(" ");
        String version = head[head.length - 1];
        for (int step = 0; step <= 5; step++) {
            int percent = step * 20;
            timer.schedule(() -> {
                synchronized (this) {
                    broadcast(List.of(fwResult(1, 1, percent)));
                }
            }, 300L * step, TimeUnit.MILLISECONDS);
        }
        timer.schedule(() -> {
            synchronized (this) {
                if (version.matches("\\d+(\\.\\d+)*")) {
                    state.swVersion = version;
                }
                broadcast(List.of(fwResult(1, 2, 100), Packets.version(state)));
            }
        }, 1800, TimeUnit.MILLISECONDS);
    }

    /**
     * cmd 57: sends the DSP settings files as DspFileTransfer reads them: 0x8041 (type, count), then
     * per file 0x8042 info (type, apply type, u32 size, name without its 0, md5) and 0x8042 data
     * blocks (u16 length, u32 index, data), one frame per acknowledgement (cmd 64). The files are
     * the ones the app sent, and dsp_settings.xml made from the zones unless the app sent one.
     */
    private void dspDownload(Session from, int type, List<byte[]> reply) {
        Map<String, byte[]> files = new LinkedHashMap<>(state.dspFiles);
        files.putIfAbsent("dsp_settings.xml", dspSettings().getBytes(StandardCharsets.UTF_8));
        reply.add(new Wire.Out(0x8041).u8(type).u32(files.size()).frame());
        Deque<byte[]> frames = new ArrayDeque<>();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            byte[] name = f.getKey().getBytes(StandardCharsets.UTF_8);
            byte[] data = f.getValue();
            byte[] info = new Wire.Out().u8(type).u8(0).u32(data.length).u8(name.length).raw(name).str(md5(data)).payload();
            frames.add(new Wire.Out(0x8042).u8(1).u16(info.length).raw(info).frame());
            for (int at = 0; at < data.length; at += 512) {
                byte[] block = new Wire.Out().u16(Math.min(512, data.length - at)).u32(at / 512)
                        .raw(Arrays.copyOfRange(data, at, Math.min(data.length, at + 512))).payload();
                frames.add(new Wire.Out(0x8042).u8(0).u16(block.length).raw(block).frame());
            }
        }
        reply.add(frames.poll());
        from.dspFrames = frames;
    }

    /** dsp_settings.xml in the form dsp/DspSettingsManager.createDspSettings writes: zone 1, then the other zones with DSP. */
    private String dspSettings() {
        String[] lowPass = {"", "LowPass50Hz", "LowPass80Hz", "LowPass120Hz", "LowPass160Hz"};
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?>\n<root>\n");
        for (int i = 0; i < 4; i++) {
            State.Zone z = state.zones[i];
            if (i > 0 && (z.caps & 1024) == 0) {
                continue;
            }
            b.append(String.format(" <Zone number=\"%d\" name=\"%s\" volume=\"%d\" volume_limit=\"%d\" sub_level=\"%d\" balance=\"%d\""
                    + " low_pass=\"%s\" bass=\"%d\" middle=\"%d\" treble=\"%d\" capabilites=\"%d\">\n<DSP>\n", i, esc(z.name), z.volume,
                    z.limit, z.sub, z.balance, z.lowPass < lowPass.length ? lowPass[z.lowPass] : "", z.bass, z.middle, z.treble, z.caps));
            b.append("<AmplifierConnection connected=\"True\" speaker=\"none\" amplifier=\"internal\" environment=\"none\" parallel=\"False\""
                    + " tweeter=\"False\"/>\n<LineoutConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\""
                    + " parallel=\"False\" bridged=\"False\" tweeter=\"False\"/>\n<SubwooferConnection connected=\"True\" speaker=\"none\""
                    + " amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"0\" bridged=\"False\" internalAmp=\"False\""
                    + " crossover_type=\"blended\" />\n</DSP>\n</Zone>\n");
        }
        return b.append("</root>\n").toString();
    }

    /** The md5 as FileTransfer writes it: 32 lower-case hex digits. */
    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
