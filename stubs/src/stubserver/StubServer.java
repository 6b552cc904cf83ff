// Stand-in for the community's server (it commands the door controllers and cannot be had): the HTTP frame on loopback and the state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the community's server, which cannot be had (it commands the door controllers).
 * It listens on loopback only, keeps its state in memory, seeded from stubs/seed.json, and answers
 * each path the app calls from the request's parameters and that state. The areas register their
 * paths in their own classes (AreaStart, AreaDoors, ...). Run alone: {@code java stubserver.StubServer [port]}.
 */
public class StubServer {

    /** Answers one call; returns a bean-like object (Map, JsonElement) that goes out as JSON, or a {@link Raw}. */
    public interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    /** A reply that is not JSON: a page or a file. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        reset();
        AreaStart.register(this);
        AreaDoors.register(this);
        AreaApply.register(this);
        AreaForum.register(this);
        AreaRepair.register(this);
        AreaPay.register(this);
    }

    /** Forgets every change: the state is the seed's again. */
    public synchronized void reset() {
        try (InputStream in = seed()) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed data", e);
        }
    }

    private static InputStream seed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        return in != null ? in : new java.io.FileInputStream("stubs/src/stubserver/seed.json");
    }

    /** Registers a path: the last segments of the request path, e.g. "login!getmyfk.action" or "api/guest/repair/findRepairs". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /** The address the app's setting (system property openmydoor.server) is given. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").substring(1);
            Handler handler = null;
            for (String p = path; handler == null && !p.isEmpty(); p = p.contains("/") ? p.substring(p.indexOf('/') + 1) : "") {
                handler = routes.get(URLDecoder.decode(p, "UTF-8"));
            }
            Map<String, String> params = params(ex);
            Object reply;
            synchronized (this) {
                reply = handler == null ? null : handler.handle(params);
            }
            if (handler == null) {
                status = 404;
                out = ("{\"result\":\"fail\",\"cause\":\"unknown path " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof Raw) {
                type = ((Raw) reply).type;
                out = ((Raw) reply).body;
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"result\":\"fail\",\"cause\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The query, a form or multipart body (its text fields, and each file's name), and the headers the app's interceptor adds. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String body = buf.toString(StandardCharsets.UTF_8);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                p.put(key, part.substring(0, split).contains("filename=") ? "file:" + value.length() : value);
            }
        } else {
            decode(body, p);
        }
        for (String header : new String[]{"phoneno", "userId"}) {
            String value = ex.getRequestHeaders().getFirst(header);
            if (value != null && !value.isEmpty()) {
                p.putIfAbsent(header, value);
            }
        }
        return p;
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A table of the state (created empty when the seed has none). */
    public com.google.gson.JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new com.google.gson.JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (com.google.gson.JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The account a call is made for, by its phoneno parameter (or header), or null. */
    public JsonObject user(Map<String, String> p) {
        String phone = p.get("phoneno");
        return phone == null ? null : find("users", "phoneno", phone);
    }

    /** A new id, unique within this server's life. */
    public String nextId() {
        int id = db.has("nextId") ? db.get("nextId").getAsInt() : 1000;
        db.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    /** A reply object from key, value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A field of a row as text ("" when the row or field is absent). */
    public static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    /** The MD5 of a text as lower-case hex, the form in which the app sends some passwords. */
    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Base64 text (as the app's encoders send it) decoded as UTF-8; a space is a '+' the app sent unencoded in a link. */
    public static String b64(String text) {
        return text == null ? "" : new String(java.util.Base64.getMimeDecoder().decode(text.replace(' ', '+')), StandardCharsets.UTF_8);
    }

    public static String now(String format) {
        return new java.text.SimpleDateFormat(format).format(new java.util.Date());
    }

    public static Map<String, Object> fail(String cause) {
        return map("result", "fail", "cause", cause);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stand-in server at " + server.url());
    }
}
