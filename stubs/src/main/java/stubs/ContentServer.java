// Content server stand-in: plays the host films.example for the app run in MicroEmulator.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Plain HTTP server bound to the loopback address (127.0.0.1) that answers the requests the app
 * sends to films.example. The app reaches it through the JVM's proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=&lt;port&gt;), so request lines carry
 * absolute URIs; path-only requests are answered too. Every answer is computed from the request
 * and the data set in the directory named by the system property "csmobile.data" (default
 * "stubs/data"), read again on every request. The resource file is the one named by
 * "csmobile.res", else the class path resource "/csmobile.res", else
 * "src/main/resources/csmobile.res".
 *
 * Standalone: java stubs.ContentServer port [version]. From tests: start(port[, version]) returns
 * the bound port, stop() ends it.
 */
public final class ContentServer implements HttpHandler {

    /** Host the server stands in for. */
    public static final String HOST = "films.example";

    /** Version the app itself carries; data.bin offers no update while it announces this one. */
    public static final String APP_VERSION = "2.1.10";

    /** Download address of the application descriptor, announced in data.bin. */
    public static final String JAD_URL = "http://films.example/21.jad";

    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final String BINARY = "application/octet-stream";
    private static final String PNG = "image/png";

    private static final int[] PALETTE = {
        0xC8D4E8, 0xE8D4C8, 0xD4E8C8, 0xE8E0B8, 0xD8C8E8, 0xC8E4E4, 0xE8C8D4, 0xDCDCDC
    };

    private static ContentServer running;

    /** Every request URI answered so far, oldest first (read by the tests). */
    public static final Vector served = new Vector();

    private final String version;
    private final File dataDir;
    private HttpServer server;

    /**
     * A server announcing version in data.bin ("2.1.10" = no update; any other = update offer; a
     * trailing "R" makes it mandatory).
     */
    public ContentServer(String version) {
        this.version = version;
        String dir = System.getProperty("csmobile.data");
        this.dataDir = new File(dir != null && dir.length() > 0 ? dir : "stubs/data");
    }

    /**
     * Starts the server with the app's own version on the loopback address, port (0 = a free
     * port); returns the bound port.
     */
    public static synchronized int start(int port) throws IOException {
        return start(port, APP_VERSION);
    }

    /**
     * Starts the server announcing version on the loopback address, port (0 = a free port);
     * returns the bound port.
     */
    public static synchronized int start(int port, String version) throws IOException {
        if (running != null) {
            throw new IllegalStateException("ContentServer already running");
        }
        ContentServer s = new ContentServer(version);
        int bound = s.open(port);
        running = s;
        return bound;
    }

    /**
     * Stops the server started by start(); does nothing if none runs.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /**
     * Binds and starts this server; returns the bound port.
     */
    public int open(int port) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("Data directory not found: " + dataDir.getAbsolutePath());
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        server = HttpServer.create(address, 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Stops this server.
     */
    public void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Usage: ContentServer port [version]. Prints the bound port and serves until killed.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String v = args.length > 1 ? args[1] : APP_VERSION;
        ContentServer s = new ContentServer(v);
        int bound = s.open(port);
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.out.println("ContentServer: " + HOST + " on " + host + ":" + bound + " (version " + v
                + ", data " + s.dataDir.getAbsolutePath() + ")");
        System.out.println("ContentServer: run the app with -Dhttp.proxyHost=" + host
                + " -Dhttp.proxyPort=" + bound);
    }

    /** A reply: status, content type and body. */
    private static final class Reply {
        int status;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A request the server cannot answer: status and message. */
    private static final class Failure extends Exception {
        int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = answer(ex);
        } catch (Failure f) {
            r = new Reply(f.status, TEXT, utf8(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, TEXT, utf8("Server error: " + e));
        }
        System.out.println("ContentServer: " + ex.getRequestMethod() + " " + ex.getRequestURI()
                + " -> " + r.status + " (" + r.body.length + " bytes)");
        served.addElement(ex.getRequestURI().toString());
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(r.body);
            out.close();
        }
        ex.close();
    }

    private Reply answer(HttpExchange ex) throws Exception {
        if (!"GET".equals(ex.getRequestMethod())) {
            throw new Failure(405, "Only GET is served");
        }
        URI uri = ex.getRequestURI();
        if (uri.getHost() != null && !HOST.equalsIgnoreCase(uri.getHost())) {
            throw new Failure(404, "Unknown host " + uri.getHost());
        }
        String path = stripTransport(uri.getRawPath());
        Hashtable q = parseQuery(stripTransport(uri.getRawQuery()));
        ServerData d = ServerData.load(dataDir);

        if (path.equals("/21/data.bin")) {
            return new Reply(200, BINARY, dataBin(d));
        } else if (path.equals("/21/getAdv2.asp")) {
            return new Reply(200, BINARY, promo(d, q));
        } else if (path.equals("/21/getSchedaFilm.asp")) {
            return new Reply(200, TEXT, utf8(filmSheet(d, q)));
        } else if (path.equals("/21/getSchedaCinema2.asp")) {
            return new Reply(200, TEXT, utf8(cinemaSheet(d, q)));
        } else if (path.equals("/21/getCinema.asp")) {
            return new Reply(200, TEXT, utf8(cinemas(d, q)));
        } else if (path.equals("/21/getLocation.asp")) {
            return new Reply(200, TEXT, utf8(location(d, q)));
        } else if (path.equals("/21/getAddress.asp")) {
            return new Reply(200, TEXT, utf8(address(d, q)));
        } else if (path.equals("/21/cs176.res") || path.equals("/21/cs220.res")
                || path.equals("/21/cs320.res")) {
            return new Reply(200, BINARY, resourceFile());
        } else if (path.startsWith("/imgdb/loc/") && path.endsWith(".png")) {
            String id = path.substring("/imgdb/loc/".length(), path.length() - ".png".length());
            if (d.film(id) == null) {
                throw new Failure(404, "No film " + id);
            }
            return new Reply(200, PNG, PngImage.blank(60, 80, colour(id)));
        }
        throw new Failure(404, "Not found: " + path);
    }

    /**
     * data.bin: [u16 N][N bytes UTF-8 text][per poster: u16 L, L bytes PNG]. Text: the version
     * line, three blocks (count, then id|title|director|cast|genre|release per film), the poster
     * count and the "|"-joined poster ids (films of lists 0 and 1, each once).
     */
    private byte[] dataBin(ServerData d) throws Exception {
        StringBuffer t = new StringBuffer();
        t.append(version).append('|').append(JAD_URL);
        Vector posters = new Vector();
        for (int list = 0; list < 3; list++) {
            Vector films = d.list(String.valueOf(list));
            t.append('\n').append(films.size());
            for (int i = 0; i < films.size(); i++) {
                ServerData.Film m = (ServerData.Film) films.elementAt(i);
                t.append('\n').append(m.id).append('|').append(m.title).append('|')
                        .append(m.director).append('|').append(m.cast).append('|')
                        .append(m.genre).append('|').append(m.release);
                if (list < 2 && !posters.contains(m.id)) {
                    posters.addElement(m.id);
                }
            }
        }
        t.append('\n').append(posters.size());
        if (posters.size() > 0) {
            t.append('\n');
            for (int i = 0; i < posters.size(); i++) {
                if (i > 0) {
                    t.append('|');
                }
                t.append((String) posters.elementAt(i));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBlock(out, utf8(t.toString()));
        for (int i = 0; i < posters.size(); i++) {
            String id = (String) posters.elementAt(i);
            writeBlock(out, PngImage.blank(40, 56, colour(id)));
        }
        return out.toByteArray();
    }

    /**
     * getAdv2.asp?d=&lt;yyyyMMddHHmm&gt;&amp;w=&amp;h=&amp;id=: empty when d is today (already
     * fetched); else the promo film id in 6 ASCII characters (-1 when promo.txt names no film of
     * list 0) followed, when promo.txt asks for it, by a blank w x h splash PNG.
     */
    private byte[] promo(ServerData d, Hashtable q) throws Exception {
        String stamp = (String) q.get("d");
        if (stamp != null && stamp.length() >= 8 && stamp.substring(0, 8).equals(today())) {
            return new byte[0];
        }
        int id = d.promoFilm;
        ServerData.Film m = d.film(String.valueOf(id));
        if (id <= 0 || m == null || !m.inList("0")) {
            id = -1;
        }
        if (id > 999999) {
            throw new Failure(500, "Promo id too long: " + id);
        }
        String digits = String.valueOf(Math.abs(id));
        int width = id < 0 ? 5 : 6;
        while (digits.length() < width) {
            digits = "0" + digits;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(utf8((id < 0 ? "-" : "") + digits));
        int w = intParam(q, "w", 0);
        int h = intParam(q, "h", 0);
        if (d.promoSplash && w > 0 && h > 0) {
            out.write(PngImage.blank(Math.min(w, 1024), Math.min(h, 1024), 0xF0F0F0));
        }
        return out.toByteArray();
    }

    /**
     * getSchedaFilm.asp?idf=&amp;lng=&amp;lat=&amp;km=: [0] sheet text, [1] no-cinema message
     * ("0" = the app's default; a film shown nowhere gets its own), [2] count C, [3] trailer
     * entries, then C lines cineId|name|street|town|km of the cinemas within km showing it,
     * nearest first.
     */
    private String filmSheet(ServerData d, Hashtable q) throws Failure {
        String id = param(q, "idf");
        ServerData.Film m = d.film(id);
        if (m == null) {
            throw new Failure(404, "No film " + id);
        }
        double lat = doubleParam(q, "lat");
        double lng = doubleParam(q, "lng");
        double km = doubleParam(q, "km");
        Vector near = new Vector();
        Vector dist = new Vector();
        boolean shown = false;
        for (int i = 0; i < d.shows.size(); i++) {
            ServerData.Show s = (ServerData.Show) d.shows.elementAt(i);
            ServerData.Cinema c = d.cinema(s.cinemaId);
            if (!s.filmId.equals(id) || c == null) {
                continue;
            }
            shown = true;
            double k = ServerData.distanceKm(lat, lng, c.lat, c.lng);
            if (k <= km && !near.contains(c)) {
                insertByDistance(near, dist, c, k);
            }
        }
        String sheet = (String) d.sheets.get(id);
        String trailers = (String) d.trailers.get(id);
        StringBuffer b = new StringBuffer();
        b.append(sheet == null ? "" : sheet).append('\n');
        b.append(shown ? "0" : "Film non ancora in programmazione").append('\n');
        b.append(near.size()).append('\n');
        b.append(trailers == null ? "" : trailers);
        for (int i = 0; i < near.size(); i++) {
            b.append('\n').append(cinemaLine((ServerData.Cinema) near.elementAt(i),
                    ((Double) dist.elementAt(i)).doubleValue()));
        }
        return b.toString();
    }

    /**
     * getSchedaCinema2.asp?idc=: [0] info text (street, town, phone, notes), [1] no-film message
     * ("0" = the app's default), [2] count F, then F lines
     * filmId|title|director|cast|genre|release|showtimes.
     */
    private String cinemaSheet(ServerData d, Hashtable q) throws Failure {
        String id = param(q, "idc");
        ServerData.Cinema c = d.cinema(id);
        if (c == null) {
            throw new Failure(404, "No cinema " + id);
        }
        StringBuffer films = new StringBuffer();
        int count = 0;
        for (int i = 0; i < d.shows.size(); i++) {
            ServerData.Show s = (ServerData.Show) d.shows.elementAt(i);
            ServerData.Film m = d.film(s.filmId);
            if (!s.cinemaId.equals(id) || m == null) {
                continue;
            }
            count++;
            films.append('\n').append(m.id).append('|').append(m.title).append('|')
                    .append(m.director).append('|').append(m.cast).append('|').append(m.genre)
                    .append('|').append(m.release).append('|').append(s.times);
        }
        StringBuffer b = new StringBuffer();
        b.append("<p:c>").append(c.street).append(", ").append(c.town).append(" - Tel. ")
                .append(c.phone);
        if (c.notes.length() > 0) {
            b.append(" - ").append(c.notes);
        }
        b.append("</p>\n0\n").append(count).append(films);
        return b.toString();
    }

    /**
     * getCinema.asp?lat=&amp;lng=&amp;km=: cineId|name|street|town|km per cinema within km, nearest
     * first; empty when none.
     */
    private String cinemas(ServerData d, Hashtable q) throws Failure {
        double lat = doubleParam(q, "lat");
        double lng = doubleParam(q, "lng");
        double km = doubleParam(q, "km");
        Vector near = new Vector();
        Vector dist = new Vector();
        for (int i = 0; i < d.cinemas.size(); i++) {
            ServerData.Cinema c = (ServerData.Cinema) d.cinemas.elementAt(i);
            double k = ServerData.distanceKm(lat, lng, c.lat, c.lng);
            if (k <= km) {
                insertByDistance(near, dist, c, k);
            }
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < near.size(); i++) {
            if (i > 0) {
                b.append('\n');
            }
            b.append(cinemaLine((ServerData.Cinema) near.elementAt(i),
                    ((Double) dist.elementAt(i)).doubleValue()));
        }
        return b.toString();
    }

    /**
     * getLocation.asp?q=: "lat|lng" of the town named q (case-insensitive), "0|0" when unknown.
     */
    private String location(ServerData d, Hashtable q) {
        String name = (String) q.get("q");
        ServerData.Town t = name == null ? null : d.town(name);
        return t == null ? "0|0" : t.latText + "|" + t.lngText;
    }

    /**
     * getAddress.asp?Lat=&amp;Lon=: name of the town nearest to the point (empty without towns).
     */
    private String address(ServerData d, Hashtable q) throws Failure {
        double lat = doubleParam(q, "Lat");
        double lng = doubleParam(q, "Lon");
        ServerData.Town best = null;
        double bestKm = 0;
        for (int i = 0; i < d.towns.size(); i++) {
            ServerData.Town t = (ServerData.Town) d.towns.elementAt(i);
            double k = ServerData.distanceKm(lat, lng, t.lat, t.lng);
            if (best == null || k < bestKm) {
                best = t;
                bestKm = k;
            }
        }
        return best == null ? "" : best.name;
    }

    /**
     * Bytes of the app's resource file.
     */
    private byte[] resourceFile() throws Exception {
        String path = System.getProperty("csmobile.res");
        InputStream in = null;
        if (path != null && path.length() > 0) {
            in = new FileInputStream(path);
        } else {
            in = ContentServer.class.getResourceAsStream("/csmobile.res");
            if (in == null) {
                File f = new File("src/main/resources/csmobile.res");
                if (!f.isFile()) {
                    throw new Failure(404, "Resource file csmobile.res not found");
                }
                in = new FileInputStream(f);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String cinemaLine(ServerData.Cinema c, double km) {
        long tenths = Math.round(km * 10);
        return c.id + "|" + c.name + "|" + c.street + "|" + c.town + "|" + (tenths / 10) + "."
                + (tenths % 10);
    }

    /**
     * Inserts c into near (and its distance into dist) keeping both sorted by distance; equal
     * distances keep file order.
     */
    private static void insertByDistance(Vector near, Vector dist, Object c, double km) {
        int i = 0;
        while (i < dist.size() && ((Double) dist.elementAt(i)).doubleValue() <= km) {
            i++;
        }
        near.insertElementAt(c, i);
        dist.insertElementAt(new Double(km), i);
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] b) throws Failure {
        if (b.length > 65535) {
            throw new Failure(500, "Block longer than 65535 bytes");
        }
        out.write((b.length >> 8) & 0xFF);
        out.write(b.length & 0xFF);
        out.write(b, 0, b.length);
    }

    private static int colour(String id) {
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            h = h * 31 + id.charAt(i);
        }
        return PALETTE[(h & 0x7FFFFFFF) % PALETTE.length];
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        int v = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
                + c.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(v);
    }

    /**
     * Drops a BlackBerry transport suffix (";interface=wifi") the app may append to a URL.
     */
    private static String stripTransport(String s) {
        if (s == null) {
            return null;
        }
        int i = s.indexOf(";interface=");
        return i < 0 ? s : s.substring(0, i);
    }

    private static Hashtable parseQuery(String raw) throws UnsupportedEncodingException {
        Hashtable q = new Hashtable();
        if (raw == null || raw.length() == 0) {
            return q;
        }
        int start = 0;
        while (start <= raw.length()) {
            int amp = raw.indexOf('&', start);
            String pair = amp < 0 ? raw.substring(start) : raw.substring(start, amp);
            int eq = pair.indexOf('=');
            if (pair.length() > 0) {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                q.put(k, v);
            }
            if (amp < 0) {
                break;
            }
            start = amp + 1;
        }
        return q;
    }

    private static String param(Hashtable q, String name) throws Failure {
        String v = (String) q.get(name);
        if (v == null || v.trim().length() == 0) {
            throw new Failure(400, "Missing parameter " + name);
        }
        return v.trim();
    }

    private static double doubleParam(Hashtable q, String name) throws Failure {
        String v = param(q, name);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad number for " + name + ": " + v);
        }
    }

    private static int intParam(Hashtable q, String name, int dflt) throws Failure {
        String v = (String) q.get(name);
        if (v == null || v.trim().length() == 0) {
            return dflt;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad number for " + name + ": " + v);
        }
    }

    private static byte[] utf8(String s) throws UnsupportedEncodingException {
        return s.getBytes("UTF-8");
    }
}
