/*
 * The backend replacement: a small working stand-in for the app's HTTP API, which can't be had here.
 * Every path as the app writes it; form POSTs in, {"code","msg","message","data"} out; state in memory,
 * seeded from the JSON files in seed/. Started in-process by the tests, or alone with main().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class Backend {

    /** The seed files, each a JSON object of named collections merged into the state. */
    private static final String[] SEEDS = {"users", "shop", "messages", "addresses", "courses"};

    /** Answers one request: its form parameters in, the whole answer out. */
    public interface Route extends Function<Map<String, String>, JsonObject> {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    /** Paths whose next request fails, as when the server is down (see failNext). */
    private final Set<String> failing = new HashSet<>();
    /** mobile -> the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The whole state: collection name -> JSON array or object. */
    JsonObject db;

    private Backend() {
        reset();
        route("public/getOssToken", p -> ossToken());
        Accounts.register(this);
        Profile.register(this);
        Income.register(this);
        Shop.register(this);
        Messages.register(this);
        Addresses.register(this);
        Courses.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = new Http(port, backend::dispatch);
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("daihuobao.port", "8080"));
        Backend backend = start(port);
        System.out.println("Backend replacement at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    public void stop() throws IOException {
        server.stop();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        db = new JsonObject();
        for (String seed : SEEDS) {
            try (Reader reader = new InputStreamReader(
                    Backend.class.getResourceAsStream("seed/" + seed + ".json"), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    db.add(entry.getKey(), entry.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        smsCodes.clear();
        failing.clear();
        ossTokens.clear();
        ossObjects.clear();
        ossTypes.clear();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The next request to this path (as the app writes it after HttpIP.IP) answers 503, as an unreachable service does. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    private synchronized boolean failsNow(String path) {
        return failing.remove(path);
    }

    // ---- state helpers for the route files ----

    public synchronized JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    /** The row of the collection whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonElement row : list(collection)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next id of a collection: one more than the largest "id". */
    synchronized int nextId(String collection) {
        int max = 0;
        for (JsonElement row : list(collection)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    // ---- SMS ----

    /** Makes a new code for the mobile, prints it as the SMS gateway would send it, and keeps it. */
    synchronized String sendSms(String mobile, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + " (type " + type + "): your code is " + code);
        return code;
    }

    /** The last code sent to this mobile, as the user would read it on the phone. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the code is the one last sent to the mobile; a right code is used up. */
    synchronized boolean checkSms(String mobile, String code) {
        if (code != null && code.equals(smsCodes.get(mobile))) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---- answers ----

    static JsonObject ok(Object data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", msg);
        answer.addProperty("message", msg);
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    static JsonObject ok(Object data) {
        return ok(data, "success");
    }

    static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("message", msg);
        answer.add("data", null);
        return answer;
    }

    // ---- OSS: the replacement plays Aliyun OSS for the app's uploads (utils/OSSConfigUtils) ----

    /** Where uploads go: the token's dir under the root the SDK puts to for an IP endpoint ("//<key>"). */
    private static final String OSS_DIR_ROOT = "upload/";
    private static final String OSS_PUT_PATH = "//" + OSS_DIR_ROOT;
    /** Where the app reads an object back: HttpIP.IP + "oss/" + key. */
    private static final String OSS_GET_PATH = "/oss/";
    /** The STS credentials handed out: AccessKeyId -> SecurityToken. */
    private final Map<String, String> ossTokens = new HashMap<>();
    /** The uploaded objects, by key, and their content types. */
    private final Map<String, byte[]> ossObjects = new HashMap<>();
    private final Map<String, String> ossTypes = new HashMap<>();

    /** An STS token in the STS server's own form (OSSConfigD's fields at the top of the answer). */
    private JsonObject ossToken() {
        String id = "STS." + Long.toHexString(random.nextLong());
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        ossTokens.put(id, token);
        Instant expires = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        JsonObject answer = ok("", "success");
        answer.addProperty("StatusCode", 200);
        answer.addProperty("AccessKeyId", id);
        answer.addProperty("AccessKeySecret", Long.toHexString(random.nextLong()));
        answer.addProperty("SecurityToken", token);
        answer.addProperty("Expiration", expires.toString());
        answer.addProperty("Expiration_timestamp", String.valueOf(expires.getEpochSecond()));
        answer.addProperty("dir", OSS_DIR_ROOT + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/");
        answer.addProperty("ErrorCode", "");
        answer.addProperty("ErrorMessage", "");
        return answer;
    }

    /** PUT stores an object if signed with a handed-out token (answering its ETag, as OSS does); GET/HEAD serve it. */
    private void oss(Http.Exchange exchange) {
        String path = exchange.path;
        String key = path.startsWith(OSS_PUT_PATH) ? path.substring(2) : path.substring(OSS_GET_PATH.length());
        String method = exchange.method;
        String auth = exchange.headers.get("authorization");
        String id = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
        synchronized (this) {
            if (method.equals("PUT") && path.startsWith(OSS_PUT_PATH)) {
                // Only the AccessKeyId and the security token are compared here. The request
                // signature and the token's expiry are not checked, unlike OSS, which rejects a
                // bad signature or an expired STS token.
                if (ossTokens.containsKey(id) && ossTokens.get(id).equals(exchange.headers.get("x-oss-security-token"))) {
                    ossObjects.put(key, exchange.body);
                    String type = exchange.headers.get("content-type");
                    ossTypes.put(key, type == null ? "application/octet-stream" : type);
                    exchange.responseHeaders.put("ETag", "\"" + md5(exchange.body) + "\"");
                } else {
                    exchange.status = 403;
                    exchange.response = ossError("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                }
            } else if ((method.equals("GET") || method.equals("HEAD")) && ossObjects.containsKey(key)) {
                exchange.responseHeaders.put("Content-Type", ossTypes.get(key));
                exchange.responseHeaders.put("ETag", "\"" + md5(ossObjects.get(key)) + "\"");
                exchange.response = ossObjects.get(key);
            } else {
                exchange.status = method.equals("GET") || method.equals("HEAD") ? 404 : 405;
                exchange.response = exchange.status == 404 ? ossError("NoSuchKey", "The specified key does not exist.")
                        : ossError("MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        }
        if (exchange.status != 200) {
            exchange.responseHeaders.put("Content-Type", "application/xml");
        }
        exchange.responseHeaders.put("x-oss-request-id", Long.toHexString(random.nextLong()).toUpperCase());
    }

    private static byte[] ossError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void dispatch(Http.Exchange exchange) {
        if (exchange.path.startsWith(OSS_PUT_PATH) || exchange.path.startsWith(OSS_GET_PATH)) {
            oss(exchange);
            return;
        }
        String path = exchange.path.substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.query, params);
        parse(new String(exchange.body, StandardCharsets.UTF_8), params);
        Route route = routes.get(path);
        JsonObject answer;
        if (failsNow(path)) {
            exchange.status = 503;
            answer = error(503, "service unavailable");
        } else if (route == null) {
            exchange.status = 404;
            answer = error(404, "no such path: " + path);
        } else {
            try {
                synchronized (this) {
                    answer = route.apply(params);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = error(500, "server error: " + e);
            }
        }
        exchange.responseHeaders.put("Content-Type", "application/json; charset=utf-8");
        exchange.response = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
