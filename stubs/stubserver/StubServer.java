// Stand-in for the app's own API servers (the gs base of config/ApiConfig.kt and the xy base of
// app/config/ApiClient.kt, see app/config/GsxbApi.kt and AppConfigApi.kt) and for the online word
// translator: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1, serving the catalogue
// and dictionary data files of stubs/stubserver/data. It checks plkSign as ApiClient computes it
// (RequestSigner: md5(info + apiKey)) with the key it shares with the app through the system
// property gsxb.apiKey; on the xy base with the key ApiClient's xy interceptor has, which
// GsNative.decryptString gives for the hidden constant: nothing is decoded, so it is "". Purchases and VIP purchases answer unpaid; only markPaid (a test's own
// call) makes a paid order. Orders, purchases and the VIP state are per account (the bearer token).
// Exchange codes and the new-user VIP gift are refused. Each episode's own media name is served from
// the sample file of its type.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the catalogue, dictionary and properties from the data folder once, when built, then
 * answers every request on one root context. Requests under /files/ and /translate need no
 * signature; /gs/, /gs-test/ and /xy/ requests must pass the plkSign check first, and the xy base
 * answers only appConfig. Orders and bound sale codes live in memory until the process ends, and
 * are read and changed under the instance lock because the cached thread pool can run handlers at
 * the same time. Each {base} in a JSON answer becomes the root URL before it is sent.
 */
public final class StubServer {
    /** gs API base (ApiConfig.baseUrl). */
    public static final String PROP_BASE_URL = "gsxb.baseUrl";
    /** gs API base of the test environment (ApiConfig.baseUrl when KEY_TEST_ENVIRONMENT is set). */
    public static final String PROP_TEST_BASE_URL = "gsxb.testBaseUrl";
    /** xy API base (ApiConfig.xyBaseUrl, used by ApiClient.xyService). */
    public static final String PROP_XY_BASE_URL = "gsxb.xyBaseUrl";
    /** The request-signing key (GsCryption.getApiKey). */
    public static final String PROP_API_KEY = "gsxb.apiKey";
    /** The word translation route. */
    public static final String PROP_TRANSLATE_URL = "gsxb.translateUrl";
    /** The xy interceptor's key: GsNative.decryptString of a hidden constant, which gives "". */
    private static final String XY_API_KEY = "";
    /** Folder of the data files; found from the working folder when unset. */
    public static final String PROP_DATA_DIR = "stubserver.dataDir";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JsonObject catalogue;
    private final JsonObject dictionary;
    private final String apiKey;
    private final String rootUrl;
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonObject> boundSaleCodes = new HashMap<>();
    private int orderSeq;

    private StubServer(int port) throws IOException {
        dataDir = findDataDir();
        catalogue = readJson(new File(dataDir, "catalogue.json")).getAsJsonObject();
        dictionary = readJson(new File(dataDir, "dictionary.json")).getAsJsonObject();
        Properties props = readProperties();
        String key = System.getProperty(PROP_API_KEY);
        apiKey = key != null && !key.isEmpty() ? key : props.getProperty("apiKey", "");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 picks a free port) and publishes its settings as system
     * properties, so ApiConfig.refreshBaseUrl and GsCryption.getApiKey in this JVM point at it.
     */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        s.publishSettings();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getRootUrl() { return rootUrl; }
    public String getBaseUrl() { return rootUrl + "gs/"; }
    public String getTestBaseUrl() { return rootUrl + "gs-test/"; }
    public String getXyBaseUrl() { return rootUrl + "xy/"; }
    public String getTranslateUrl() { return rootUrl + "translate"; }
    public String getApiKey() { return apiKey; }

    public void publishSettings() {
        System.setProperty(PROP_BASE_URL, getBaseUrl());
        System.setProperty(PROP_TEST_BASE_URL, getTestBaseUrl());
        System.setProperty(PROP_XY_BASE_URL, getXyBaseUrl());
        System.setProperty(PROP_TRANSLATE_URL, getTranslateUrl());
        System.setProperty(PROP_API_KEY, apiKey);
    }

    /**
     * A test's own call (no HTTP route makes a paid order): marks the account's open order for the
     * media or VIP product paid, or records a paid media order for it. Returns the order number.
     */
    public synchronized String markPaid(String token, String id) {
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (token.equals(o.get("token").getAsString()) && id.equals(o.get("mediaId").getAsString())
                    && o.get("orderStatus").getAsInt() == 0) {
                order = o;
                break;
            }
        }
        if (order == null) order = newOrder(token, "media", id, 0);
        order.addProperty("orderStatus", 1);
        order.addProperty("paidAt", System.currentTimeMillis());
        return order.get("orderNo").getAsString();
    }

    // ───────────────────────────── HTTP ─────────────────────────────

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseQuery(rawQuery);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/translate")) {
                send(ex, 200, translate(query.get("q")));
                return;
            }
            String route;
            boolean xy = false;
            if (path.startsWith("/gs/")) {
                route = path.substring(4);
            } else if (path.startsWith("/gs-test/")) {
                route = path.substring(9);
            } else if (path.startsWith("/xy/")) {
                route = path.substring(4);
                xy = true;
            } else {
                send(ex, 404, fail("not found"));
                return;
            }
            if (!signatureValid(ex.getRequestMethod(), rawQuery, body, xy ? XY_API_KEY : apiKey)) {
                send(ex, 403, fail("签名错误"));
                return;
            }
            String token = bearerToken(ex);
            JsonElement answer = xy
                    ? ("appConfig".equals(route) ? ok(appConfig("xy")) : null)
                    : route(ex.getRequestMethod(), route, query, body, token);
            if (answer == null) {
                send(ex, 404, fail("not found"));
            } else {
                send(ex, 200, answer);
            }
        } catch (Exception e) {
            send(ex, 500, fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String method, String route, Map<String, String> q, byte[] body, String token) {
        boolean post = "POST".equals(method);
        switch (route) {
            case "appConfig": return ok(appConfig("gs"));
            case "media/level": return ok(catalogue.get("levels"));
            case "media/list": return mediaList(q);
            case "media": return mediaDetail(q.get("id"));
            case "media/episode/list": return episodeList(q);
            case "media/isPurchased": return ok(new Gson().toJsonTree(isPaid(token, q.get("id"))));
            case "media/pay": return post ? mediaPay(parseBody(body), token) : null;
            case "media/order": return mediaOrders(q, token);
            case "account": return ok(account(token));
            case "exchange": return post ? fail("兑换码无效或已使用") : null;
            case "vip/productList": return ok(catalogue.get("vipProducts"));
            case "vip/pay": return post ? vipPay(parseBody(body), token) : null;
            case "vip/give": return post ? vipGiveRefused() : null;
            case "account/saleCodeInfo": return saleCodeInfo(token);
            case "account/bindSaleCode": return post ? bindSaleCode(parseBody(body), token) : null;
            default: return null;
        }
    }

    // ───────────────────────────── signature ─────────────────────────────

    /**
     * The string ApiClient signs: for a POST the body (an empty body is not signed); otherwise the
     * query in URL order, first value per name, "name=value" joined by "&" (a request without
     * parameters is not signed). plkSign itself is never part of it.
     */
    private static boolean signatureValid(String method, String rawQuery, byte[] body, String key) {
        String info;
        if ("POST".equals(method)) {
            info = new String(body, StandardCharsets.UTF_8);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : parseQuery(rawQuery).entrySet()) {
                if ("plkSign".equals(e.getKey())) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            info = sb.toString();
        }
        if (info.isEmpty()) return true;
        String sign = parseQuery(rawQuery).get("plkSign");
        return sign != null && sign.equals(md5(info + key));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** First value per name, in URL order; a name without "=" reads as "null" (OkHttp's form). */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "null" : decode(pair.substring(eq + 1));
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String bearerToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return "";
        return auth.substring("Bearer ".length()).trim();
    }

    // ───────────────────────────── catalogue ─────────────────────────────

    private JsonElement appConfig(String which) {
        return catalogue.getAsJsonObject("appConfig").get(which);
    }

    private List<JsonObject> allMedia() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("media")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject findMedia(String id) {
        for (JsonObject m : allMedia()) {
            if (m.get("id").getAsString().equals(id)) return m;
        }
        return null;
    }

    /** The media without its episodes, as GSResourceDetail reads it. */
    private static JsonObject detailOf(JsonObject m) {
        JsonObject copy = m.deepCopy();
        copy.remove("episodes");
        return copy;
    }

    /** By level or by text (titles, description, labels), optional mediaType, from/size, sort. */
    private JsonElement mediaList(Map<String, String> q) {
        String level = q.get("level");
        String text = q.get("text");
        String mediaType = q.get("mediaType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : allMedia()) {
            if (level != null && m.get("level").getAsInt() != Integer.parseInt(level)) continue;
            if (text != null && !matches(m, text)) continue;
            if (mediaType != null && m.get("mediaType").getAsInt() != Integer.parseInt(mediaType)) continue;
            found.add(m);
        }
        if ("desc".equalsIgnoreCase(q.get("sort"))) Collections.reverse(found);
        int from = intParam(q, "from", 0);
        int size = intParam(q, "size", 20);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < found.size() && i < from + size; i++) page.add(detailOf(found.get(i)));
        return ok(page);
    }

    private static boolean matches(JsonObject m, String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return true;
        StringBuilder hay = new StringBuilder();
        for (String k : new String[]{"titleZh", "titleEn", "description"}) {
            if (m.has(k) && !m.get(k).isJsonNull()) hay.append(m.get(k).getAsString()).append('\n');
        }
        if (m.has("labelList")) {
            for (JsonElement l : m.getAsJsonArray("labelList")) hay.append(l.getAsJsonObject().get("name").getAsString()).append('\n');
        }
        String h = hay.toString().toLowerCase(Locale.ROOT);
        for (String word : t.split("\\s+")) {
            if (!h.contains(word)) return false;
        }
        return true;
    }

    private JsonElement mediaDetail(String id) {
        JsonObject m = id == null ? null : findMedia(id);
        return m == null ? fail("资源不存在") : ok(detailOf(m));
    }

    /** page is 1-based; a page past the end gives an empty list with the page info. */
    private JsonElement episodeList(Map<String, String> q) {
        JsonObject m = findMedia(q.get("mediaId"));
        if (m == null) return fail("资源不存在");
        List<JsonElement> eps = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("episodes")) eps.add(e);
        if ("desc".equalsIgnoreCase(q.get("sort"))) Collections.reverse(eps);
        JsonObject data = new JsonObject();
        data.add("list", pageOf(eps, q));
        data.add("page", pageInfo(eps.size(), q));
        return ok(data);
    }

    private static JsonArray pageOf(List<? extends JsonElement> all, Map<String, String> q) {
        int page = Math.max(1, intParam(q, "page", 1));
        int size = Math.max(1, intParam(q, "size", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) list.add(all.get(i));
        return list;
    }

    private static JsonObject pageInfo(int count, Map<String, String> q) {
        int size = Math.max(1, intParam(q, "size", 20));
        JsonObject page = new JsonObject();
        page.addProperty("dataCount", count);
        page.addProperty("pageSize", size);
        page.addProperty("pageIndex", Math.max(1, intParam(q, "page", 1)));
        page.addProperty("pageTotal", (count + size - 1) / size);
        return page;
    }

    private static int intParam(Map<String, String> q, String name, int def) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    // ───────────────────────────── orders ─────────────────────────────

    private synchronized boolean isPaid(String token, String mediaId) {
        for (JsonObject order : orders) {
            if (order.get("token").getAsString().equals(token) && "media".equals(order.get("kind").getAsString())
                    && order.get("mediaId").getAsString().equals(mediaId) && order.get("orderStatus").getAsInt() == 1) return true;
        }
        return false;
    }

    /** The account's VIP state: each paid VIP order of its token adds the product's days from its payment. */
    private synchronized JsonObject account(String token) {
        long expireDate = 0;
        for (JsonObject order : orders) {
            if (!order.get("token").getAsString().equals(token) || !"vip".equals(order.get("kind").getAsString())
                    || order.get("orderStatus").getAsInt() != 1) continue;
            expireDate = Math.max(expireDate, order.get("paidAt").getAsLong()) + order.get("days").getAsLong() * 86_400_000L;
        }
        JsonObject vipState = new JsonObject();
        vipState.addProperty("vipType", expireDate > 0 ? 1 : 0);
        vipState.addProperty("expireDate", expireDate);
        JsonObject account = new JsonObject();
        account.add("vipState", vipState);
        return account;
    }

    private synchronized JsonObject newOrder(String token, String kind, String id, int payChannel) {
        JsonObject order = new JsonObject();
        order.addProperty("token", token);
        order.addProperty("kind", kind);
        order.addProperty("mediaId", id);
        order.addProperty("orderNo", "STUB" + System.currentTimeMillis() + "-" + (++orderSeq));
        order.addProperty("payChannel", payChannel);
        order.addProperty("orderStatus", 0);
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        orders.add(order);
        return order;
    }

    /** An unpaid order: the billing stand-ins never complete it. */
    private static JsonObject payRes(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderNo"));
        data.add("payChannel", order.get("payChannel"));
        data.addProperty("orderStr", "out_trade_no=" + order.get("orderNo").getAsString() + "&trade_status=WAIT_BUYER_PAY");
        return data;
    }

    private JsonElement mediaPay(JsonObject req, String token) {
        String mediaId = str(req, "mediaId");
        if (mediaId == null || findMedia(mediaId) == null) return fail("资源不存在");
        return ok(payRes(newOrder(token, "media", mediaId, intOf(req, "payChannel"))));
    }

    private synchronized JsonElement vipPay(JsonObject req, String token) {
        String productId = str(req, "productId");
        for (JsonElement p : catalogue.getAsJsonArray("vipProducts")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(productId)) {
                JsonObject order = newOrder(token, "vip", productId, intOf(req, "payChannel"));
                order.add("days", p.getAsJsonObject().get("days"));
                return ok(payRes(order));
            }
        }
        return fail("商品不存在");
    }

    private synchronized JsonElement mediaOrders(Map<String, String> q, String token) {
        String status = q.get("orderStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            if (!order.get("token").getAsString().equals(token) || !"media".equals(order.get("kind").getAsString())) continue;
            if (status != null && order.get("orderStatus").getAsInt() != Integer.parseInt(status)) continue;
            JsonObject m = findMedia(order.get("mediaId").getAsString());
            JsonObject info = new JsonObject();
            for (String k : new String[]{"id", "mediaType", "titleEn", "titleZh", "coverFileUrl"}) {
                if (m != null && m.has(k)) info.add(k, m.get(k));
            }
            JsonObject dto = new JsonObject();
            dto.add("mediaInfo", info);
            dto.add("orderStatus", order.get("orderStatus"));
            dto.add("orderTime", order.get("orderTime"));
            found.add(dto);
        }
        // newest first unless asked otherwise
        if (!"asc".equalsIgnoreCase(q.get("sort"))) Collections.reverse(found);
        return ok(pageOf(found, q));
    }

    private static JsonElement vipGiveRefused() {
        JsonObject data = new JsonObject();
        data.addProperty("success", false);
        data.addProperty("days", 0);
        JsonObject r = fail("新用户赠送活动未开放");
        r.add("data", data);
        return r;
    }

    private synchronized JsonElement saleCodeInfo(String token) {
        JsonObject info = boundSaleCodes.get(token);
        return ok(info == null ? JsonNull.INSTANCE : info);
    }

    private synchronized JsonElement bindSaleCode(JsonObject req, String token) {
        String code = str(req, "saleCode");
        for (JsonElement c : catalogue.getAsJsonArray("saleCodes")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(code)) {
                boundSaleCodes.put(token, c.getAsJsonObject());
                return ok(c);
            }
        }
        return fail("委托码无效");
    }

    // ───────────────────────────── translation ─────────────────────────────

    /** Youdao-style answer from the dictionary data file; errorCode "302" for an unknown word. */
    private JsonElement translate(String q) {
        String word = q == null ? "" : q.trim();
        JsonObject r = new JsonObject();
        r.addProperty("query", word);
        JsonElement entry = dictionary.get(word.toLowerCase(Locale.ROOT));
        if (entry == null) {
            r.addProperty("errorCode", "302");
            r.add("translation", new JsonArray());
            return r;
        }
        JsonObject e = entry.getAsJsonObject();
        r.addProperty("errorCode", "0");
        JsonArray translation = new JsonArray();
        translation.add(e.getAsJsonArray("explains").get(0).getAsString().replaceFirst("^[a-z]+\\.\\s*", ""));
        r.add("translation", translation);
        JsonObject basic = new JsonObject();
        basic.add("phonetic", e.get("phonetic"));
        // All three phonetic fields carry the entry's one phonetic value, so US and UK readings
        // never differ here, unlike a Youdao answer, which can give them separately.
        basic.add("us-phonetic", e.get("phonetic"));
        basic.add("uk-phonetic", e.get("phonetic"));
        basic.add("explains", e.get("explains"));
        r.add("basic", basic);
        return r;
    }

    // ───────────────────────────── plumbing ─────────────────────────────

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("isSuccess", true);
        r.addProperty("msg", "");
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("isSuccess", false);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject parseBody(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] bytes = json.toString().replace("{base}", rootUrl).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File dir = new File(dataDir, "files");
        File f = new File(dir, sampleFor(decode(name)));
        if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !f.isFile()) {
            send(ex, 404, fail("not found"));
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** An episode's own media name ("<episode id>.mp3" or ".mp4") names the sample file of that type. */
    private String sampleFor(String name) {
        for (JsonObject m : allMedia()) {
            for (JsonElement e : m.getAsJsonArray("episodes")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (name.equals(id + ".mp3") || name.equals(id + ".mp4")) return "sample" + name.substring(id.length());
            }
        }
        return name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonElement readJson(File f) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private Properties readProperties() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "stubserver.properties"))) {
            p.load(in);
        }
        return p;
    }

    private static File findDataDir() {
        String set = System.getProperty(PROP_DATA_DIR);
        if (set != null) return new File(set);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/stubserver/data");
            if (new File(candidate, "catalogue.json").isFile()) return candidate;
        }
        throw new IllegalStateException("stubs/stubserver/data not found; set -D" + PROP_DATA_DIR);
    }

    /** Runs the server until the process ends; prints the settings that point the app at it. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server on " + s.getRootUrl());
        System.out.println("-D" + PROP_BASE_URL + "=" + s.getBaseUrl());
        System.out.println("-D" + PROP_TEST_BASE_URL + "=" + s.getTestBaseUrl());
        System.out.println("-D" + PROP_XY_BASE_URL + "=" + s.getXyBaseUrl());
        System.out.println("-D" + PROP_TRANSLATE_URL + "=" + s.getTranslateUrl());
        System.out.println("-D" + PROP_API_KEY + "=" + s.getApiKey());
    }
}
