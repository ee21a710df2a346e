// Stand-in for the app's server (not served here): a JDK-only HTTP server on a loopback port that
// answers the app's numeric API codes, keeps what the app creates, stores uploads and streams copy.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wire protocol:
 * <ul>
 * <li>{@code POST /api/<code>} with a JSON object (or {@code GET /api/<code>?k=v}): HTTP 200 and
 * {@code {"code":200,"message":"ok","data":...}}; a refused request (unknown code, missing field,
 * unknown id) is HTTP 4xx with the same envelope, and sensitive words are HTTP 422 with
 * {@code "data":{"sensitiveWords":[...]}}. Business answers such as 406 (quota used up) stay
 * HTTP 200 with that code in the envelope.</li>
 * <li>Header {@code token}: the user signed in with sms/login or thirdLogin; without it the guest user.</li>
 * <li>{@code POST /upload?dir=<dir>&name=<file>} with the raw bytes: {@code data:{key,url}}.</li>
 * <li>{@code GET /files/<dir>/<file>}: a stored upload or a generated file.</li>
 * <li>{@code POST /stream/<code>} with a JSON object: {@code text/event-stream}, see {@link Api#stream}.</li>
 * </ul>
 * Codes and their answers: stubs/server/README.md.
 * Run: {@code java -cp <classes> stub.server.StubServer [port]} (default 8765); data files are read
 * from {@code stubs/server/data} or the directory in system property {@code twe.server.data}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;
    private static final long STREAM_PAUSE_MS = 15;

    private static HttpServer server;
    private static ExecutorService pool;
    private static Api api;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("twe stub server on " + baseUrl() + " (data: " + dataDir().toAbsolutePath() + ")");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already running on " + port());
        }
        System.setProperty("java.awt.headless", "true");
        api = new Api(dataDir(), Files.createTempDirectory("twe-server-files"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", StubServer::handle);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            api.deleteFiles();
            server = null;
            pool = null;
            api = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("twe.server.data", "stubs/server/data"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Api current = api;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String token = ex.getRequestHeaders().getFirst("token");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                Map<String, Object> params = "GET".equals(method) ? new LinkedHashMap<>(query) : body(ex);
                Api.Reply reply = current.call(path.substring(5), params, base, token);
                sendJson(ex, reply.status, reply.envelope);
            } else if (path.startsWith("/stream/") && "POST".equals(method)) {
                Api.Reply reply = current.stream(path.substring(8), body(ex), base, token);
                if (reply.events == null) {
                    sendJson(ex, reply.status, reply.envelope);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    for (String event : reply.events) {
                        out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        pause(STREAM_PAUSE_MS);
                    }
                }
            } else if (path.equals("/upload") && "POST".equals(method)) {
                byte[] bytes = readAll(ex.getRequestBody());
                Api.Reply reply = current.upload(query.get("dir"), query.get("name"),
                        ex.getRequestHeaders().getFirst("Content-Type"), bytes, base);
                sendJson(ex, reply.status, reply.envelope);
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                Path file = current.file(path.substring(7));
                if (file == null) {
                    sendJson(ex, 404, Api.envelope(404, "no such file", null));
                    return;
                }
                String type = Files.probeContentType(file);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                ex.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = ex.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                sendJson(ex, 404, Api.envelope(404, "no such path: " + method + " " + path, null));
            }
        } catch (IllegalArgumentException e) {
            sendJson(ex, 400, Api.envelope(400, e.getMessage(), null));
        } catch (RuntimeException e) {
            sendJson(ex, 500, Api.envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, Object> body(HttpExchange ex) throws IOException {
        return Json.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
