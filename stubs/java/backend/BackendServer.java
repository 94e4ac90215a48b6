/*
 * Stand-in for the app's backend and for the outside addresses it reads: the API of ServerApi and
 * UserApi (JSON {code, message, data}), the IP lookup "json", the trace text "/cdn-cgi/trace" and
 * the search page "/search". It serves plain http on 127.0.0.1, keeps its state in memory and
 * reads its settings, servers and address table from the data folder (stubs/data by default).
 * Keys and IVs come from the same environment variables that the native-lib stand-in returns.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    // Codes of model/ErrorCode and the types of model/LoginType and model/ServerType.
    static final int OK = 200, NOT_AUTHENTICATION = 401, INVALID_DATA = 1002, DUPLICATE_EMAIL = 1003,
            LOGIN_ERROR = 1004, INVALID_TOKEN = 1005, EMAIL_NOT_EXITS = 1006,
            PURCHASE_BY_OTHER_USER = 2100, PURCHASE_EXIST = 2101;
    static final int EMAIL = 1, OTHER = -1, SHADOWSOCKS = 3, DEDICATED = 5;

    // Product ids of PremiumActivity: packageNday... is N days, iap_N_month... is N months.
    static final Pattern DAYS = Pattern.compile("package(\\d+)day.*", Pattern.CASE_INSENSITIVE);
    static final Pattern MONTHS = Pattern.compile("iap_(\\d+)_month.*", Pattern.CASE_INSENSITIVE);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();

    private final JsonObject settings;
    private final JsonArray servers;
    private final JsonObject locations;

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final List<JsonObject> referrers = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private long nextUserId = 1;

    private BackendServer(int port, Path data) throws IOException {
        settings = read(data.resolve("settings.json")).getAsJsonObject();
        servers = read(data.resolve("servers.json")).getAsJsonArray();
        locations = read(data.resolve("locations.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with the data folder named by the
     * system property ultrafast.backend.data, "stubs/data" when unset.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(System.getProperty("ultrafast.backend.data", "stubs/data")));
    }

    /** Base address for the system property ultrafast.backend, e.g. "http://127.0.0.1:43210". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server alone: argument 1 is the port (43210 when absent). */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 43210);
        System.out.println("Backend stand-in at " + backend.url() + " (start the app with -Dultrafast.backend=" + backend.url() + ")");
    }

    // Copies of the stored state, for tests.

    public synchronized List<JsonObject> users() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject user : users.values()) {
            copy.add(userView(user, null));
        }
        return copy;
    }

    public synchronized List<JsonObject> sessions() {
        return copies(sessions.values());
    }

    public synchronized List<JsonObject> feedbacks() {
        return copies(feedbacks);
    }

    public synchronized List<JsonObject> receipts() {
        return copies(receipts);
    }

    public synchronized List<JsonObject> referrers() {
        return copies(referrers);
    }

    /** The last code generated for an email by user/generateVerifyCode, or null. */
    public synchronized String verifyCode(String email) {
        return verifyCodes.get(email.toLowerCase());
    }

    /** Requests served, one line each: method, path, HTTP status, body code. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Changes one value of the settings that appsetting/getAppSettingVpn answers. */
    public synchronized void setSetting(String name, JsonElement value) {
        settings.add(name, value);
    }

    private static List<JsonObject> copies(Iterable<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject item : items) {
            copy.add(item.deepCopy());
        }
        return copy;
    }

    // HTTP

    /** One answer: HTTP status, body code (0 for non-API answers), content type and text. */
    static class Reply {
        final int status;
        final int code;
        final String type;
        final String text;

        Reply(int status, int code, String type, String text) {
            this.status = status;
            this.code = code;
            this.type = type;
            this.text = text;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (Exception e) {
            reply = answer(500, 500, e.toString(), null);
        }
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + reply.status + " " + reply.code);
        }
        byte[] bytes = reply.text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange, byte[] bytes) throws GeneralSecurityException {
        String path = exchange.getRequestURI().getPath();
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        switch (path) {
            case "/json":
                return ipLookup(ip);
            case "/cdn-cgi/trace":
                return trace(ip);
            case "/search":
                return search(exchange.getRequestURI().getRawQuery());
            default:
                break;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            return answer(405, 405, "Method not allowed", null);
        }
        Headers headers = exchange.getRequestHeaders();
        if (!authorized(headers)) {
            return answer(401, NOT_AUTHENTICATION, "Not authenticated", null);
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        switch (path) {
            case "/appsetting/getAppSettingVpn":
                return ok(appSetting());
            case "/server/getListServerV2":
                return listServers(body);
            case "/server/getListServerDetailSock":
                return serverDetail(body);
            case "/server/insertSession":
            case "/server/updateSession":
                return ok(storeSession(body));
            case "/server/insertFeedBack":
                return ok(stored(feedbacks, body, tokenUser(headers)));
            case "/user/login":
                return signUp(body);
            case "/user/registerV1":
                return signIn(body);
            case "/user/getUserDetail":
                return userDetail(headers);
            case "/user/generateVerifyCode":
                return verifyCode(body);
            case "/subscription/restore":
                return receipt(headers, body, true);
            case "/subscription/insertUserReceipt":
            case "/subscription/purchasePackageTime":
                return receipt(headers, body, false);
            case "/reward/insertReferrer":
                return ok(stored(referrers, body, tokenUser(headers)));
            default:
                return answer(404, 404, "Not found", null);
        }
    }

    /**
     * BaseService sends Authorization = date + sha256Hex(date + signing key + device id) and AppId =
     * the app id: the last 64 characters are the hash, what comes before them is the date.
     */
    private boolean authorized(Headers headers) {
        String authorization = headers.getFirst("Authorization");
        String deviceId = headers.getFirst("DeviceId");
        if (authorization == null || authorization.length() < 64 || !env("ULTRAFAST_APP_ID").equals(headers.getFirst("AppId"))) {
            return false;
        }
        String date = authorization.substring(0, authorization.length() - 64);
        String hash = sha256Hex(date + env("ULTRAFAST_SIGNING_KEY") + (deviceId == null ? "" : deviceId));
        return hash.equals(authorization.substring(authorization.length() - 64));
    }

    private static Reply ok(JsonElement data) {
        return answer(200, OK, "Success", data);
    }

    private static Reply fail(int code, String message) {
        return answer(200, code, message, null);
    }

    private static Reply answer(int status, int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return new Reply(status, code, "application/json; charset=utf-8", body.toString());
    }

    // Outside addresses

    private JsonObject location(String ip) {
        JsonElement place = locations.get(ip);
        return place != null ? place.getAsJsonObject() : new JsonObject();
    }

    /** IP lookup: query, countryCode, country and city of the caller's address. */
    private Reply ipLookup(String ip) {
        JsonObject place = location(ip);
        JsonObject body = new JsonObject();
        body.addProperty("query", ip);
        body.addProperty("countryCode", text(place, "countryCode"));
        body.addProperty("country", text(place, "country"));
        body.addProperty("city", text(place, "city"));
        return new Reply(200, 0, "application/json; charset=utf-8", body.toString());
    }

    /** Trace text: key=value lines, ip=, ts=, loc=, tls= in this order, as the app splits them. */
    private Reply trace(String ip) {
        long now = System.currentTimeMillis();
        String text = "ip=" + ip + "\nts=" + now / 1000 + "." + String.format("%03d", now % 1000)
                + "\nloc=" + text(location(ip), "countryCode") + "\ntls=off\n";
        return new Reply(200, 0, "text/plain; charset=utf-8", text);
    }

    /** Search page naming the query. */
    private Reply search(String rawQuery) {
        String q = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("q=")) {
                q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        q = q.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        String html = "<!DOCTYPE html><html><head><title>" + q + " - Search</title></head><body><h1>" + q
                + "</h1><p>Search page of the backend stand-in.</p></body></html>";
        return new Reply(200, 0, "text/html; charset=utf-8", html);
    }

    // Settings and servers

    /** The settings of the data file; voucherCode becomes the current Unix seconds + it, encrypted. */
    private JsonObject appSetting() throws GeneralSecurityException {
        JsonObject setting = settings.deepCopy();
        String plain = System.currentTimeMillis() / 1000 + text(settings, "voucherCode");
        setting.addProperty("voucherCode", encrypt(plain, "4", env("ULTRAFAST_IV_TEST")));
        return setting;
    }

    /** Servers of the request's type, and the dedicated ones, paged by offset and limit. */
    private Reply listServers(JsonObject body) {
        long type = number(body, "type", OTHER);
        long offset = number(body, "offset", 0);
        long limit = number(body, "limit", 0);
        JsonArray page = new JsonArray();
        long index = 0;
        for (JsonElement element : servers) {
            JsonObject item = element.getAsJsonObject();
            long itemType = number(item, "type", OTHER);
            if (itemType != type && itemType != DEDICATED) {
                continue;
            }
            if (index++ < offset) {
                continue;
            }
            if (limit > 0 && page.size() >= limit) {
                break;
            }
            page.add(publicView(item));
        }
        return ok(page);
    }

    /** A server without its credentials and the stand-in's own OpenVPN fields. */
    private static JsonObject publicView(JsonObject item) {
        JsonObject view = item.deepCopy();
        for (String name : new String[]{"userName", "password", "configData", "ovpnPort", "ovpnProto"}) {
            view.remove(name);
        }
        return view;
    }

    /**
     * The server of the request's id with userName, password and (except shadowsocks servers)
     * configData encrypted as HomeFragment.showServer and HomeFragmentOpenVpn.showServer decrypt
     * them: userName with server id + stored "key" (default "key") + device value lower-cased + "y"
     * + default key + voucher code + the request's certificate; password with the user name;
     * configData, the Base64 of an .ovpn text, with user name + password.
     */
    private Reply serverDetail(JsonObject body) throws GeneralSecurityException {
        long id = number(body, "id", 0);
        JsonObject item = null;
        for (JsonElement element : servers) {
            if (number(element.getAsJsonObject(), "id", 0) == id) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            return fail(INVALID_DATA, "No server " + id);
        }
        String iv = env("ULTRAFAST_IV");
        String key = ("" + id).concat("key").concat(env("ULTRAFAST_DEVICE").toLowerCase()).concat("y")
                .concat(env("ULTRAFAST_DEFAULT_KEY")).concat(text(settings, "voucherCode")).concat(text(body, "certificate"));
        String user = text(item, "userName");
        String pass = text(item, "password");
        JsonObject detail = publicView(item);
        detail.addProperty("userName", encrypt(user, key, iv));
        detail.addProperty("password", encrypt(pass, user, iv));
        if (number(item, "type", OTHER) != SHADOWSOCKS) {
            String ovpn = "client\ndev tun\nproto " + (item.has("ovpnProto") ? text(item, "ovpnProto") : "udp")
                    + "\nremote " + text(item, "ip") + " " + number(item, "ovpnPort", 1194) + "\n";
            String config = Base64.getEncoder().encodeToString(ovpn.getBytes(StandardCharsets.UTF_8));
            detail.addProperty("configData", encrypt(config, user.concat(pass), iv));
        }
        return ok(detail);
    }

    // Sessions, feedback and referrers

    /** insertSession and updateSession: the session of the same sessionId is stored or updated. */
    private JsonObject storeSession(JsonObject body) {
        String id = text(body, "sessionId");
        JsonObject session = sessions.containsKey(id) ? sessions.get(id) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            session.add(entry.getKey(), entry.getValue().deepCopy());
        }
        if (number(session, "createDate", 0) == 0) {
            session.addProperty("createDate", System.currentTimeMillis());
        }
        sessions.put(id, session);
        return session.deepCopy();
    }

    /** Stores a copy of the body with its date and the token's user; answers the body. */
    private static JsonObject stored(List<JsonObject> list, JsonObject body, JsonObject user) {
        JsonObject item = body.deepCopy();
        item.addProperty("createDate", System.currentTimeMillis());
        item.addProperty("userId", user == null ? 0 : number(user, "id", 0));
        list.add(item);
        return body;
    }

    // Users

    /** user/login: sign-up with email and password; other login types sign in as registerV1. */
    private Reply signUp(JsonObject body) {
        if (number(body, "loginType", 0) != EMAIL) {
            return signIn(body);
        }
        String email = text(body, "email").trim();
        if (email.isEmpty() || text(body, "password").isEmpty()) {
            return fail(INVALID_DATA, "Email and password are required");
        }
        if (findEmailUser(email) != null) {
            return fail(DUPLICATE_EMAIL, "Email already exists");
        }
        JsonObject user = newUser(body);
        user.addProperty("email", email);
        return ok(userView(user, issueToken(user)));
    }

    /**
     * user/registerV1: email sign-in by email and password; Google (2), Facebook (3) and guest (4)
     * sign in by thirdPartyId, the first time creating the user.
     */
    private Reply signIn(JsonObject body) {
        long loginType = number(body, "loginType", 0);
        JsonObject user;
        if (loginType == EMAIL) {
            user = findEmailUser(text(body, "email").trim());
            if (user == null || !text(user, "password").equals(text(body, "password"))) {
                return fail(LOGIN_ERROR, "Wrong email or password");
            }
        } else if (loginType >= 2 && loginType <= 4) {
            String thirdPartyId = text(body, "thirdPartyId");
            if (thirdPartyId.isEmpty()) {
                return fail(INVALID_DATA, "thirdPartyId is required");
            }
            user = null;
            for (JsonObject known : users.values()) {
                if (number(known, "loginType", 0) == loginType && text(known, "thirdPartyId").equals(thirdPartyId)) {
                    user = known;
                }
            }
            if (user == null) {
                user = newUser(body);
            }
        } else {
            return fail(INVALID_DATA, "Unknown login type " + loginType);
        }
        return ok(userView(user, issueToken(user)));
    }

    private JsonObject newUser(JsonObject body) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        for (String name : new String[]{"email", "password", "fullname", "profile", "thirdPartyId", "deviceToken"}) {
            user.addProperty(name, text(body, name));
        }
        user.addProperty("loginType", number(body, "loginType", 0));
        user.addProperty("deviceType", number(body, "deviceType", 1));
        users.put(number(user, "id", 0), user);
        return user;
    }

    private JsonObject findEmailUser(String email) {
        for (JsonObject user : users.values()) {
            if (number(user, "loginType", 0) == EMAIL && text(user, "email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private String issueToken(JsonObject user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, number(user, "id", 0));
        return token;
    }

    private JsonObject tokenUser(Headers headers) {
        Long id = tokens.get(headers.getFirst("Token"));
        return id == null ? null : users.get(id);
    }

    /** The user as ItemUser reads it: no password; premium and expireTier from stored receipts. */
    private JsonObject userView(JsonObject user, String token) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        long expire = expireTime(number(user, "id", 0));
        view.addProperty("premium", expire > System.currentTimeMillis() ? 1 : 0);
        view.addProperty("expireTier", expire);
        if (token != null) {
            view.addProperty("token", token);
        }
        return view;
    }

    private Reply userDetail(Headers headers) {
        JsonObject user = tokenUser(headers);
        if (user == null) {
            return answer(401, INVALID_TOKEN, "Invalid token", null);
        }
        return ok(userView(user, headers.getFirst("Token")));
    }

    /** A new code for a known email (kept for tests; nothing is mailed). */
    private Reply verifyCode(JsonObject body) {
        String email = text(body, "email").trim();
        if (email.isEmpty() || findEmailUser(email) == null) {
            return fail(EMAIL_NOT_EXITS, "Email does not exist");
        }
        verifyCodes.put(email.toLowerCase(), String.format("%06d", random.nextInt(1000000)));
        return ok(new JsonPrimitive(true));
    }

    // Receipts

    /**
     * insertUserReceipt and purchasePackageTime store a new receipt for the token's user; restore
     * also accepts the user's own stored receipt. A receipt is known by its purchaseToken (its
     * orderId when that is empty).
     */
    private Reply receipt(Headers headers, JsonObject body, boolean restore) {
        JsonObject user = tokenUser(headers);
        if (user == null) {
            return answer(401, INVALID_TOKEN, "Invalid token", null);
        }
        String key = text(body, "purchaseToken").isEmpty() ? text(body, "orderId") : text(body, "purchaseToken");
        if (key.isEmpty() || period(text(body, "productId"), 0) < 0) {
            return fail(INVALID_DATA, "Invalid receipt");
        }
        long userId = number(user, "id", 0);
        for (JsonObject known : receipts) {
            if (text(known, "key").equals(key)) {
                if (number(known, "userId", 0) != userId) {
                    return fail(PURCHASE_BY_OTHER_USER, "Purchased by another user");
                }
                if (!restore) {
                    return fail(PURCHASE_EXIST, "This order was submitted");
                }
                return ok(receiptView(known));
            }
        }
        JsonObject receipt = receiptView(body);
        if (number(receipt, "purchaseTime", 0) == 0) {
            receipt.addProperty("purchaseTime", System.currentTimeMillis());
        }
        receipt.addProperty("key", key);
        receipt.addProperty("userId", userId);
        receipts.add(receipt);
        return ok(receiptView(receipt));
    }

    private static JsonObject receiptView(JsonObject receipt) {
        JsonObject view = new JsonObject();
        for (String name : new String[]{"orderId", "productId", "purchaseTime", "purchaseToken", "signature"}) {
            if (receipt.has(name)) {
                view.add(name, receipt.get(name).deepCopy());
            }
        }
        return view;
    }

    /** The end (ms) of the premium time bought by the user's receipts, one after the other; 0 without. */
    private long expireTime(long userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject receipt : receipts) {
            if (number(receipt, "userId", 0) == userId) {
                mine.add(receipt);
            }
        }
        mine.sort((a, b) -> Long.compare(number(a, "purchaseTime", 0), number(b, "purchaseTime", 0)));
        long end = 0;
        for (JsonObject receipt : mine) {
            end = period(text(receipt, "productId"), Math.max(end, number(receipt, "purchaseTime", 0)));
        }
        return end;
    }

    /** start plus the time the product buys; -1 for an unknown product. */
    static long period(String productId, long start) {
        Matcher days = DAYS.matcher(productId);
        Matcher months = MONTHS.matcher(productId);
        if (days.matches()) {
            return Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC).plusDays(Long.parseLong(days.group(1))).toInstant().toEpochMilli();
        }
        if (months.matches()) {
            return Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC).plusMonths(Long.parseLong(months.group(1))).toInstant().toEpochMilli();
        }
        return -1;
    }

    // Helpers

    static String env(String name) {
        String value = System.getenv(name);
        return value == null ? "" : value;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(JsonObject object, String name, long fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsLong();
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The inverse of UltraFastEncrypt/UltraFastEncryptTest.decrypt: same key padding, AES/CBC/PKCS5, Base64. */
    static String encrypt(String text, String key, String iv) throws GeneralSecurityException {
        byte[] keyBytes = Arrays.copyOf((key.length() < 16 ? key + "0000000000000000" : key).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** As UltraFastEncrypt.sha256Hex. */
    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
