/*
 * Stand-in for the software update service and its download host, which these machines cannot reach, and for the
 * upload endpoint of a REMOTE unit. Written from the app's code: analytics/GsupApi.java, UpdateChecker.kt,
 * UpdateManager.java, UpdateCheckCallback.java, the update/*.java response classes and
 * app/selvevel/SoftwareUpdateHelper.kt. An HTTP server on 127.0.0.1 that answers
 *   POST <apiBaseUrl()>updates  the update request: a JSON object whose one member holds the <Device> XML
 *                               (part number, ESN, installed version Major.Minor); 200 with one update when the
 *                               catalogue (catalogue.properties beside this file) has a newer version for the part
 *                               number, 200 with an empty "updates" list when not, 400 for a malformed body;
 *   GET  /files/<name>          the catalogue's files (firmware bytes, DSP profile and image zips);
 *   POST /firmware-update       the REMOTE unit's multipart upload (field "datafile"): stores the file, 200;
 *   GET  /generate_204          the app's connectivity check (FusionLinkApplication): 204, no body.
 * Started in-process by the start command and the tests; runnable alone (main prints the port).
 */
package stubs.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The constructor reads the catalogue and builds every catalogue file in memory, so the catalogue
 * and files are fixed before start() binds an ephemeral loopback port; port(), baseUrl() and
 * apiBaseUrl() need start() first and fail after close(). One handler routes each exchange by path
 * and method, reads the whole body first and logs a Request with its status for every call, 404s
 * included. The update reply compares versions as doubles, so 2.10 counts as below 2.9. An upload
 * is stored only when every part parses and a datafile part exists; requests() and uploads()
 * return snapshots.
 */
public final class UpdateServiceStandIn implements AutoCloseable {

    /** The path of the app's base URL (GsupApi.java); the request goes to its relative "updates". */
    public static final String API_PATH = "/api/device-software/v1/";
    public static final String FILES_PATH = "/files/";
    public static final String UPLOAD_PATH = "/firmware-update";
    public static final String CHECK_PATH = "/generate_204";

    /** One HTTP request as it came in: the update request's fields are null for the other paths. */
    public record Request(String method, String path, String partNumber, String esn, String installedVersion,
                          int status) {
    }

    /** One multipart upload part that was stored. */
    public record Upload(String field, String fileName, String contentType, byte[] bytes) {
    }

    /** One catalogue line: the file it names is files.get(fileName). */
    public record Entry(String partNumber, String version, String kind, String productName, List<String> changeLog,
                        String fileName) {
    }

    private final Map<String, Entry> catalogue = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public UpdateServiceStandIn() {
        Properties lines = new Properties();
        try (InputStream in = catalogueStream()) {
            lines.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String partNumber : lines.stringPropertyNames()) {
            String[] f = lines.getProperty(partNumber).split("\\|");
            String version = f[0].trim();
            String kind = f[1].trim();
            String fileName = partNumber + "_" + version + (kind.equals("firmware") ? ".bin" : ".zip");
            catalogue.put(partNumber, new Entry(partNumber, version, kind, f[2].trim(),
                    List.of(f[3].trim().split("\\s*;\\s*")), fileName));
            files.put(fileName, switch (kind) {
                case "firmware" -> firmware(partNumber, version);
                case "dsp-profiles" -> dspProfiles();
                case "dsp-images" -> dspImages();
                default -> throw new IllegalArgumentException("unknown kind " + kind + " for " + partNumber);
            });
        }
    }

    /** catalogue.properties from the class path, else from the source tree (the build copies no resources from stubs/host). */
    private static InputStream catalogueStream() throws IOException {
        InputStream in = UpdateServiceStandIn.class.getResourceAsStream("catalogue.properties");
        return in != null ? in : Files.newInputStream(Path.of("stubs/host/stubs/updates/catalogue.properties"));
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's base URL on this server, ending in "/". */
    public String apiBaseUrl() {
        return baseUrl() + API_PATH;
    }

    /** The catalogue, by part number. */
    public Map<String, Entry> catalogue() {
        return catalogue;
    }

    /** The bytes a download URL of this server stands for, whatever its scheme and host; null for an unknown file. */
    public byte[] download(String url) {
        String path = URI.create(url).getPath();
        return path.startsWith(FILES_PATH) ? files.get(path.substring(FILES_PATH.length())) : null;
    }

    public List<Request> requests() {
        return List.copyOf(requests);
    }

    public List<Upload> uploads() {
        return List.copyOf(uploads);
    }

    @Override
    public synchronized void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] asked = new String[3];
        int status;
        byte[] reply;
        String type = "text/plain; charset=utf-8";
        if (path.equals(API_PATH + "updates") && method.equals("POST")) {
            String json = updateReply(new String(body, StandardCharsets.UTF_8), asked);
            status = json != null ? 200 : 400;
            reply = (json != null ? json : "{\"error\":\"malformed request\"}").getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith(FILES_PATH) && method.equals("GET")) {
            reply = files.get(path.substring(FILES_PATH.length()));
            status = reply != null ? 200 : 404;
            type = path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        } else if (path.equals(UPLOAD_PATH) && method.equals("POST")) {
            status = storeUpload(exchange.getRequestHeaders().getFirst("Content-Type"), body) ? 200 : 400;
            reply = null;
        } else if (path.equals(CHECK_PATH) && method.equals("GET")) {
            status = 204;
            reply = new byte[0];
        } else {
            status = 404;
            reply = null;
        }
        if (reply == null) {
            reply = (status == 200 ? "OK" : status == 400 ? "Bad Request" : "Not Found").getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        requests.add(new Request(method, path, asked[0], asked[1], asked[2], status));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /**
     * The reply to an update request, or null when the body is malformed. asked gets the part number, ESN and
     * installed version. An update is offered when the catalogue's version is above the installed one, both read as
     * decimals the way the app reads versions (Major 0, Minor 00 is 0.00).
     */
    private String updateReply(String body, String[] asked) {
        Element device;
        try {
            Map<String, String> members = stringMembers(body);
            String xml = members == null ? null : members.get("garminDeviceXml");
            if (xml == null) {
                return null;
            }
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Throws on a parse error without printing it.
            builder.setErrorHandler(new DefaultHandler());
            device = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
        String partNumber = text(device, "Model", "PartNumber");
        String major = text(device, "MassStorageMode", "UpdateFile", "Version", "Major");
        String minor = text(device, "MassStorageMode", "UpdateFile", "Version", "Minor");
        asked[0] = partNumber;
        asked[1] = text(device, "Id");
        asked[2] = major + "." + minor;
        double installed;
        try {
            installed = Double.parseDouble(asked[2]);
        } catch (NumberFormatException e) {
            return null;
        }
        if (!device.getTagName().equals("Device") || partNumber == null || partNumber.isEmpty()) {
            return null;
        }
        Entry entry = catalogue.get(partNumber);
        if (entry == null || Double.parseDouble(entry.version()) <= installed) {
            return "{\"$id\":\"1\",\"updates\":[]}";
        }
        byte[] file = files.get(entry.fileName());
        boolean firmware = entry.kind().equals("firmware");
        StringBuilder changeLog = new StringBuilder();
        for (String line : entry.changeLog()) {
            changeLog.append(changeLog.length() == 0 ? "" : ",").append(quote(line));
        }
        return "{\"$id\":\"1\",\"updates\":[{\"$id\":\"2\""
                + ",\"partNumber\":" + quote(entry.partNumber())
                + ",\"productName\":" + quote(entry.productName())
                + ",\"version\":" + quote(entry.version())
                + ",\"isPrimaryFirmware\":" + firmware
                + ",\"dataType\":" + quote(firmware ? "Firmware" : "Data")
                + ",\"description\":" + quote(entry.productName() + " " + entry.version())
                + ",\"locale\":\"en-US\",\"severity\":\"Recommended\",\"eulaUrl\":null"
                + ",\"deliverable\":{\"$id\":\"3\",\"downloadUrl\":" + quote(baseUrl() + FILES_PATH + entry.fileName())
                + ",\"md5\":" + quote(md5(file)) + ",\"sizeInBytes\":" + file.length + "}"
                + ",\"installation\":{\"$id\":\"4\",\"isProductInstalled\":false,\"isReinstall\":false,\"path\":\"\""
                + ",\"fileName\":" + quote(entry.fileName())
                + ",\"order\":1,\"instructions\":[],\"isRestartRequired\":" + firmware + ",\"isDelta\":false}"
                + ",\"releaseNotes\":[{\"$id\":\"5\",\"version\":" + quote(entry.version())
                + ",\"changeLog\":[" + changeLog + "]}]}]}";
    }

    /** The text of the element at path under parent, or null. */
    private static String text(Element parent, String... path) {
        Element e = parent;
        for (String name : path) {
            Element next = null;
            for (Node n = e.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
                if (n instanceof Element child && child.getTagName().equals(name)) {
                    next = child;
                }
            }
            if (next == null) {
                return null;
            }
            e = next;
        }
        return e.getTextContent().trim();
    }

    /** The members of a JSON object whose values are all strings (what the app sends), or null for anything else. */
    static Map<String, String> stringMembers(String json) {
        Map<String, String> members = new HashMap<>();
        int[] at = {skip(json, 0)};
        if (at[0] >= json.length() || json.charAt(at[0]) != '{') {
            return null;
        }
        at[0] = skip(json, at[0] + 1);
        if (at[0] < json.length() && json.charAt(at[0]) == '}') {
            return skip(json, at[0] + 1) == json.length() ? members : null;
        }
        while (true) {
            String key = string(json, at);
            if (key == null || (at[0] = skip(json, at[0])) >= json.length() || json.charAt(at[0]) != ':') {
                return null;
            }
            at[0] = skip(json, at[0] + 1);
            String value = string(json, at);
            if (value == null || (at[0] = skip(json, at[0])) >= json.length()) {
                return null;
            }
            members.put(key, value);
            char c = json.charAt(at[0]);
            at[0] = skip(json, at[0] + 1);
            if (c == '}') {
                return at[0] == json.length() ? members : null;
            }
            if (c != ',') {
                return null;
            }
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The JSON string at at[0] (unescaped), moving at[0] past it; null if there is none. */
    private static String string(String s, int[] at) {
        int i = at[0];
        if (i >= s.length() || s.charAt(i) != '"') {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (i++; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                at[0] = i + 1;
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (++i >= s.length()) {
                return null;
            }
            switch (s.charAt(i)) {
                case '"', '\\', '/' -> out.append(s.charAt(i));
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'n' -> out.append('\n');
                case 'r' -> out.append('\r');
                case 't' -> out.append('\t');
                case 'u' -> {
                    if (i + 4 >= s.length()) {
                        return null;
                    }
                    try {
                        out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    i += 4;
                }
                default -> {
                    return null;
                }
            }
        }
        return null;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the parts of a multipart/form-data body; false when it is not one or has no "datafile" part (the field
     * SoftwareUpdateHelper.sendErxFile and MainHttpUpdateFragment send).
     */
    private boolean storeUpload(String contentType, byte[] body) {
        int b = contentType == null || !contentType.startsWith("multipart/form-data") ? -1
                : contentType.indexOf("boundary=");
        if (b < 0) {
            return false;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Upload> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) {
                return false;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            byte[] bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            parts.add(new Upload(param(headers, "name"), param(headers, "filename"), header(headers, "Content-Type"),
                    bytes));
            at = next + 2;
        }
        if (parts.stream().noneMatch(p -> "datafile".equals(p.field()))) {
            return false;
        }
        uploads.addAll(parts);
        return true;
    }

    private static String param(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Firmware: a readable first line, then bytes drawn from the part number and version, the same on every run. */
    private static byte[] firmware(String partNumber, String version) {
        byte[] head = ("stand-in firmware " + partNumber + " " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] bytes = new byte[64 * 1024];
        new Random((partNumber + "/" + version).hashCode()).nextBytes(bytes);
        System.arraycopy(head, 0, bytes, 0, head.length);
        return bytes;
    }

    // The served DSP pack (profiles 1.1): the bundled pack's profiles (src/main/res/raw/dsp.zip) and SPK-0004. Every
    // element and attribute is one the profile_dto classes read, and each list has two entries or more.
    private static final String[][] SPEAKERS = {
        {"SPK-0001", "Coaxial 6.5 in", "Two-way coaxial speaker, 6.5 inch", "4", "200", "65", "80", "3000", "-2", "1.4"},
        {"SPK-0002", "Coaxial 7.7 in", "Two-way coaxial speaker, 7.7 inch", "4", "280", "70", "60", "2500", "-1", "1.4"},
        {"SPK-0003", "Tower 8.8 in", "Wake tower speaker, 8.8 inch", "4", "330", "100", "70", "4000", "1", "1.0"},
        {"SPK-0004", "Tower 6.5 in", "Wake tower speaker, 6.5 inch", "4", "230", "75", "90", "3500", "1", "1.0"},
    };
    private static final String[][] SUBWOOFERS = {
        {"SUB-0001", "Subwoofer 10 in", "Subwoofer, 10 inch", "4", "900", "300", "25"},
        {"SUB-0002", "Subwoofer 12 in", "Subwoofer, 12 inch", "2", "1200", "400", "22"},
    };
    // part number, model, description, tune_free, speaker channels, subwoofer channels
    private static final String[][] AMPLIFIERS = {
        {"AMP-0001", "Amplifier 4 channel", "Four-channel amplifier", "0", "4", "0"},
        {"AMP-0002", "Amplifier 2 channel", "Two-channel amplifier, no gain setting needed", "1", "2", "0"},
        {"AMP-0003", "Amplifier 5 channel", "Four speaker channels and one subwoofer channel", "0", "4", "1"},
    };
    // name, description, low shelf f0, boost, high shelf f0, boost
    private static final String[][] ENVIRONMENTS = {
        {"Open", "Open deck with no walls near the speakers", "100", "3", "8000", "0"},
        {"Enclosed", "Closed cabin with walls near the speakers", "100", "-2", "8000", "-1"},
        {"Tower", "Speakers mounted high on a tower or hard top", "120", "2", "6000", "1"},
    };
    private static final String PROFILE_VERSION = "1.1";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

    private static String filter(int number, String type, String subType, String f0, String q, String slope,
                                 String boost) {
        return "    <Filter number=\"" + number + "\" active=\"1\" type=\"" + type + "\" sub_type=\"" + subType
                + "\" f0=\"" + f0 + "\" q=\"" + q + "\" slope=\"" + slope + "\" db_per_octave=\"" + slope
                + "\" boost=\"" + boost + "\" pre=\"0\" post=\"0\" />\n";
    }

    private static String driver(String root, String[] d, String highPass, String lowPass, String filters) {
        return XML_HEAD + "<" + root + ">\n"
                + "    <model>" + d[1] + "</model>\n"
                + "    <description>" + d[2] + "</description>\n"
                + "    <product_number>" + d[0] + "</product_number>\n"
                + "    <version>" + PROFILE_VERSION + "</version>\n"
                + "    <impedance>" + d[3] + "</impedance>\n"
                + "    <max_peak>" + d[4] + "</max_peak>\n"
                + "    <max_rms>" + d[5] + "</max_rms>\n"
                + "    <crossover_high_pass_freq>" + highPass + "</crossover_high_pass_freq>\n"
                + "    <crossover_low_pass_freq>" + lowPass + "</crossover_low_pass_freq>\n"
                + "    <db_per_octave>12</db_per_octave>\n"
                + filters
                + "</" + root + ">\n";
    }

    private static String amplifier(String[] a) {
        StringBuilder channels = new StringBuilder();
        int speakers = Integer.parseInt(a[4]);
        for (int n = 1; n <= speakers + Integer.parseInt(a[5]); n++) {
            boolean sub = n > speakers;
            channels.append("    <Channel number=\"").append(n).append("\" channel_type=\"")
                    .append(sub ? "subwoofer\" gain_db=\"0\" max_peak_2_ohm=\"1000\" max_peak_4_ohm=\"600\" max_rms_2_ohm=\"500\" max_rms_4_ohm=\"300\" />\n"
                            : "speaker\" gain_db=\"0\" max_peak_2_ohm=\"280\" max_peak_4_ohm=\"180\" max_rms_2_ohm=\"140\" max_rms_4_ohm=\"90\" />\n");
        }
        return XML_HEAD + "<Amplifier>\n"
                + "    <model>" + a[1] + "</model>\n"
                + "    <description>" + a[2] + "</description>\n"
                + "    <product_number>" + a[0] + "</product_number>\n"
                + "    <version>" + PROFILE_VERSION + "</version>\n"
                + "    <led>green</led>\n"
                + "    <max_thermal>85</max_thermal>\n"
                + "    <tune_free>" + a[3] + "</tune_free>\n"
                + channels
                + "</Amplifier>\n";
    }

    /** The profiles zip: speakers/, amplifiers/, subwoofers/ and environment/ XML files, as in the bundled pack. */
    private static byte[] dspProfiles() {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String[] s : SPEAKERS) {
            entries.put("speakers/" + s[0] + ".xml", driver("Speaker", s, s[6], "20000",
                    filter(1, "high_pass", "butterworth", s[6], "0.707", "12", "0")
                            + filter(2, "peaking", "peaking", s[7], s[9], "0", s[8])).getBytes(StandardCharsets.UTF_8));
        }
        for (String[] a : AMPLIFIERS) {
            entries.put("amplifiers/" + a[0] + ".xml", amplifier(a).getBytes(StandardCharsets.UTF_8));
        }
        for (String[] s : SUBWOOFERS) {
            entries.put("subwoofers/" + s[0] + ".xml", driver("Subwoofer", s, "20", "80",
                    filter(1, "low_pass", "butterworth", "80", "0.707", "24", "0")
                            + filter(2, "high_pass", "butterworth", s[6], "0.707", "24", "0")).getBytes(StandardCharsets.UTF_8));
        }
        for (String[] e : ENVIRONMENTS) {
            entries.put("environment/" + e[0] + ".xml", (XML_HEAD + "<Environment>\n"
                    + "    <name>" + e[0] + "</name>\n"
                    + "    <description>" + e[1] + "</description>\n"
                    + "    <version>" + PROFILE_VERSION + "</version>\n"
                    + filter(1, "low_shelf", "shelf", e[2], "0.707", "0", e[3])
                    + filter(2, "high_shelf", "shelf", e[4], "0.707", "0", e[5])
                    + "</Environment>\n").getBytes(StandardCharsets.UTF_8));
        }
        return zip(entries);
    }

    /** The images zip: images/<part number>.png for every speaker, amplifier and subwoofer profile. */
    private static byte[] dspImages() {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String[][] list : new String[][][] {SPEAKERS, AMPLIFIERS, SUBWOOFERS}) {
            for (String[] d : list) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0x303030));
                g.fillRect(0, 0, 64, 64);
                g.setColor(new Color(d[0].hashCode() | 0x404040));
                g.fillOval(8, 8, 48, 48);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", png);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                entries.put("images/" + d[0] + ".png", png.toByteArray());
            }
        }
        return zip(entries);
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(1704067200000L);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        UpdateServiceStandIn standIn = new UpdateServiceStandIn();
        standIn.start();
        System.out.println("update service stand-in on port " + standIn.port() + ", API " + standIn.apiBaseUrl());
        Thread.currentThread().join();
    }
}
