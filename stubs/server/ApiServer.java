// Stand-in for the app's API server (the backend behind api.ConfigApi) and for its VPN servers.
// It serves the config, the server list, the certificate and the caller's address and country
// from its own data files (stubs/server/data/, read again on every request, so a test may edit
// them), records every uploaded status report (appended to a file and kept in memory, served
// back at GET /v1/reports), and listens on the loopback servers' ports (127.0.0.x only, TCP and
// UDP, echoing what it gets) so the VPN stand-ins' probes are answered. Plain JDK, no network
// beyond loopback.
//
//   java stubs/server/ApiServer.java [PORT [DATA_DIR [REPORTS_FILE]]]
//
// PORT defaults to 8080 (bound on 127.0.0.1); DATA_DIR to stubs/server/data found from the
// working directory upwards; REPORTS_FILE to <tmp>/api-server/reports-PORT.jsonl. The app then
// runs with -Dapi.base.url=http://127.0.0.1:PORT/.
//
// Paths (as in api.ConfigApi):
//   GET  /v1/config            data/config.json
//   GET  /v1/vps               data/vps.json (its loopback servers' ports are listened on)
//   GET  /v1/certificate       data/certificate.json, a string "@file:NAME" replaced by the text of
//                              data/NAME (the ovpn profile, the IKEv2 certificate)
//   GET  /v1/ip                the caller's address and its country from data/ip-country.json
//                              (keyed by address, else "default")
//   POST /v1/status/connect    a connect report (uploadStatus)
//   POST /v1/status/servers    a server-list ping report (reportVpsStatus)
//   GET  /v1/reports[?kind=connect|servers]   the recorded reports, oldest first
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer implements Closeable {

    private final int port;
    private final Path dataDir;
    private final Path reportsFile;
    private final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    private final List<Closeable> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> endpoints = Collections.synchronizedSet(new LinkedHashSet<>());
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;

    public ApiServer(int port, Path dataDir, Path reportsFile) {
        this.port = port;
        this.dataDir = dataDir;
        this.reportsFile = reportsFile;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : findDataDir();
        Path reports = args.length > 2 ? Paths.get(args[2]) : defaultReportsFile(port);
        ApiServer server = new ApiServer(port, data, reports);
        server.start();
        System.out.println("API server on http://127.0.0.1:" + server.getPort() + "/ data " + data
                + ", reports " + reports + ", servers " + server.endpoints);
    }

    /** stubs/server/data from the working directory or one of its parents. */
    public static Path findDataDir() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) return candidate;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data not found; pass DATA_DIR");
    }

    public static Path defaultReportsFile(int port) {
        return Paths.get(System.getProperty("java.io.tmpdir"), "api-server", "reports-" + port + ".jsonl");
    }

    /** Starts the HTTP API and the servers' listeners; port 0 picks a free port. */
    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        http.start();
        openServerPorts();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The recorded reports: each {kind, received, remote, body}. */
    public List<Map<String, Object>> getReports() {
        return new ArrayList<>(reports);
    }

    @Override
    public synchronized void close() {
        if (http != null) http.stop(0);
        for (Closeable c : listeners) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
        endpoints.clear();
        workers.shutdownNow();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/v1/config")) {
                send(ex, 200, readData("config.json"));
            } else if (method.equals("GET") && path.equals("/v1/vps")) {
                String text = readData("vps.json");
                openServerPorts();
                send(ex, 200, text);
            } else if (method.equals("GET") && path.equals("/v1/certificate")) {
                send(ex, 200, Json.write(includeFiles(Json.parse(readData("certificate.json")))));
            } else if (method.equals("GET") && path.equals("/v1/ip")) {
                send(ex, 200, Json.write(ipInfo(ex.getRemoteAddress().getAddress().getHostAddress())));
            } else if (method.equals("POST") && path.equals("/v1/status/connect")) {
                record(ex, "connect");
            } else if (method.equals("POST") && path.equals("/v1/status/servers")) {
                record(ex, "servers");
            } else if (method.equals("GET") && path.equals("/v1/reports")) {
                String kind = query.get("kind");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : reports) {
                    if (kind == null || kind.equals(r.get("kind"))) out.add(r);
                }
                send(ex, 200, Json.write(out));
            } else {
                send(ex, 404, status(404, "not found: " + method + " " + path));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, status(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void record(HttpExchange ex, String kind) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object parsed;
        try {
            parsed = Json.parse(body);
        } catch (IllegalArgumentException e) {
            send(ex, 400, status(400, "body is not JSON: " + e.getMessage()));
            return;
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("kind", kind);
        report.put("received", System.currentTimeMillis());
        report.put("remote", ex.getRemoteAddress().getAddress().getHostAddress());
        report.put("body", parsed);
        synchronized (reports) {
            if (reportsFile.getParent() != null) Files.createDirectories(reportsFile.getParent());
            Files.write(reportsFile, (Json.write(report) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reports.add(report);
        }
        send(ex, 200, status(200, "success"));
    }

    private Map<String, Object> ipInfo(String address) throws IOException {
        Map<?, ?> table = (Map<?, ?>) Json.parse(readData("ip-country.json"));
        Object entry = table.containsKey(address) ? table.get(address) : table.get("default");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", entry != null);
        out.put("ip", address);
        if (entry instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) entry).entrySet()) out.put(String.valueOf(e.getKey()), e.getValue());
        }
        return out;
    }

    /** Replaces every string "@file:NAME" by the text of data/NAME. */
    private Object includeFiles(Object value) throws IOException {
        if (value instanceof String && ((String) value).startsWith("@file:")) {
            return readData(((String) value).substring("@file:".length()));
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), includeFiles(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(includeFiles(o));
            return out;
        }
        return value;
    }

    private String readData(String name) throws IOException {
        Path file = dataDir.resolve(name).normalize();
        if (!file.startsWith(dataDir.normalize())) throw new IOException("outside the data folder: " + name);
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static String status(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", code);
        m.put("message", message);
        return Json.write(m);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---- the servers' ports ----

    private static final Pattern PORT_ENTRY = Pattern.compile("(tcp|udp):(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern REMOTE_LINE = Pattern.compile("(?m)^\\s*remote\\s+(\\S+)(?:\\s+(\\d+))?(?:\\s+(\\S+))?");

    /** Listens on every loopback server port named by vps.json and client.ovpn not yet open. */
    private void openServerPorts() throws IOException {
        Map<?, ?> vps = (Map<?, ?>) Json.parse(readData("vps.json"));
        List<Object> servers = new ArrayList<>();
        for (String key : new String[] {"servers", "pro_servers"}) {
            Object list = vps.get(key);
            if (list instanceof List) servers.addAll((List<?>) list);
        }
        for (Object o : servers) {
            if (!(o instanceof Map)) continue;
            Map<?, ?> s = (Map<?, ?>) o;
            String ip = String.valueOf(s.get("ip"));
            for (String key : new String[] {"open_tcp_ports", "open_udp_ports", "ikev_udp_ports"}) {
                Object ports = s.get(key);
                if (ports == null) continue;
                Matcher m = PORT_ENTRY.matcher(ports.toString());
                while (m.find()) listen(ip, Integer.parseInt(m.group(2)), m.group(1).equalsIgnoreCase("udp"));
            }
        }
        Path ovpn = dataDir.resolve("client.ovpn");
        if (Files.exists(ovpn)) {
            Matcher m = REMOTE_LINE.matcher(new String(Files.readAllBytes(ovpn), StandardCharsets.UTF_8));
            while (m.find()) {
                int p = m.group(2) == null ? 1194 : Integer.parseInt(m.group(2));
                boolean udp = m.group(3) == null || m.group(3).startsWith("udp");
                listen(m.group(1), p, udp);
            }
        }
    }

    private void listen(String ip, int p, boolean udp) {
        String key = (udp ? "udp:" : "tcp:") + ip + ":" + p;
        if (endpoints.contains(key)) return;
        try {
            InetAddress address = InetAddress.getByName(ip);
            // Only this machine's loopback range is ever listened on.
            if (!address.isLoopbackAddress()) return;
            if (udp) {
                DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, p));
                listeners.add(socket);
                workers.execute(() -> echoUdp(socket));
            } else {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(address, p));
                listeners.add(socket);
                workers.execute(() -> acceptTcp(socket));
            }
            endpoints.add(key);
        } catch (IOException e) {
            System.err.println("cannot listen on " + key + ": " + e);
        }
    }

    private void echoUdp(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void acceptTcp(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                listeners.add(client);
                workers.execute(() -> echoTcp(client));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void echoTcp(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            listeners.remove(client);
        }
    }

    // ---- JSON (objects keep their order; numbers are Long or Double) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.space();
            Object value = p.value();
            p.space();
            if (p.i != text.length()) throw p.error("trailing data");
            return value;
        }

        private Object value() {
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return word("true", Boolean.TRUE);
                case 'f': return word("false", Boolean.FALSE);
                case 'n': return word("null", null);
                default:
                    if (c == '-' || (c >= '0' && c <= '9')) return number();
                    throw error("unexpected '" + c + "'");
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> out = new LinkedHashMap<>();
            i++;
            space();
            if (peek('}')) return out;
            while (true) {
                space();
                if (i >= s.length() || s.charAt(i) != '"') throw error("expected a name");
                String key = string();
                space();
                expect(':');
                space();
                out.put(key, value());
                space();
                if (peek('}')) return out;
                expect(',');
            }
        }

        private List<Object> array() {
            List<Object> out = new ArrayList<>();
            i++;
            space();
            if (peek(']')) return out;
            while (true) {
                space();
                out.add(value());
                space();
                if (peek(']')) return out;
                expect(',');
            }
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return out.toString();
                // Unlike standard JSON, which requires control characters inside a string to be
                // escaped, a raw tab, newline or other character below 0x20 is kept here as it
                // stands.
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                if (i >= s.length()) throw error("unterminated string");
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw error("bad escape");
                        out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: out.append(e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String text = s.substring(start, i);
            try {
                // Double.parseDouble takes forms that the standard JSON number grammar rejects, so
                // "1." reads as 1.0 and "-.5" as -0.5 instead of failing.
                if (text.contains(".") || text.contains("e") || text.contains("E")) return Double.parseDouble(text);
                // Long.parseLong accepts leading zeros, so "007" reads as 7, while standard JSON
                // does not allow a leading zero before other digits.
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw error("bad number " + text);
            }
        }

        private Object word(String w, Object value) {
            if (!s.startsWith(w, i)) throw error("unexpected text");
            i += w.length();
            return value;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error("expected '" + c + "'");
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException(message + " at " + i);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof String) {
                quote((String) value, out);
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) out.append(',');
                    first = false;
                    quote(String.valueOf(e.getKey()), out);
                    out.append(':');
                    write(e.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object o : (List<?>) value) {
                    if (!first) out.append(',');
                    first = false;
                    write(o, out);
                }
                out.append(']');
            } else {
                quote(value.toString(), out);
            }
        }

        private static void quote(String text, StringBuilder out) {
            out.append('"');
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                        else out.append(c);
                }
            }
            out.append('"');
        }
    }
}
