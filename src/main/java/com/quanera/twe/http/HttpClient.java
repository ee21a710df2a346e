/*
 * All public entry points feed two workers: send for plain calls and stream for event streams.
 * Each captures the base URL, the current token and the body ("{}" when null or blank) on the
 * calling thread, then does the exchange on a pooled daemon thread. The returned Call is shared
 * between that thread and the caller: the worker stores its connection in it, and the caller's
 * cancel sets its flag. Every result goes through deliver, which posts to the main thread and
 * drops anything once the call is cancelled. Error replies are decoded once, in deliverError, for
 * both paths.
 */
package com.quanera.twe.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.data.ServerConfig;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.callback.NetCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's client for its own server. A call names a numeric API code and a JSON body; it is
 * sent as {@code POST <base>/api/<code>} on a background thread, and the reply reaches the
 * callback on the main thread: an answered call (HTTP 2xx) gives onSuccess with the reply text
 * (callers read its {@code {"code","message","data"}} themselves, e.g. 406 = quota used up); an
 * error reply (HTTP 4xx/5xx) gives onFailed(code, message), or onFailed(message, words) when it
 * names sensitive words; no connection gives onFailed("-1", message). The many method names are
 * the ones the screens use; they all send the same way. Every request names the signed-in user in
 * header {@code token}. {@link #stream} reads a streamed answer (server-sent events) instead.
 */
public final class HttpClient {

    /**
     * Both stream calls always use these limits; send uses the read limit only when no
     * readTimeoutSeconds above zero is given.
     */
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 60_000;

    private static final Gson GSON = new Gson();
    /**
     * Every callback and listener method runs through this Handler, so screens may touch views
     * directly in them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and starts a new one when all are busy, so concurrent
     * calls never wait for each other; daemon threads do not keep the runtime alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-client");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Only static methods are used; no instance is ever made.
     */
    private HttpClient() {
    }

    /** One call in flight; {@link #cancel(Call)} drops it and its callback. */
    public static final class Call {
        /**
         * Written by the cancelling thread and read by the worker and by the main-thread check in
         * deliver, hence volatile.
         */
        private volatile boolean cancelled;
        /**
         * Set by the worker once the connection is opened; stays null if cancel comes first.
         */
        private volatile HttpURLConnection connection;

        /**
         * The flag is set before disconnecting, so any failure the disconnect causes on the worker
         * is already covered when deliver checks it. If the connection is not open yet, only the
         * flag stops the callbacks; the request itself still goes out.
         */
        public void cancel() {
            cancelled = true;
            // Read once into a local so the null check and the disconnect see the same connection.
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /**
     * This overload and all the others down to submit only choose between a Map, turned into JSON
     * by toJson, and a ready JSON string; each posts with the default read timeout.
     */
    public static Call request(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    public static Call request(Context context, String code, String json, NetCallback callback) {
        return send(context, "POST", code, json, 0, callback);
    }

    public static Call post(Context context, String code, String json, NetCallback callback) {
        return send(context, "POST", code, json, 0, callback);
    }

    public static Call post(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    /** Like post; readTimeoutSeconds &gt; 0 waits that long for a slow answer, 0 keeps the default. */
    public static Call post(Context context, String code, String json, int readTimeoutSeconds, NetCallback callback) {
        // For example 120 gives a read timeout of 120000 ms; 0 or less keeps 60 s.
        return send(context, "POST", code, json, readTimeoutSeconds, callback);
    }

    public static Call postJson(Context context, String code, String json, NetCallback callback) {
        return send(context, "POST", code, json, 0, callback);
    }

    public static Call postData(Context context, String code, String json, NetCallback callback) {
        return send(context, "POST", code, json, 0, callback);
    }

    public static Call postMap(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    public static Call postParams(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    public static Call requestWithMap(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    public static Call requestWithJson(Context context, String code, String json, NetCallback callback) {
        return send(context, "POST", code, json, 0, callback);
    }

    public static Call requestWithBody(Context context, String code, String body, NetCallback callback) {
        return send(context, "POST", code, body, 0, callback);
    }

    public static Call requestStoryboards(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    public static Call submit(Context context, String code, Map<String, ?> params, NetCallback callback) {
        return send(context, "POST", code, toJson(params), 0, callback);
    }

    /** Sends the JSON object's fields as query parameters of {@code GET <base>/api/<code>}. */
    public static Call get(Context context, String code, String json, NetCallback callback) {
        // The body never goes out as a request body: send turns it into a query string with
        // toQuery, and text that is not JSON ends in onFailed("-1", ...).
        return send(context, "GET", code, json, 0, callback);
    }

    public static void cancel(Call call) {
        if (call != null) {
            call.cancel();
        }
    }

    /** Names the signed-in user to the server: header {@code token}, when there is one. */
    public static void addToken(URLConnection conn) {
        // Reads the token at the moment of the call; a later sign-in or sign-out does not change a
        // header already set.
        addToken(conn, UserManager.getInstance().token);
    }

    /** The token as it stood when the call was made, e.g. a sign-out sent just before the user is cleared. */
    private static void addToken(URLConnection conn, String token) {
        // A null or empty token adds no header at all, rather than an empty one.
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("token", token);
        }
    }

    /**
     * What a streamed answer ({@code POST <base>/stream/<code>}, server-sent events) reports, on the
     * main thread. A cancelled call reports nothing more.
     */
    public interface StreamListener {
        /** The server accepted the request; events follow. */
        void onOpen(Call call);

        /** One event: its id and type (null when the server sends none) and its data line(s). */
        void onEvent(Call call, String id, String type, String data);

        /** The server ended the stream. */
        void onClosed(Call call);

        /** The server refused the text: code, message and the sensitive words it found (may be empty). */
        void onRefused(Call call, String code, String message, List<String> sensitiveWords);

        /** No connection, or an error reply. */
        void onFailure(Call call, String message);
    }

    /** Sends json to {@code <base>/stream/<code>} and reports the events as they arrive. */
    public static Call stream(String code, String json, StreamListener listener) {
        final Call call = new Call();
        // Captured before the task is queued, so the request uses the user and server as they were
        // when stream was called.
        final String body = json == null || json.trim().isEmpty() ? "{}" : json;
        final String base = ServerConfig.getInstance().getBaseUrl();
        final String token = UserManager.getInstance().token;
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(base + "/stream/" + code).openConnection();
                // Stored before any network step so cancel can break off the connect or the write.
                call.connection = conn;
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Accept", "text/event-stream");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                addToken(conn, token);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                // Sends a Content-Length of exactly the UTF-8 byte count instead of buffering or
                // chunking the body.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
                // Sending and reading the status happen here; a connect or read timeout surfaces
                // as an IOException for the catch below.
                int status = conn.getResponseCode();
                if (status >= 400) {
                    String text = readText(conn.getErrorStream());
                    conn.disconnect();
                    // deliverError is reused through an adapter: a reply with sensitive words
                    // becomes onRefused with the HTTP status as code, a 422 without words becomes
                    // onRefused with the server's code and an empty list, and anything else
                    // becomes onFailure.
                    deliverError(call, status, text, new NetCallback() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailed(String message, List<String> words) {
                            listener.onRefused(call, String.valueOf(status), message, words);
                        }

                        @Override
                        public void onFailed(String errorCode, String message) {
                            if (status == 422) {
                                listener.onRefused(call, errorCode, message, new ArrayList<>());
                            } else {
                                listener.onFailure(call, message);
                            }
                        }
                    });
                    // Returning here means onOpen and onClosed never fire for an error reply.
                    return;
                }
                deliver(call, () -> listener.onOpen(call));
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    String id = null;
                    String type = null;
                    StringBuilder data = new StringBuilder();
                    String line;
                    // Parses server-sent events line by line until the stream ends or the call is
                    // cancelled. For example "id: 7", "event: delta", "data: a", "data: b" and
                    // then a blank line give onEvent(call, "7", "delta", "a\nb").
                    while (!call.cancelled && (line = reader.readLine()) != null) {
                        if (line.isEmpty()) {
                            // A blank line with no data sends nothing, but it still clears id and
                            // type below.
                            if (data.length() > 0) {
                                final String eventId = id;
                                final String eventType = type;
                                final String eventData = data.toString();
                                deliver(call, () -> listener.onEvent(call, eventId, eventType, eventData));
                            }
                            // The id and type belong to one event only and never carry over to the
                            // next.
                            id = null;
                            type = null;
                            data.setLength(0);
                        } else if (line.startsWith("data:")) {
                            // Several data lines of one event are joined with a newline, not
                            // concatenated.
                            if (data.length() > 0) {
                                data.append('\n');
                            }
                            data.append(field(line, 5));
                        } else if (line.startsWith("event:")) {
                            type = field(line, 6);
                        } else if (line.startsWith("id:")) {
                            // Lines of any other kind, such as ":" comments or "retry:", are
                            // skipped.
                            id = field(line, 3);
                        }
                    }
                    // An event that was still open when the stream ended is sent without its
                    // closing blank line. After a cancel, deliver drops it.
                    if (data.length() > 0) {
                        final String eventData = data.toString();
                        final String eventId = id;
                        final String eventType = type;
                        deliver(call, () -> listener.onEvent(call, eventId, eventType, eventData));
                    }
                }
                conn.disconnect();
                // When the loop stopped because of a cancel, deliver drops this too, so a
                // cancelled stream reports nothing more.
                deliver(call, () -> listener.onClosed(call));
            } catch (IOException | RuntimeException e) {
                String message = "网络连接失败: " + e.getMessage();
                deliver(call, () -> listener.onFailure(call, message));
            }
        });
        return call;
    }

    /**
     * Drops the field name and at most one following space: "data: x" and "data:x" both give "x",
     * while "data:  x" gives " x".
     */
    private static String field(String line, int start) {
        String value = line.substring(start);
        return value.startsWith(" ") ? value.substring(1) : value;
    }

    private static String toJson(Map<String, ?> params) {
        // A null map still sends a valid empty object.
        return params == null ? "{}" : GSON.toJson(params);
    }

    private static Call send(Context context, String method, String code, String json, int readTimeoutSeconds,
                             NetCallback callback) {
        final Call call = new Call();
        final String body = json == null || json.trim().isEmpty() ? "{}" : json;
        final String base = ServerConfig.getInstance().getBaseUrl(context);
        final String token = UserManager.getInstance().token;
        EXECUTOR.execute(() -> {
            try {
                String url = base + "/api/" + code;
                if ("GET".equals(method)) {
                    // A GET sends no body; every field travels in the URL instead.
                    url += toQuery(body);
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                call.connection = conn;
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                // The multiplication gives milliseconds, for example 30 → 30000.
                conn.setReadTimeout(readTimeoutSeconds > 0 ? readTimeoutSeconds * 1000 : READ_TIMEOUT_MS);
                conn.setRequestMethod(method);
                conn.setRequestProperty("Accept", "application/json");
                addToken(conn, token);
                if ("POST".equals(method)) {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                int status = conn.getResponseCode();
                // The body is read from the error stream for 400 and above, and from the normal
                // stream otherwise; readText turns a missing error stream into "".
                String text = readText(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                // Disconnecting only after the whole body is read, so the text is complete before
                // the callback is queued.
                conn.disconnect();
                // Every status below 400 goes to onSuccess with the raw text; callers then check
                // the JSON "code" inside it.
                if (status < 400) {
                    deliver(call, () -> callback.onSuccess(text));
                } else {
                    deliverError(call, status, text, callback);
                }
            } catch (IOException | RuntimeException e) {
                String message = "网络连接失败: " + e.getMessage();
                // "-1" marks a failure with no HTTP reply, which callers can tell apart from
                // server codes. This includes a GET body that toQuery could not parse.
                deliver(call, () -> callback.onFailed("-1", message));
            }
        });
        return call;
    }

    /** An error reply {"code":..,"message":..,"data":{"sensitiveWords":[..]}} or any other text. */
    private static void deliverError(Call call, int status, String text, NetCallback callback) {
        // These defaults stand when the reply is not a JSON object. For example, a 502 HTML page
        // gives code "502" and a fixed message ending in 502.
        String code = String.valueOf(status);
        String message = "服务器错误 " + status;
        List<String> words = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                if (obj.has("code") && obj.get("code").isJsonPrimitive()) {
                    // getAsString turns a numeric code such as 422 into "422".
                    code = obj.get("code").getAsString();
                }
                if (obj.has("message") && obj.get("message").isJsonPrimitive()) {
                    message = obj.get("message").getAsString();
                }
                JsonElement data = obj.get("data");
                // If sensitiveWords is not an array, or one of its elements is not a primitive,
                // the exception falls into the catch below. The code and message read earlier are
                // kept, and so are the words already added.
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("sensitiveWords")) {
                    JsonArray array = data.getAsJsonObject().getAsJsonArray("sensitiveWords");
                    for (JsonElement word : array) {
                        words.add(word.getAsString());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // Not JSON: keep the HTTP status as the reason.
        }
        final String finalCode = code;
        final String finalMessage = message;
        // The form is chosen by the words alone. For example,
        // {"code":"422","message":"m","data":{"sensitiveWords":["a"]}} gives onFailed("m", ["a"]),
        // so the code is not passed in that case.
        if (words.isEmpty()) {
            deliver(call, () -> callback.onFailed(finalCode, finalMessage));
        } else {
            deliver(call, () -> callback.onFailed(finalMessage, words));
        }
    }

    /**
     * Checks the flag twice: before posting, to skip needless work, and again on the main thread,
     * because cancel can come between the post and the run. A cancel made on the main thread
     * therefore always stops any callback that has not run yet.
     */
    private static void deliver(Call call, Runnable action) {
        if (call.cancelled) {
            return;
        }
        MAIN.post(() -> {
            if (!call.cancelled) {
                action.run();
            }
        });
    }

    /**
     * Turns a JSON object into "?k=v&k2=v2", with both names and values URL-encoded. For example
     * {"page":1,"q":"a b","x":null} gives "?page=1&q=a+b". A JSON value that is not an object
     * gives "", so the URL gets no query at all.
     */
    private static String toQuery(String json) throws IOException {
        StringBuilder query = new StringBuilder();
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            // Reported as an IOException so the caller's catch turns it into onFailed("-1", ...).
            throw new IOException("request is not JSON: " + json);
        }
        if (root.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonNull()) {
                    continue;
                }
                // Strings and numbers go in as plain text; a nested object or array goes in as its
                // JSON text.
                String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(text, "UTF-8"));
            }
        }
        return query.toString();
    }

    /**
     * Reads every byte before decoding as UTF-8, so a multi-byte character split across two
     * 8192-byte reads still decodes correctly. The stream is closed either way.
     */
    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
