// Stand-in for the app's backend (the servers the remote-config addresses otav2_url,
// voicecall_device_url, appstatus_url and weather_url name; their defaults point at http://127.0.0.1:8765).
// A small JDK HTTP server that answers the requests the app makes of it, computing each answer
// from the request and from what it has been given (firmware files, contact-support codes, weather,
// switched-off apps):
//   GET  /otav2/servicetime?token=..&timestamp=..   {"time": <this machine's clock, seconds>}
//   GET  /otav2/firmware/check?version&hard_type&platform&language&times&keysn&md5&...
//        checks the signature md5(version+hard_type+platform+language+times+keysn) and that times
//        is within 30 minutes of now (else 403), then {"data": {"version", "filePath"}} when it has
//        a firmware for that platform and hard_type with a higher version number, else {"data": null};
//        filePath is the file's address on the files socket (with byte ranges; see files)
//   GET  /otav2/file/<platform>/<hard_type>/<name>   the bytes of that firmware file
//   POST /otav2/firmware/report (form)               checks the signature
//        md5(firmwareId+curVersion+targetVersion+packName+clientType+times+updateState), keeps it
//   GET|POST /otav2/key/check                       a test-key check: always refused
//   GET  /voicecall/voicecall_device.json            ["CODE", ...] of the watches given as supporting contacts
//   GET  /appstatus/<package>.xml                    <appstatus><package/><status>1 or 0</status></appstatus>
//   GET  /otav2/dial/list?platform=..&kind=preset|online
//        {"data": [{"id", "adapterID" (the platform), "dialName", "dialSize" (the dial file's bytes),
//        "dialPreviewPath", "filePath", "appDescribe"}]} for the dials given for that platform and
//        kind, the paths being this server's addresses (dialFileBase) of their preview picture and
//        dial file (online dials' ids carry bit 31, as watches list them)
//   GET  /otav2/dial/file/<id>/<name>                 the bytes of that dial's preview or file (also on
//        the files socket, whose address dialFileBase gives, with byte ranges; see files)
//   GET  /php/agnss.php?mode=..&ast_pos=lon,lat       a redirect (302) to the same address on the files
//        socket, which answers with the bytes of the AGNSS file given (with byte ranges); 404 without one
//   GET  /weather/find?q=CITY&appid=..                {"list": [the weather given for each city whose
//        name contains CITY, ignoring case]} (remote-config weather_url; no key is needed)
// A test starts it with new BackendStandIn().start(8765) and ends it with stop(); a try runs main.
package local.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    public static final int DEFAULT_PORT = 8765;
    /** How far (seconds) a signed request's time may be from this machine's clock. */
    static final long SIGNATURE_WINDOW_SECONDS = 30 * 60;
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Pattern RANGE = Pattern.compile("(?i)range:\\s*bytes=(\\d+)-(\\d*)\\s*");

    private final Gson gson = new Gson();
    /** platform + "/" + hard_type -> the firmware given for it. */
    private final Map<String, Firmware> firmware = new ConcurrentHashMap<>();
    private final Set<String> contactsDevices = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> appsOff = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** The dials given, in the order given. */
    private final List<Dial> dials = new CopyOnWriteArrayList<>();
    private volatile File agnssFile;
    /** city id -> the weather given for that city. */
    private final Map<String, CityWeather> weather = new ConcurrentHashMap<>();
    private HttpServer server;
    /**
     * Serves the dial, firmware and AGNSS files beside the JDK server, as a plain file server answers: "Content-Length"
     * in that case, and byte ranges. Aria finds a file's length in
     * HttpURLConnection.getHeaderFields() by that exact name, which on Android is looked up ignoring
     * case but here (the JDK's HttpURLConnection) is not, and the JDK server writes
     * "Content-length". Aria asks for "bytes=0-"; a server that answers 200 instead of 206 gets a
     * download that can check the saved file's length before its buffered writes reach the file, so a
     * small file can be found short, deleted and reported failed.
     */
    private ServerSocket files;

    private static final class Firmware {
        final String version;
        final File file;

        Firmware(String version, File file) {
            this.version = version;
            this.file = file;
        }
    }

    private static final class Dial {
        final String platform;
        final String kind;
        final String id;
        final String name;
        final File preview;
        final File file;

        Dial(String platform, String kind, String id, String name, File preview, File file) {
            this.platform = platform;
            this.kind = kind;
            this.id = id;
            this.name = name;
            this.preview = preview;
            this.file = file;
        }
    }

    /**
     * The weather of one city as the search answers it: temperatures in °C (now, the day's high and
     * low); code 0 sunny, 1 cloudy, 2 rain, 3 snow; main and description name it in words.
     */
    public static final class CityWeather {
        public String id;
        public String name;
        public String country;
        public double lat;
        public double lon;
        public double temp;
        public double tempMax;
        public double tempMin;
        public int code;
        public String main;
        public String description;
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started on " + getPort());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        files = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serveFiles, "backend-files");
        accept.setDaemon(true);
        accept.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            try {
                files.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Offers [file] as firmware [version] to watches of that platform code and hard_type ("0" Fundo/OPlayer, "1" FitCloud, "2" CRP). */
    public void addFirmware(String platform, String hardType, String version, File file) {
        firmware.put(platform + "/" + hardType, new Firmware(version, file));
    }

    /**
     * Offers a dial to watches of that platform code: kind "preset" (a dial watches hold from the
     * start) or "online" (the online dial list), with its preview picture and its dial file.
     */
    public void addDial(String platform, String kind, String id, String name, File preview, File file) {
        dials.add(new Dial(platform, kind, id, name, preview, file));
    }

    /** Serves [file] as the AGNSS (AGPS) data file; null serves none. */
    public void setAgnssFile(File file) {
        agnssFile = file;
    }

    /** Lists the watch platform code as supporting contacts. */
    public void addContactsDevice(String code) {
        contactsDevices.add(code);
    }

    /** Switches the app with that package name off (false) or on again (true). */
    public void setAppStatus(String packageName, boolean on) {
        if (on) appsOff.remove(packageName); else appsOff.add(packageName);
    }

    /** Gives the weather of a city (it replaces what was given for the same city id). */
    public void setWeather(CityWeather city) {
        weather.put(city.id, city);
    }

    /** The update reports accepted so far, each as its form fields. */
    public List<Map<String, String>> getReports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) params.putAll(parseForm(readBody(exchange.getRequestBody())));
            if (path.equals("/otav2/servicetime") && "GET".equals(method)) {
                serviceTime(exchange, params);
            } else if (path.equals("/otav2/firmware/check") && "GET".equals(method)) {
                firmwareCheck(exchange, params);
            } else if (path.startsWith("/otav2/file/") && "GET".equals(method)) {
                firmwareFile(exchange, path.substring("/otav2/file/".length()));
            } else if (path.equals("/php/agnss.php") && "GET".equals(method)) {
                File file = agnssFile;
                if (file == null || !file.isFile()) {
                    sendError(exchange, 404, "no AGNSS file");
                } else {
                    exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + files.getLocalPort() + exchange.getRequestURI());
                    exchange.sendResponseHeaders(302, -1);
                }
            } else if (path.equals("/otav2/firmware/report") && "POST".equals(method)) {
                firmwareReport(exchange, params);
            } else if (path.equals("/otav2/key/check")) {
                JsonObject data = new JsonObject();
                data.addProperty("type", "1");
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.addProperty("msg", "key refused");
                answer.add("data", data);
                sendJson(exchange, 200, answer);
            } else if (path.equals("/otav2/dial/list") && "GET".equals(method)) {
                dialList(exchange, params);
            } else if (path.startsWith("/otav2/dial/file/") && "GET".equals(method)) {
                dialFile(exchange, path.substring("/otav2/dial/file/".length()));
            } else if (path.equals("/voicecall/voicecall_device.json") && "GET".equals(method)) {
                List<String> codes;
                synchronized (contactsDevices) {
                    codes = new ArrayList<>(contactsDevices);
                }
                send(exchange, 200, "application/json", gson.toJson(codes).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/appstatus/") && path.endsWith(".xml") && "GET".equals(method)) {
                String pkg = path.substring("/appstatus/".length(), path.length() - ".xml".length());
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<appstatus><package>" + escapeXml(pkg)
                        + "</package><status>" + (appsOff.contains(pkg) ? "0" : "1") + "</status></appstatus>\n";
                send(exchange, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/weather/find") && "GET".equals(method)) {
                findWeather(exchange, params.getOrDefault("q", "").trim());
            } else {
                sendError(exchange, 404, "no such resource: " + method + " " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void serviceTime(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (params.getOrDefault("token", "").isEmpty()) {
            sendError(exchange, 400, "token missing");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        sendJson(exchange, 200, answer);
    }

    private void firmwareCheck(HttpExchange exchange, Map<String, String> params) throws IOException {
        String version = params.getOrDefault("version", "");
        String hardType = params.getOrDefault("hard_type", "");
        String platform = params.getOrDefault("platform", "");
        String times = params.getOrDefault("times", "");
        if (version.isEmpty() || hardType.isEmpty() || platform.isEmpty() || times.isEmpty()) {
            sendError(exchange, 400, "version, hard_type, platform and times are required");
            return;
        }
        // The test key is part of the signature; the key itself is never accepted, so it opens no
        // firmware beyond what every watch of the platform gets.
        String signed = version + hardType + platform + params.getOrDefault("language", "") + times
                + params.getOrDefault("keysn", "");
        String refusal = checkSignature(times, signed, params.get("md5"));
        if (refusal != null) {
            sendError(exchange, 403, refusal);
            return;
        }
        JsonObject answer = new JsonObject();
        Firmware offered = firmware.get(platform + "/" + hardType);
        if (offered != null && compareVersions(offered.version, version) > 0) {
            JsonObject data = new JsonObject();
            data.addProperty("version", offered.version);
            data.addProperty("filePath", "http://127.0.0.1:" + files.getLocalPort() + "/otav2/file/" + platform + "/"
                    + hardType + "/" + offered.file.getName());
            answer.add("data", data);
        } else {
            answer.add("data", null);
        }
        sendJson(exchange, 200, answer);
    }

    private void findWeather(HttpExchange exchange, String query) throws IOException {
        if (query.isEmpty()) {
            sendError(exchange, 400, "q (the city) is required");
            return;
        }
        String wanted = query.toLowerCase(Locale.ROOT);
        List<CityWeather> found = new ArrayList<>();
        for (CityWeather city : weather.values()) {
            if (city.name != null && city.name.toLowerCase(Locale.ROOT).contains(wanted)) found.add(city);
        }
        found.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        JsonObject answer = new JsonObject();
        answer.add("list", gson.toJsonTree(found));
        sendJson(exchange, 200, answer);
    }

    private void firmwareFile(HttpExchange exchange, String rest) throws IOException {
        File file = firmwareFileOf(rest);
        if (file != null) send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        else sendError(exchange, 404, "no such firmware file: " + rest);
    }

    /** The firmware file named by "<platform>/<hard_type>/<name>", or null. */
    private File firmwareFileOf(String rest) {
        int last = rest.lastIndexOf('/');
        Firmware offered = last < 0 ? null : firmware.get(rest.substring(0, last));
        if (offered == null || !offered.file.getName().equals(rest.substring(last + 1)) || !offered.file.isFile()) return null;
        return offered.file;
    }

    private void firmwareReport(HttpExchange exchange, Map<String, String> params) throws IOException {
        String times = params.getOrDefault("times", "");
        String signed = params.getOrDefault("firmwareId", "") + params.getOrDefault("curVersion", "")
                + params.getOrDefault("targetVersion", "") + params.getOrDefault("packName", "")
                + params.getOrDefault("clientType", "") + times + params.getOrDefault("updateState", "");
        String refusal = checkSignature(times, signed, params.get("md5"));
        if (refusal != null) {
            sendError(exchange, 403, refusal);
            return;
        }
        reports.add(Collections.unmodifiableMap(new HashMap<>(params)));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        sendJson(exchange, 200, answer);
    }

    private void dialList(HttpExchange exchange, Map<String, String> params) throws IOException {
        String platform = params.getOrDefault("platform", "");
        String kind = params.getOrDefault("kind", "");
        if (platform.isEmpty() || kind.isEmpty()) {
            sendError(exchange, 400, "platform and kind are required");
            return;
        }
        JsonArray list = new JsonArray();
        for (Dial dial : dials) {
            if (!dial.platform.equals(platform) || !dial.kind.equals(kind)) continue;
            String base = dialFileBase(dial.id);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", dial.id);
            entry.addProperty("adapterID", dial.platform);
            entry.addProperty("dialName", dial.name);
            entry.addProperty("dialSize", String.valueOf(dial.file.length()));
            entry.addProperty("dialPreviewPath", base + dial.preview.getName());
            entry.addProperty("filePath", base + dial.file.getName());
            entry.addProperty("appDescribe", "");
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        sendJson(exchange, 200, answer);
    }

    private void dialFile(HttpExchange exchange, String rest) throws IOException {
        File file = dialFileOf(rest);
        if (file != null) send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        else sendError(exchange, 404, "no such dial file: " + rest);
    }

    /** The address of dial [id]'s files (its preview's or file's name follows). */
    public String dialFileBase(String id) {
        return "http://127.0.0.1:" + files.getLocalPort() + "/otav2/dial/file/" + id + "/";
    }

    /** The preview or file named by "<id>/<name>", or null. */
    private File dialFileOf(String rest) {
        int slash = rest.indexOf('/');
        if (slash <= 0) return null;
        String id = rest.substring(0, slash);
        String name = rest.substring(slash + 1);
        for (Dial dial : dials) {
            if (!dial.id.equals(id)) continue;
            File file = dial.preview.getName().equals(name) ? dial.preview : dial.file.getName().equals(name) ? dial.file : null;
            if (file != null && file.isFile()) return file;
        }
        return null;
    }

    /**
     * Answers GET and HEAD of /otav2/dial/file/<id>/<name>, /otav2/file/<platform>/<hard_type>/<name> and /php/agnss.php on the files socket, one request a
     * connection, as a plain file server does: "Range: bytes=FIRST-[LAST]" gets 206 with that part
     * and its Content-Range (416 when FIRST lies past the end), any other request 200 with the whole
     * file; both say Accept-Ranges: bytes.
     */
    private void serveFiles() {
        while (!files.isClosed()) {
            try (Socket socket = files.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = String.valueOf(in.readLine()).split(" ");
                Matcher range = null;
                for (String line; !(line = String.valueOf(in.readLine())).isEmpty(); ) {
                    Matcher m = RANGE.matcher(line);
                    if (m.matches()) range = m;
                }
                String path = request.length > 1 ? request[1] : "";
                String dialPrefix = "/otav2/dial/file/";
                String firmwarePrefix = "/otav2/file/";
                File file = path.startsWith(dialPrefix) ? dialFileOf(path.substring(dialPrefix.length()))
                        : path.startsWith(firmwarePrefix) ? firmwareFileOf(path.substring(firmwarePrefix.length()))
                        : path.startsWith("/php/agnss.php") && agnssFile != null && agnssFile.isFile() ? agnssFile : null;
                byte[] body = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
                String status = file == null ? "404 Not Found" : "200 OK";
                String extra = "";
                if (file != null && range != null) {
                    long first = Long.parseLong(range.group(1));
                    long last = range.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(range.group(2)), body.length - 1);
                    if (first >= body.length || first > last) {
                        status = "416 Range Not Satisfiable";
                        extra = "\r\nContent-Range: bytes */" + body.length;
                        body = new byte[0];
                    } else {
                        status = "206 Partial Content";
                        extra = "\r\nContent-Range: bytes " + first + "-" + last + "/" + body.length;
                        body = java.util.Arrays.copyOfRange(body, (int) first, (int) last + 1);
                    }
                }
                String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nAccept-Ranges: bytes" + extra
                        + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
                OutputStream out = socket.getOutputStream();
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(request[0])) out.write(body);
                out.flush();
            } catch (IOException | RuntimeException ignored) {
                // closed by stop(), the client went away, or a request it cannot read
            }
        }
    }

    /** Null when [md5] is the MD5 of [signed] and [times] is near this machine's clock; else why not. */
    private static String checkSignature(String times, String signed, String md5) {
        long seconds;
        try {
            seconds = Long.parseLong(times);
        } catch (NumberFormatException e) {
            return "times is not a number";
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > SIGNATURE_WINDOW_SECONDS) return "times expired";
        if (md5 == null || !md5.equalsIgnoreCase(md5Hex(signed))) return "bad signature";
        return null;
    }

    /** Compares versions by the numbers in them, in order: "V1.10" is higher than "V1.9". */
    static int compareVersions(String a, String b) {
        Matcher ma = DIGITS.matcher(a);
        Matcher mb = DIGITS.matcher(b);
        while (true) {
            boolean fa = ma.find();
            boolean fb = mb.find();
            if (!fa || !fb) return fa ? 1 : (fb ? -1 : 0);
            int c = new BigInteger(ma.group()).compareTo(new BigInteger(mb.group()));
            if (c != 0) return c;
        }
    }

    private static String md5Hex(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", message);
        sendJson(exchange, status, answer);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the stand-in until the process ends. Arguments: [port] then any of
     * "firmware=PLATFORM,HARD_TYPE,VERSION,FILE", "agnss=FILE", "contacts=CODE", "off=PACKAGE",
     * "dial=PLATFORM,KIND,ID,NAME,PREVIEW,FILE",
     * "weather=ID,CITY,COUNTRY,LAT,LON,TEMP,MAX,MIN,CODE,MAIN,DESCRIPTION".
     */
    public static void main(String[] args) throws IOException {
        BackendStandIn backend = new BackendStandIn();
        int port = DEFAULT_PORT;
        for (String arg : args) {
            if (arg.startsWith("firmware=")) {
                String[] f = arg.substring("firmware=".length()).split(",", 4);
                backend.addFirmware(f[0], f[1], f[2], new File(f[3]));
            } else if (arg.startsWith("agnss=")) {
                backend.setAgnssFile(new File(arg.substring("agnss=".length())));
            } else if (arg.startsWith("contacts=")) {
                backend.addContactsDevice(arg.substring("contacts=".length()));
            } else if (arg.startsWith("dial=")) {
                String[] d = arg.substring("dial=".length()).split(",", 6);
                backend.addDial(d[0], d[1], d[2], d[3], new File(d[4]), new File(d[5]));
            } else if (arg.startsWith("weather=")) {
                String[] w = arg.substring("weather=".length()).split(",", 11);
                CityWeather city = new CityWeather();
                city.id = w[0];
                city.name = w[1];
                city.country = w[2];
                city.lat = Double.parseDouble(w[3]);
                city.lon = Double.parseDouble(w[4]);
                city.temp = Double.parseDouble(w[5]);
                city.tempMax = Double.parseDouble(w[6]);
                city.tempMin = Double.parseDouble(w[7]);
                city.code = Integer.parseInt(w[8]);
                city.main = w[9];
                city.description = w[10];
                backend.setWeather(city);
            } else if (arg.startsWith("off=")) {
                backend.setAppStatus(arg.substring("off=".length()), false);
            } else {
                port = Integer.parseInt(arg);
            }
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.start(port) + "/");
    }
}
