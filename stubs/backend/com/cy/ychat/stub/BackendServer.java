// Stand-in for the app's backend server (Consts.SERVER_URL, its web pages) and the OSS storage service (Consts.OSS_ENDPOINT), on 127.0.0.1.
package com.cy.ychat.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer implements AutoCloseable {

    static final String BUCKET = "ychat-avatar"; // Consts.OSS_BUCKET_NAME

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final BackendApi api;

    /** Starts on 127.0.0.1:port (0 = any free port) with the state of seed.json. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new BackendApi(ossEndpoint());
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The app's Consts.SERVER_URL. */
    public String url() {
        return ossEndpoint() + "/api/";
    }

    /** The app's Consts.OSS_ENDPOINT; objects live at /<bucket>/<key>; the web pages at /private.html, /agreement.html. */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Reloads seed.json and forgets tokens, codes, certify ids and uploaded objects. */
    public void reset() {
        api.reset();
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    /** The user's current login token, issuing one (as a login would) when the user has none. */
    public String tokenOf(String userId) {
        synchronized (api) {
            for (java.util.Map.Entry<String, String> e : api.tokens.entrySet()) if (e.getValue().equals(userId)) return e.getKey();
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            api.tokens.put(token, userId);
            return token;
        }
    }

    /** A copy of the whole state (users, relations, friendRequests, groups, bankCards, trades, ...) for assertions. */
    public JsonObject state() {
        synchronized (api) {
            return api.gson.toJsonTree(api.st).getAsJsonObject();
        }
    }

    /** The stored bytes of "<bucket>/<key>", or null. */
    public byte[] object(String bucketAndKey) {
        synchronized (api) {
            return api.objects.get(bucketAndKey);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                JsonObject params = "POST".equals(method) ? json(body) : query(ex.getRequestURI().getRawQuery());
                send(ex, 200, "application/json; charset=utf-8", api.call(path.substring(5), params).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = path.substring(1);
            synchronized (api) {
                String page = api.st.pages.get(path);
                if ("GET".equals(method) && page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else if ("PUT".equals(method) && key.indexOf('/') > 0) {
                    api.objects.put(key, body);
                    ex.getResponseHeaders().set("ETag", "\"" + BackendApi.md5(body).toUpperCase() + "\"");
                    ex.getResponseHeaders().set("x-oss-request-id", BackendApi.md5(key + System.nanoTime()));
                    send(ex, 200, null, null);
                } else if ("GET".equals(method) && api.objects.containsKey(key)) {
                    String type = URLConnection.guessContentTypeFromName(key);
                    send(ex, 200, type != null ? type : "application/octet-stream", api.objects.get(key));
                } else {
                    // Unknown paths and missing objects get a plain-text 404 here, whereas OSS
                    // reports a missing object with an XML error body whose code is NoSuchKey.
                    send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject json(byte[] body) {
        try {
            return body.length == 0 ? new JsonObject() : api.gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject query(String raw) throws IOException {
        JsonObject p = new JsonObject();
        if (raw == null) return p;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty() && !p.has(k)) p.addProperty(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out == null || out.length == 0 ? -1 : out.length);
        if (out != null && out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }
}
