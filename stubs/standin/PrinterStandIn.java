// Stand-in for a printer device (a plain fake for tests and the start command, not a rebuilt
// printer): a settings map, a file store and a record of printed data, served on loopback TCP and
// on stream pairs with the wire protocol of the shared design (SGD, JSON, "! FILE" framing).
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/** A fake printer: answers SGD and JSON from its settings, stores files, records everything else as printed. */
public class PrinterStandIn {
    private static final String[] MARKERS = {"! U1 ", "! FILE ", "{}", "! FIRMWARE "};
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
    private static final String JSON_STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final Pattern JSON_PAIR = Pattern.compile(JSON_STRING + "\\s*:\\s*(null|" + JSON_STRING + ")");

    private final Map<String, String> settings = new TreeMap<>();
    /** Type, range and access of the settings that are not plain read-write strings. */
    private final Map<String, String> attributes = new TreeMap<>();
    private final TreeMap<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<Closeable> connections = new ArrayList<>();
    private String errors = "";
    private String warnings = "";
    private ServerSocket printingServer;
    private ServerSocket statusServer;
    private int printingPort = -1;
    private int statusPort = -1;
    private int resets;

    /** Loads the default settings from /standin/printer-defaults.properties. */
    public PrinterStandIn() {
        Properties defaults = new Properties();
        try (InputStream in = PrinterStandIn.class.getResourceAsStream("/standin/printer-defaults.properties")) {
            defaults.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : defaults.stringPropertyNames()) {
            if (name.startsWith("attr.")) {
                attributes.put(name.substring(5), defaults.getProperty(name));
            } else {
                settings.put(name, defaults.getProperty(name));
            }
        }
    }

    /** Listens on 127.0.0.1 (port 0 = any free port) and puts the real address and ports into the settings. */
    public synchronized void start(int printingPort, int statusPort) {
        printingServer = listen(printingPort);
        statusServer = listen(statusPort);
        this.printingPort = printingServer.getLocalPort();
        this.statusPort = statusServer.getLocalPort();
        settings.put("ip.addr", printingServer.getInetAddress().getHostAddress());
        settings.put("ip.port", String.valueOf(this.printingPort));
        settings.put("ip.port_json_config", String.valueOf(this.statusPort));
        connectWeblink();
    }

    public synchronized int getPrintingPort() {
        return printingPort;
    }

    public synchronized int getStatusPort() {
        return statusPort;
    }

    /** Stops listening and drops every connection. */
    public void stop() {
        drop(false);
        close(ftpServer);
    }

    /** Serves one stream pair (e.g. a Bluetooth socket or USB connection) on its own thread. */
    public void serve(InputStream in, OutputStream out) {
        open(() -> {
            close(in);
            close(out);
        }, in, out, "stream connection");
    }

    /** Returns a setting, or null when unknown; ip.discovery_packet and file.dir are built on every call. */
    public synchronized String get(String name) {
        if (name.equals("ip.discovery_packet")) {
            return discoveryPacket();
        }
        if (name.equals("ip.port_status")) {
            return portStatus();
        }
        if (name.equals("file.storage")) {
            return storage();
        }
        if (name.equals("allconfig")) {
            return allConfig();
        }
        if (name.equals("file.dir")) {
            StringBuilder dir = new StringBuilder();
            files.forEach((file, bytes) -> dir.append(dir.length() > 0 ? "\r\n" : "").append(file).append(' ').append(bytes.length));
            return dir.toString();
        }
        return settings.get(name);
    }

    /** Sets a setting; file.delete deletes the matching files, device.reset resets the device. */
    public void set(String name, String value) {
        if (name.equals("device.reset")) {
            drop(true);
            return;
        }
        synchronized (this) {
            if (name.equals("file.delete")) {
                files.keySet().removeIf(file -> matches(value, file));
            } else {
                settings.put(name, value);
            }
        }
    }

    public synchronized void setErrors(String... conditions) {
        errors = String.join(",", conditions);
    }

    public synchronized void setWarnings(String... conditions) {
        warnings = String.join(",", conditions);
    }

    /** How many times the device has restarted (device.reset, new firmware). */
    public synchronized int resets() {
        return resets;
    }

    /** All bytes recorded as printed data so far. */
    public synchronized byte[] printed() {
        return printed.toByteArray();
    }

    /** How many connections (TCP or stream pair) are open now. */
    public synchronized int connectionCount() {
        return connections.size();
    }

    /** A copy of the file store (names such as "E:A.ZPL", looked up ignoring case). */
    public synchronized Map<String, byte[]> files() {
        return new TreeMap<>(files);
    }

    private ServerSocket listen(int port) {
        ServerSocket server = bindLoopback(port);
        Thread accepter = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    synchronized (this) {
                        if (server.isClosed()) { // accepted just as stop() closed the server: dropped too
                            close(socket);
                            continue;
                        }
                        open(socket, socket.getInputStream(), socket.getOutputStream(), "connection on port " + server.getLocalPort());
                    }
                }
            } catch (IOException closed) {
                // server socket closed by stop()
            }
        }, "printer-standin-accept");
        accepter.setDaemon(true);
        accepter.start();
        return server;
    }

    /** Binds 127.0.0.1:port. */
    private static ServerSocket bindLoopback(int port) {
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Closes every connection. A reset keeps listening on the same ports; a stop also closes the
     * listening sockets.
     */
    private void drop(boolean reset) {
        synchronized (this) {
            connections.forEach(PrinterStandIn::close);
            connections.clear();
            if (reset) {
                resets++;
            } else {
                close(printingServer);
                close(statusServer);
                printingServer = statusServer = null;
            }
        }
        if (reset) {
            connectWeblink();
        }
    }

    /**
     * Weblink: on every boot (start, reset) the device counts one connection for each Weblink
     * location that is set: weblink.ip.connN.num_connections becomes "1" when
     * weblink.ip.connN.location is not empty, else "0". Nothing is contacted.
     */
    private synchronized void connectWeblink() {
        for (String conn : new String[] {"conn1", "conn2"}) {
            String location = settings.getOrDefault("weblink.ip." + conn + ".location", "");
            settings.put("weblink.ip." + conn + ".num_connections", location.isEmpty() ? "0" : "1");
        }
    }

    private void open(Closeable connection, InputStream in, OutputStream out, String description) {
        synchronized (this) {
            connections.add(connection);
        }
        System.out.println("Printer stand-in: " + description);
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[8192];
            int start = 0;
            int end = 0;
            try {
                while (true) {
                    if (start > 0) {
                        System.arraycopy(buf, start, buf, 0, end - start);
                        end -= start;
                        start = 0;
                    }
                    if (end == buf.length) {
                        buf = Arrays.copyOf(buf, buf.length * 2);
                    }
                    int n = in.read(buf, end, buf.length - end);
                    if (n < 0) {
                        record(buf, start, end - start);
                        return;
                    }
                    end += n;
                    int used = 1;
                    while (start < end && (used = step(buf, start, end, out)) > 0) {
                        start += used;
                    }
                    if (used < 0) {
                        return;
                    }
                }
            } catch (IOException | RuntimeException dropped) {
                // connection closed or broken request: drop the connection
            } finally {
                synchronized (this) {
                    connections.remove(connection);
                }
                close(connection);
            }
        }, "printer-standin-connection");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Handles the request at b[off..end): returns the bytes used, 0 when more data is needed, or -1
     * after a device.reset (the connection is gone).
     */
    private int step(byte[] b, int off, int end, OutputStream out) throws IOException {
        if (startsWith(b, off, end, "{}")) {
            int depth = 0;
            for (int i = off + 2; i < end; i++) {
                if (b[i] == '{') {
                    depth++;
                } else if (b[i] == '}' && depth > 0 && --depth == 0) {
                    int used = i + 1;
                    while (used < end && (b[used] == '\r' || b[used] == '\n')) {
                        used++;
                    }
                    return json(new String(b, off + 2, i - off - 1, UTF_8), out) ? used - off : -1;
                }
            }
            return 0;
        }
        if (startsWith(b, off, end, "! U1 ") || startsWith(b, off, end, "! FILE ") || startsWith(b, off, end, "! FIRMWARE ")) {
            int lf = off;
            while (lf < end && b[lf] != '\n') {
                lf++;
            }
            if (lf == end) {
                return 0;
            }
            String line = new String(b, off, lf - off, UTF_8).trim();
            if (line.startsWith("! FIRMWARE ")) {
                return firmware(b, lf + 1, end, Integer.parseInt(line.substring(11).trim())) ? -1 : 0;
            }
            if (line.startsWith("! FILE ")) {
                int space = line.lastIndexOf(' ');
                int size = Integer.parseInt(line.substring(space + 1));
                if (end - (lf + 1) < size) {
                    return 0;
                }
                synchronized (this) {
                    files.put(line.substring(7, space).trim(), Arrays.copyOfRange(b, lf + 1, lf + 1 + size));
                }
                return lf + 1 + size - off;
            }
            int handled = sgd(line, out);
            if (handled == 0) {
                record(b, off, lf + 1 - off); // not getvar/setvar/do: printed data
            }
            return handled < 0 ? -1 : lf + 1 - off;
        }
        if (markerAt(b, off, end)) {
            return 0; // the start of a request that has not fully arrived yet
        }
        int i = off;
        while (i < end) {
            if (b[i++] == '\n' && markerAt(b, i, end)) {
                break;
            }
        }
        record(b, off, i - off);
        return i - off;
    }

    /**
     * Firmware: "! FIRMWARE <size>" CRLF and <size> bytes whose first line is the new version.
     * The device takes that version as appl.name and restarts (the connection is gone); false when
     * the bytes have not all arrived.
     */
    private boolean firmware(byte[] b, int off, int end, int size) {
        if (end - off < size) {
            return false;
        }
        int eol = off;
        while (eol < off + size && b[eol] != '\r' && b[eol] != '\n') {
            eol++;
        }
        set("appl.name", new String(b, off, eol - off, UTF_8));
        set("device.reset", "");
        return true;
    }

    /** Handles one "! U1" line; returns 1 when handled, 0 when it is no SGD request, -1 after a device.reset. */
    private int sgd(String line, OutputStream out) throws IOException {
        List<String> args = new ArrayList<>();
        Matcher quoted = QUOTED.matcher(line);
        while (quoted.find()) {
            args.add(quoted.group(1));
        }
        String verb = line.substring(5).trim().split("[\\s\"]", 2)[0];
        if (args.isEmpty() || !verb.matches("getvar|setvar|do")) {
            return 0;
        }
        String name = args.get(0);
        String value = args.size() > 1 ? args.get(1) : "";
        if (verb.equals("getvar")) {
            String setting = get(name);
            write(out, ("\"" + (setting == null ? "?" : setting) + "\"").getBytes(UTF_8));
        } else if (verb.equals("do") && name.equals("file.type")) {
            byte[] file;
            synchronized (this) {
                file = files.get(value);
            }
            if (file != null) {
                write(out, file);
            }
        } else if (name.equals("device.reset")) {
            drop(true);
            return -1;
        } else {
            set(name, value);
        }
        return 1;
    }

    /** Handles one JSON object (queries and sets); returns false after a device.reset. */
    private boolean json(String object, OutputStream out) throws IOException {
        Map<String, String> sent = new LinkedHashMap<>();
        Matcher pair = JSON_PAIR.matcher(object);
        while (pair.find()) {
            String name = unescape(pair.group(1));
            String value = pair.group(3) == null ? null : unescape(pair.group(3));
            sent.put(name, value);
            if (value != null && !name.equals("device.reset")) {
                set(name, value);
            }
        }
        StringBuilder reply = new StringBuilder("{");
        sent.forEach((name, value) -> {
            String now = get(name);
            now = now == null ? value : now;
            reply.append(reply.length() > 1 ? "," : "").append('"').append(escape(name)).append("\":")
                    .append(now == null ? "null" : "\"" + escape(now) + "\"");
        });
        write(out, reply.append('}').toString().getBytes(UTF_8));
        if (sent.get("device.reset") != null) {
            drop(true);
            return false;
        }
        return true;
    }

    private String discoveryPacket() {
        String[] version = settings.getOrDefault("appl.link_os_version", "").split("\\.");
        String text = "ADDRESS=" + setting("ip.addr") + "\n"
                + "PORT_NUMBER=" + (printingPort >= 0 ? String.valueOf(printingPort) : setting("ip.port")) + "\n"
                + "JSON_PORT_NUMBER=" + (statusPort >= 0 ? String.valueOf(statusPort) : setting("ip.port_json_config")) + "\n"
                + "SERIAL_NUMBER=" + setting("device.unique_id") + "\n"
                + "PRODUCT_NAME=" + setting("device.product_name") + "\n"
                + "DNS_NAME=" + setting("device.friendly_name") + "\n"
                + "FIRMWARE_VER=" + setting("appl.name") + "\n"
                + "LINK_OS_MAJOR_VER=" + version[0] + "\n"
                + "LINK_OS_MINOR_VER=" + (version.length > 1 ? version[1] : "0") + "\n"
                + "ERRORS=" + errors + "\n"
                + "WARNINGS=" + warnings + "\n";
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    /**
     * Every setting, one "name TAB value TAB type TAB range TAB access" line each (CRLF
     * between lines); a setting without attributes in the defaults file is a read-write string.
     */
    private String allConfig() {
        TreeMap<String, String> all = new TreeMap<>();
        settings.keySet().forEach(name -> all.put(name, "string  RW"));
        all.putAll(attributes);
        StringBuilder lines = new StringBuilder();
        all.forEach((name, attribute) -> {
            String[] a = attribute.split(" ", -1);
            String value = a[2].contains("R") ? get(name) : "";
            lines.append(lines.length() > 0 ? "\r\n" : "").append(name).append('\t').append(value == null ? "" : value)
                    .append('\t').append(a[0]).append('\t').append(a[1]).append('\t').append(a[2]);
        });
        return lines.toString();
    }

    private String setting(String name) {
        return settings.getOrDefault(name, "");
    }

    private synchronized void record(byte[] b, int off, int len) {
        printed.write(b, off, len);
    }

    /** True when a name such as "E:A.ZPL" matches a pattern with '*' wildcards; a pattern without a drive matches any drive. */
    private static boolean matches(String pattern, String file) {
        String glob = pattern.contains(":") ? pattern : "*:" + pattern;
        StringBuilder regex = new StringBuilder();
        for (String part : glob.split("\\*", -1)) {
            regex.append(regex.length() > 0 ? ".*" : "").append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(file).matches();
    }

    /** True when the bytes from off on are, as far as they have arrived, the start of a request. */
    private static boolean markerAt(byte[] b, int off, int end) {
        for (String marker : MARKERS) {
            int n = Math.min(marker.length(), end - off);
            if (startsWith(b, off, off + n, marker.substring(0, n))) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWith(byte[] b, int off, int end, String prefix) {
        if (end - off < prefix.length()) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            if (b[off + i] != prefix.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
            }
            out.append(c);
        }
        return out.toString();
    }

    private static void write(OutputStream out, byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }
    // Port status, storage and a minimal FTP server on loopback.
    private ServerSocket ftpServer;

    /** One "port LISTEN" line per listening port and one "port ESTABLISHED address:port" line per TCP connection. */
    private String portStatus() {
        List<String> lines = new ArrayList<>();
        for (ServerSocket server : new ServerSocket[] {printingServer, statusServer}) {
            if (server != null) {
                lines.add(server.getLocalPort() + " LISTEN");
            }
        }
        for (Closeable connection : connections) {
            if (connection instanceof Socket) {
                Socket socket = (Socket) connection;
                lines.add(socket.getLocalPort() + " ESTABLISHED " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
            }
        }
        return String.join("\r\n", lines);
    }

    /** One "drive type bytes-free persistent|volatile" line per drive of file.drives (capacity less its files). */
    private String storage() {
        List<String> lines = new ArrayList<>();
        for (String drive : setting("file.drives").split(",")) {
            String[] d = drive.trim().split(" ");
            long free = Long.parseLong(d[2]);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                free -= file.getKey().startsWith(d[0] + ":") ? file.getValue().length : 0;
            }
            lines.add(d[0] + " " + d[1] + " " + free + " " + d[3]);
        }
        return String.join("\r\n", lines);
    }

    /** Serves the file store over FTP (USER, PASS, TYPE, PASV, RETR name, QUIT) on 127.0.0.1; returns the port. */
    public synchronized int startFtp(int port) {
        ServerSocket server = bindLoopback(port);
        ftpServer = server;
        Thread accepter = new Thread(() -> {
            try {
                while (true) {
                    Socket control = server.accept();
                    Thread session = new Thread(() -> ftp(control), "printer-standin-ftp");
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "printer-standin-ftp-accept");
        accepter.setDaemon(true);
        accepter.start();
        return server.getLocalPort();
    }

    private void ftp(Socket control) {
        ServerSocket data = null;
        try (Socket c = control; BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), UTF_8))) {
            OutputStream out = c.getOutputStream();
            write(out, "220 printer stand-in\r\n".getBytes(UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String verb = line.split(" ", 2)[0].toUpperCase();
                String arg = line.substring(verb.length()).trim();
                String reply = "502 not implemented";
                if (verb.equals("USER")) {
                    reply = "331 password please";
                } else if (verb.equals("PASS")) {
                    reply = "230 logged in";
                } else if (verb.equals("TYPE")) {
                    reply = "200 type set";
                } else if (verb.equals("PASV")) {
                    close(data);
                    data = bindLoopback(0);
                    reply = "227 Entering Passive Mode (127,0,0,1," + (data.getLocalPort() >> 8) + "," + (data.getLocalPort() & 255) + ")";
                } else if (verb.equals("RETR")) {
                    byte[] file;
                    synchronized (this) {
                        file = files.get(arg);
                    }
                    reply = "550 no such file";
                    if (file != null && data != null) {
                        write(out, "150 sending\r\n".getBytes(UTF_8));
                        try (Socket d = data.accept()) {
                            write(d.getOutputStream(), file);
                        }
                        reply = "226 sent";
                    }
                    close(data);
                    data = null;
                } else if (verb.equals("QUIT")) {
                    write(out, "221 bye\r\n".getBytes(UTF_8));
                    return;
                }
                write(out, (reply + "\r\n").getBytes(UTF_8));
            }
        } catch (IOException | RuntimeException dropped) {
            // session ended
        } finally {
            close(data);
        }
    }
}
