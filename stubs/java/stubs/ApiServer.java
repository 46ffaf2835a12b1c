package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backend API (https://api.example/v1/), which can't be had here: a server on the
 * JDK's com.sun.net.httpserver, on a loopback port, that serves users/register, users/getConfig and
 * logs/events, keeps what it is sent and prints each request. The playStoreLink that it hands out
 * comes from a settings file. Run: java stubs.ApiServer PORT [SETTINGS_FILE].
 */
public class ApiServer {
    /** Each deviceId and userId seen, with the userId that it was given. */
    public final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** The registration fields last sent for each userId. */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Every event taken, with the deviceId and appVersion of its batch. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Each request taken, as "METHOD /path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final String playStoreLink;
    private final HttpServer server;

    public ApiServer(int port, String settingsFile) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(settingsFile))) {
            settings.load(reader);
        }
        playStoreLink = settings.getProperty("playStoreLink");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/api-server.properties");
        System.out.println("[api] listening on " + api.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(route);
        int status = 200;
        JSONObject answer;
        try {
            switch (route) {
                case "POST /v1/users/register":
                    answer = register(fields(body));
                    break;
                case "GET /v1/users/getConfig":
                    answer = config(fields(exchange.getRequestURI().getRawQuery()));
                    break;
                case "POST /v1/logs/events":
                    answer = logEvents(new JSONObject(body));
                    break;
                default:
                    status = 404;
                    answer = error("no such endpoint");
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
            answer = error(e.getMessage());
        }
        System.out.println("[api] " + route + " -> " + status + " " + answer);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The same userId again for a deviceId or userId seen before, a new one otherwise. */
    private JSONObject register(Map<String, String> fields) throws JSONException {
        String deviceId = required(fields.get("deviceId"), "deviceId");
        String userId = fields.containsKey("userId") ? userIds.get(fields.get("userId")) : null;
        if (userId == null) {
            userId = userIds.getOrDefault(deviceId, UUID.randomUUID().toString());
        }
        userIds.put(deviceId, userId);
        userIds.put(userId, userId);
        users.put(userId, fields);
        return new JSONObject().put("userId", userId);
    }

    private JSONObject config(Map<String, String> fields) throws JSONException {
        required(fields.get("deviceId"), "deviceId");
        return new JSONObject().put("playStoreLink", playStoreLink);
    }

    private JSONObject logEvents(JSONObject batch) throws JSONException {
        String deviceId = required(batch.optString("deviceId", null), "deviceId");
        JSONArray taken = batch.optJSONArray("events");
        if (taken == null) {
            throw new IllegalArgumentException("events array missing");
        }
        for (int i = 0; i < taken.length(); i++) {
            events.add(taken.getJSONObject(i).put("deviceId", deviceId).put("appVersion", batch.optString("appVersion")));
        }
        return new JSONObject().put("received", taken.length());
    }

    private static String required(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " missing");
        }
        return value;
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
