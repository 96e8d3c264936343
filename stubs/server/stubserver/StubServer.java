/* Stand-in for the app's backend server (and the web APIs it calls): a small working replacement on 127.0.0.1. */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's API under /api/ with {"status", "message", "data"} and serves stored files
 * (uploaded images) under /. State lives in memory and changes with the calls.
 * Start it with {@code main [port]} or in-process with {@link #start(int)} and {@link #stop()}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8085;

    /** One call as it came in: the path under /api/, its headers and its form fields. */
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

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> open = new HashMap<>();
    private final Map<String, Endpoint> withUser = new HashMap<>();
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public StubServer() {
        withUser.put("logout", call -> {
            sessions.values().removeIf(id -> id.equals(call.user.get("_id")));
            return new Reply("Logged out successfully", null);
        });
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/api/", server::api);
        server.http.createContext("/", server::file);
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

    /** Starts a session for the user and returns its token. */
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

    private void api(HttpExchange ex) throws IOException {
        Call call = new Call(ex.getRequestURI().getPath().substring("/api/".length()));
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.form);
        }
        calls.add(call);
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
            } else {
                reply.put("message", "");
                reply.put("data", result);
            }
        } catch (Fail f) {
            reply.put("status", "fail");
            reply.put("message", f.getMessage());
        } catch (Exception e) {
            send(ex, 500, "{\"status\":\"fail\",\"message\":\"" + e + "\"}");
            return;
        }
        send(ex, 200, gson.toJson(reply));
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] bytes = files.get(ex.getRequestURI().getPath().substring(1));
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
