/* Stand-in for the app's backend server (and the web APIs it calls): a small working replacement on 127.0.0.1. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's API under /api/ with {"status", "message", "data"}, the web APIs that the app calls
 * at other paths (Directions and Places under /maps/api/, Stripe under /stripe/v1/) in their own JSON
 * shapes, and serves stored files (uploaded images) under /. State lives in memory and changes with
 * the calls; seed data (categories, topics, texts, places...) comes from seed.json beside this file.
 * Start it with {@code main [port]} or in-process with {@link #start(int)} and {@link #stop()}.
 */
public class StubServer {

    /** 8085, or -Dstub.port (AppConfig reads the same property). */
    public static final int DEFAULT_PORT = Integer.getInteger("stub.port", 8085);

    /** One call as it came in: the path under /api/ (or the web path), its headers and its form, query or multipart fields. */
    public static class Call {
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, Object> user;

        Call(String path) {
            this.path = path;
        }

        public String field(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }
    }

    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by an endpoint to answer status "fail" with a message. */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    /** Lets an endpoint give the reply's message beside its data. */
    public static class Reply {
        final String message;
        final Object data;
        /** Keys the reply carries beside status, message and data, at its top level. */
        public final Map<String, Object> top = new LinkedHashMap<>();

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> open = new HashMap<>();
    private final Map<String, Endpoint> withUser = new HashMap<>();
    private final Map<String, Endpoint> web = new HashMap<>();
    /** Users by "_id": maps with the keys that the app's ServiceDetail reads, plus "password" and "wallet". */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Rides, oldest first: each holds the fields that the app sends to customer/bookRide (under the
     * names it sends them), plus "_id", "user_id", "status" and what later events add.
     */
    public final List<Map<String, Object>> rides = Collections.synchronizedList(new ArrayList<>());
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> seed;
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer http;

    public StubServer() throws IOException {
        File data = new File("stubs/server/stubserver/seed.json");
        seed = data.exists()
                ? gson.fromJson(Files.readString(data.toPath()), new TypeToken<Map<String, Object>>() { }.getType())
                : new HashMap<>();
        java.nio.file.Path images = data.toPath().resolveSibling("uploads");   // the seed's images, under their paths
        if (Files.isDirectory(images)) {
            try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(images)) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) walk.filter(Files::isRegularFile)::iterator) {
                    files.put(images.getParent().relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
                }
            }
        }
        withUser("logout", call -> {
            sessions.values().removeIf(id -> id.equals(call.user.get("_id")));
            return new Reply("Logged out successfully", null);
        });
        withUser("wallet/getWallet", call -> Map.of("balance", money(balance(call.user))));
        withUser("customer/cancelRide", call -> {
            Map<String, Object> ride = ride(call.user, call.field("order_id"));
            if (List.of("dropoff", "completed", "cancelled").contains(ride.get("status"))) {
                throw new Fail("This ride can no longer be cancelled");
            }
            ride.put("status", "cancelled");
            HomeApi.notify(this, call.user, call.field("order_id"), "order_cancelled", "Your ride is cancelled");
            return new Reply("Ride cancelled", null);
        });
        withUser("customer/deleteOrder", call -> {
            String id = call.field("order_id");
            if (!id.isEmpty()) ride(call.user, id);
            rides.removeIf(r -> r.get("user_id").equals(call.user.get("_id")) && (id.isEmpty() || id.equals(r.get("_id"))));
            return new Reply(id.isEmpty() ? "All orders deleted" : "Order deleted", null);
        });
        web("maps/api/place/autocomplete/json", call -> {
            List<Map<String, Object>> predictions = new ArrayList<>();
            String input = call.field("input").toLowerCase();
            for (Map<String, Object> place : seedList("places")) {
                if (!input.isEmpty() && ((String) place.get("description")).toLowerCase().contains(input)) {
                    predictions.add(Map.of("description", place.get("description")));
                }
            }
            return Map.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
        });
        AuthApi.register(this);
        HomeApi.register(this);
        AccountApi.register(this);
        HelpApi.register(this);
        WalletApi.register(this);
        AddressApi.register(this);
        RideApi.register(this);
        TripApi.register(this);
    }

    /** An app endpoint under /api/ that needs no session. */
    public void open(String path, Endpoint endpoint) {
        open.put(path, endpoint);
    }

    /** An app endpoint under /api/ that needs the session's token; the call carries its user. */
    public void withUser(String path, Endpoint endpoint) {
        withUser.put(path, endpoint);
    }

    /** A web API at a path outside /api/ (e.g. "maps/api/directions/json"): its result is sent as JSON as it is. */
    public void web(String path, Endpoint endpoint) {
        web.put(path, endpoint);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** Adds a user (a map with at least "_id") and starts a session for it; returns its token. */
    public String signIn(Map<String, Object> user) {
        users.put((String) user.get("_id"), user);
        String token = UUID.randomUUID().toString();
        sessions.put(token, (String) user.get("_id"));
        return token;
    }

    /** The last call made to a path, or null. */
    public Call last(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) return calls.get(i);
            }
        }
        return null;
    }

    /** A new id, counted per server from 1 (e.g. "r1" for the first ride), so that a push step can name it. */
    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** The user's ride with this id, or a "fail" answer. */
    public Map<String, Object> ride(Map<String, Object> user, String id) throws Fail {
        synchronized (rides) {
            for (Map<String, Object> ride : rides) {
                if (ride.get("_id").equals(id) && ride.get("user_id").equals(user.get("_id"))) return ride;
            }
        }
        throw new Fail("Order not found");
    }

    /** A seed list from seed.json, e.g. seedList("places"). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seedList(String key) {
        Object list = seed.get(key);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** The user's wallet balance. */
    public static double balance(Map<String, Object> user) {
        Object b = user.get("wallet");
        return b == null ? 0 : ((Number) b).doubleValue();
    }

    /** An amount as the app shows it: two decimals. */
    public static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    /** Stores an uploaded file and returns its path under the site's root (siteUrl + path serves it). */
    public String saveFile(String folder, byte[] bytes) {
        String path = "uploads/" + folder + "/" + UUID.randomUUID() + ".jpg";
        files.put(path, bytes);
        return path;
    }

    /** True when no call is being answered. */
    public boolean idle() {
        return busy.get() == 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        boolean api = path.startsWith("api/");
        Call call = new Call(api ? path.substring(4) : path);
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), call.form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
        if (!api && !web.containsKey(call.path)) {
            file(ex, path);
            return;
        }
        calls.add(call);
        if (!api) {
            try {
                send(ex, 200, gson.toJson(web.get(call.path).handle(call)));
            } catch (Fail f) {
                send(ex, 400, gson.toJson(Map.of("error", Map.of("message", f.getMessage()))));
            } catch (Exception e) {
                send(ex, 500, gson.toJson(Map.of("error", Map.of("message", e.toString()))));
            }
            return;
        }
        Endpoint endpoint = open.get(call.path);
        if (endpoint == null && withUser.containsKey(call.path)) {
            String id = sessions.get(call.headers.getOrDefault("token", ""));
            if (id == null) {
                send(ex, 401, "{\"status\":\"fail\",\"message\":\"Unauthorized\"}");
                return;
            }
            call.user = users.get(id);
            endpoint = withUser.get(call.path);
        }
        if (endpoint == null) {
            send(ex, 404, "{\"status\":\"fail\",\"message\":\"Not found\"}");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object result = endpoint.handle(call);
            reply.put("status", "success");
            if (result instanceof Reply) {
                reply.put("message", ((Reply) result).message);
                reply.put("data", ((Reply) result).data);
                reply.putAll(((Reply) result).top);
            } else {
                reply.put("message", "");
                reply.put("data", result);
            }
        } catch (Fail f) {
            reply.put("status", "fail");
            reply.put("message", f.getMessage());
        } catch (Exception e) {
            send(ex, 500, gson.toJson(Map.of("status", "fail", "message", e.toString())));
            return;
        }
        send(ex, 200, gson.toJson(reply));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path);
        if (bytes == null) {
            send(ex, 404, "");
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String body, Map<String, String> into) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to the call's form, parts with a file name to its files (both by the part's name). */
    static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                call.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
