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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {

    /** The seed files, each a JSON object of named collections merged into the state. */
    private static final String[] SEEDS = {"users"};

    /** Answers one request: its form parameters in, the whole answer out. */
    public interface Route extends Function<Map<String, String>, JsonObject> {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    /** mobile -> the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The whole state: collection name -> JSON array or object. */
    JsonObject db;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        reset();
        Accounts.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("daihuobao.port", "8080"));
        Backend backend = start(port);
        System.out.println("Backend replacement at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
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
    }

    void route(String path, Route route) {
        routes.put(path, route);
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

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Route route = routes.get(path);
        JsonObject answer;
        int status = 200;
        if (route == null) {
            status = 404;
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
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
