/*
 * Stand-in for the app's server, which can't be had here: a small HTTPS server on 127.0.0.1 that
 * does the real work of the endpoints the app calls (see net/* and the screens). Replies are
 * {code, msg, data} as utils/http/Result reads them: code 1 is success, 0 a failure with its
 * message; 410001 means "not logged in" (notLoggedIn(); member() guards the endpoints that need
 * one). State is kept in memory on this object, seeded from stubs/server/seed.json (read from the
 * project's root); lists are ten a page (page()), times "yyyy-MM-dd HH:mm" (now()).
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: gets the request, returns the reply object ({code, msg, data}). */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** A request as the endpoints see it: form or query params, uploaded files and the member. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JSONObject user;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JSONObject seed;
    /** Members by uid; each is a JSONObject of the member's fields. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Login tokens (header Token) to uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * Supply listings, the newest last: itemid, userid, name (the title), sid (the variety), thumb
     * and albums (picture URLs), price, unit, num, areaid, area, body, attr, attrjson, status (2
     * under review, 3 published), addtime, edittime, click.
     */
    public final JSONArray supplies = new JSONArray();
    /** Buy requests, the newest last: itemid, userid, title, body, areaid, area, status, addtime. */
    public final JSONArray buys = new JSONArray();
    /** Uploaded files by name, served back under /uploads/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The SMS code last sent to each mobile number (app/code). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Reports of listings (report/update), oldest first: type, itemid, pid, pname, node, uuid, uid, addtime. */
    public final JSONArray reports = new JSONArray();
    /** Searches recorded (search/update), oldest first: uuid, uid, keyword, type. */
    public final JSONArray searches = new JSONArray();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1;

    public StubServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        // HTTPS, as the app's own server speaks it: the app takes only https addresses for its
        // pictures. The certificate (stub.p12, for 127.0.0.1) is the stand-in's own; a run trusts
        // it through javax.net.ssl.trustStore.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http = https;
        http.createContext("/", this::serve);
        Core.register(this);
        Members.register(this);
        Membership.register(this);
        Accounts.register(this);
        Supply.register(this);
        Market.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The app's API prefix: HttpClient joins it with the endpoint path. */
    public String apiUrl() {
        return baseUrl() + "api/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data == null ? "" : data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return reply(1, "ok", data);
    }

    public static JSONObject fail(String msg) {
        return reply(0, msg, null);
    }

    /** The reply for an endpoint that needs a member when the Token header names none. */
    public static JSONObject notLoggedIn() {
        return reply(410001, "请先登录", null);
    }

    /** Handler h for members only: without one behind the Token header, notLoggedIn(). */
    static Handler member(Handler h) {
        return r -> r.user == null ? notLoggedIn() : h.handle(r);
    }

    /** Times as the app shows them: "yyyy-MM-dd HH:mm". */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The array under key in o (a member's favs, follows, looks, points), made when missing. */
    static JSONArray list(JSONObject o, String key) {
        return (JSONArray) o.computeIfAbsent(key, k -> new JSONArray());
    }

    /** Page p (from 1) of all, ten a page, each shown as show makes it. */
    static <T> JSONArray page(List<T> all, int p, Function<T, Object> show) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, (p - 1) * 10); i < Math.min(all.size(), p * 10); i++) {
            page.add(show.apply(all.get(i)));
        }
        return page;
    }

    /** Stores an upload and returns the URL it is served back from. */
    public String store(byte[] data, String ext) {
        String name = UUID.randomUUID() + ext;
        uploads.put(name, data);
        return baseUrl() + "uploads/" + name;
    }

    /** The certificate's key store, which a client also takes as its trust store. */
    public static final String KEY_STORE = "stubs/server/stub.p12";

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, "stubpass".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/")) {
                byte[] data = uploads.get(path.substring("/uploads/".length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "image/jpeg");
                return;
            }
            Handler h = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
            if (h == null) {
                send(ex, 404, ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            String token = ex.getRequestHeaders().getFirst("Token");
            String uid = token == null ? null : tokens.get(token);
            req.user = uid == null ? null : users.get(uid);
            JSONObject reply;
            synchronized (this) {
                reply = h.handle(req);
            }
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("stand-in: " + path + " " + req.params + " -> " + reply.get("code") + " " + reply.get("msg"));
            }
            send(ex, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Req req) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            req.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                req.files.put(name, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("stubserver.log", "true");
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server stand-in listening on " + s.apiUrl());
    }
}
