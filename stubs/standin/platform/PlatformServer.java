// Stand-in for the game's platform (its servers, which cannot be had): login server, portal, terms and community pages, and the SDK platform API.
package standin.platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

import standin.StandIn;

/**
 * One HTTP server on 127.0.0.1 that the JVM's http proxy properties point at, so every http:// URL
 * of the code reaches it; it answers by host and path. Accounts, tokens and bindings live in
 * memory. Lists, notices and page titles come from stubs/standin/platform/platform.json.
 */
public final class PlatformServer {
    static final String DATA_FILE = "stubs/standin/platform/platform.json";
    static final String OK = "P1111";
    /** Quick login with an unknown refresh token (MelrarelSDK clears the stored credentials on it). */
    static final String TOKEN_REJECTED = "P1004";
    /** Third-party login with a provider id bound to no account (MelrarelClient reports 3001). */
    static final String NOT_BOUND = "ELQ2018042402";
    /** Bind of a provider id that another account holds (the bind dialogs' already-bound code). */
    static final String BOUND_ELSEWHERE = "ELQ2016122401";
    /** Any other bind or unbind failure (unknown fid, missing or not bound username). */
    static final String BIND_FAILED = "ELQ2016122402";

    private static volatile boolean down;
    /** Set by a test: the error code every quick login answers; null answers as the accounts say. */
    private static volatile String quickError;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Map<String, Account> byFid = new LinkedHashMap<>();
    private final Map<String, Account> byRefresh = new HashMap<>();
    private final Map<String, Account> byProvider = new HashMap<>();
    /**
     * Fids count up from 100001, and each token takes the next number. The first guest login gets
     * fid 100001, access token at-100001-1 and refresh token rt-100001-2, and all of it lives only
     * in this instance.
     */
    private int nextFid = 100001;
    private int nextToken = 1;

    /** One platform account: the bind map holds provider -> id, e.g. facebook -> 1234. */
    static final class Account {
        String fid, username, password, accessToken, refreshToken;
        final Map<String, String> bind = new TreeMap<>();
    }

    private PlatformServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Port 0 lets the system pick a free port, and start then points the proxy properties at
        // it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server and points http.proxyHost / http.proxyPort at it; setDown(true) made before still holds. */
    public static PlatformServer start() {
        try {
            PlatformServer s = new PlatformServer();
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.clearProperty("http.nonProxyHosts");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("platform stand-in cannot start", e);
        }
    }

    public void stop() {
        server.stop(0);
        // The proxy settings are cleared only if they still name this server's port, so stopping
        // an old server does not undo a newer one's start.
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** When down, sdk.example /platform/init answers 500. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Tests only: quick logins answer this error code (e.g. "A1007"); null to stop. */
    public static void setQuickError(String code) {
        quickError = code;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                // Through a proxy, the request line carries the full URL and getHost is set;
                // otherwise the Host header, with its port removed, gives the host.
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Map<String, String> params = new TreeMap<>(form(uri.getRawQuery()));
            // Body parameters are put after query ones, so a key found in both takes the body's
            // value.
            params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            StandIn.log("platform", ex.getRequestMethod() + " " + host + path + " " + forLog(params));
            // Routing is synchronized because the account maps and counters are shared by all
            // requests.
            synchronized (this) {
                route(ex, host, path, params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> params) throws IOException {
        if ("sdk.example".equals(host)) {
            switch (path) {
                case "/platform/init":
                    if (down) {
                        send(ex, 500, "text/plain", "platform down");
                    } else {
                        json(ex, data.get("init"));
                    }
                    return;
                case "/pay/list":
                    json(ex, codeWith(data.get("pay_list")));
                    return;
                case "/server/list": {
                    JsonObject list = new JsonObject();
                    list.add("list", data.get("server_list"));
                    json(ex, codeWith(list));
                    return;
                }
                case "/notice/list":
                    json(ex, codeWith(data.get("notice_list")));
                    return;
                case "/role/data":
                case "/log/mark":
                    json(ex, codeWith(null));
                    return;
                case "/pay/callback":
                    send(ex, 200, "text/plain", "success");
                    return;
                case "/notice": {
                    JsonObject o = new JsonObject();
                    o.addProperty("data", data.get("notices").toString());
                    json(ex, o);
                    return;
                }
                case "/banner.png":
                    banner(ex);
                    return;
                default:
                    break;
            }
        } else if ("login-host.example".equals(host) && "/authorize".equals(path)) {
            json(ex, authorize(params));
            return;
        } else {
            String title = pageTitle(host + path);
            if (title != null) {
                send(ex, 200, "text/html; charset=utf-8", page(host, title));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found");
    }

    // ---- login server ----

    private JsonObject authorize(Map<String, String> params) {
        String grant = String.valueOf(params.get("grant_type"));
        switch (grant) {
            case "guest": {
                return success(newAccount());
            }
            case "quick": {
                if (quickError != null) {
                    return failure(quickError, "quick login rejected");
                }
                Account a = byRefresh.get(params.get("refresh_token"));
                // A username sent with the refresh token must match the account's, but no username
                // at all is also accepted, and the password is not checked.
                if (a == null || (params.get("username") != null && !params.get("username").equals(a.username))) {
                    return failure(TOKEN_REJECTED, "refresh token rejected");
                }
                // Each success gives a new access token but keeps the refresh token, so the
                // refresh token from a guest login keeps working.
                a.accessToken = "at-" + a.fid + "-" + nextToken++;
                return success(a);
            }
            case "third": {
                String key = providerKey(params);
                Account a = key == null ? null : byProvider.get(key);
                if (a == null) {
                    return failure(NOT_BOUND, "not bind account");
                }
                a.accessToken = "at-" + a.fid + "-" + nextToken++;
                return success(a);
            }
            case "bind": {
                Account a = byFid.get(params.get("fid"));
                String key = providerKey(params);
                if (a == null || key == null) {
                    return failure(BIND_FAILED, "bind failed");
                }
                Account holder = byProvider.get(key);
                if (holder != null && holder != a) {
                    return failure(BOUND_ELSEWHERE, "account has been bound");
                }
                String[] providerAndId = key.split(":", 2);
                // An account keeps one id per provider. Binding facebook:2 to an account that held
                // facebook:1 frees facebook:1 in byProvider.
                String old = a.bind.put(providerAndId[0], providerAndId[1]);
                if (old != null) {
                    byProvider.remove(providerAndId[0] + ":" + old);
                }
                byProvider.put(key, a);
                JsonObject d = accountData(a);
                d.addProperty("userid", key);
                return withData(d);
            }
            case "unbind": {
                Account a = byFid.get(params.get("fid"));
                String key = params.get("username");
                // Unbind takes the full provider:id key as the username and succeeds only when
                // that key is bound to this fid.
                if (a == null || key == null || byProvider.get(key) != a) {
                    return failure(BIND_FAILED, "not bound");
                }
                byProvider.remove(key);
                a.bind.remove(key.split(":", 2)[0]);
                JsonObject d = accountData(a);
                d.addProperty("userid", key);
                return withData(d);
            }
            default:
                return failure(BIND_FAILED, "unknown grant_type " + grant);
        }
    }

    private Account newAccount() {
        Account a = new Account();
        a.fid = String.valueOf(nextFid++);
        a.username = "guest" + a.fid;
        a.password = "pw" + a.fid;
        a.accessToken = "at-" + a.fid + "-" + nextToken++;
        a.refreshToken = "rt-" + a.fid + "-" + nextToken++;
        byFid.put(a.fid, a);
        byRefresh.put(a.refreshToken, a);
        return a;
    }

    /**
     * "provider:id" the request names: facebook and vk send it as the username; google sends
     * "google:v3" with the id token (base64 in password) standing for the id.
     */
    private static String providerKey(Map<String, String> params) {
        String username = params.get("username");
        if (username == null || !username.contains(":")) {
            return null;
        }
        // For google, the decoded password becomes the id, and whatever follows google: in the
        // username is not used.
        if (username.startsWith("google:")) {
            String token = base64(params.get("password"));
            return token == null || token.isEmpty() ? null : "google:" + token;
        }
        return username;
    }

    private JsonObject accountData(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("access_token", a.accessToken);
        d.addProperty("refresh_token", a.refreshToken);
        d.addProperty("username", a.username);
        d.addProperty("password", a.password);
        d.addProperty("fid", a.fid);
        d.addProperty("bind", gson.toJson(a.bind));
        return d;
    }

    private JsonObject success(Account a) {
        return withData(accountData(a));
    }

    private static JsonObject withData(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", OK);
        o.addProperty("message", "success");
        o.add("data", d);
        return o;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---- pages, banner, replies ----

    private String pageTitle(String hostPath) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            // The first prefix match wins, in the key order of the JSON file, so a shorter key
            // listed earlier shadows a longer one.
            if (hostPath.startsWith(e.getKey())) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    private static String page(String host, String title) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        if ("portal-host.example".equals(host)) {
            b.append("<p><a id=\"change_user\" href=\"zenvovo://change_user?\">Change account</a></p>")
                    .append("<p><a id=\"relogin\" href=\"zenvovo://relogin?\">Log out</a></p>")
                    .append("<p><a id=\"close\" href=\"zenvovo://close?\">Close</a></p>");
        }
        return b.append("</body></html>").toString();
    }

    private static void banner(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E, 0x6D, 0xB4));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static JsonObject codeWith(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        if (d != null) {
            o.add("data", d);
        }
        return o;
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- decoding ----

    /** Form or query text: UTF-8, '+' and %xx. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return m;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Base64 text (plain or URL-safe alphabet, line breaks allowed) to UTF-8 text; null if not base64. */
    static String base64(String s) {
        if (s == null) {
            return null;
        }
        try {
            // URL-safe letters are mapped to the plain alphabet before decoding; text that is not
            // valid base64 gives null, and forLog then keeps the value as sent.
            String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
            return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The parameters as logged: password and ext_data shown decoded from base64. */
    private static Map<String, String> forLog(Map<String, String> params) {
        Map<String, String> m = new TreeMap<>(params);
        for (String k : new String[] {"password", "ext_data"}) {
            String decoded = base64(m.get(k));
            if (decoded != null) {
                m.put(k, decoded);
            }
        }
        return m;
    }
}
