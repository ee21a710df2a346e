/*
 * Uploads one local file on a background thread and reports back on the main thread. upload checks
 * the file, builds the request URL and streams the file's bytes as the body in 64 KiB chunks,
 * posting a progress fraction after each chunk. It then parses the JSON reply and posts exactly
 * one onComplete, either from the reply or from a caught exception. All calls share this one
 * instance's main-thread handler and thread pool.
 */
package com.quanera.twe.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.data.ServerConfig;
import com.quanera.twe.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts a local file into the server's object storage: {@code POST <base>/upload?dir=<dir>&name=
 * <name>.<ext>} with the file's bytes as the body; the server answers
 * {@code {"code":200,"data":{"key":"dir/name.ext","url":"..."}}}. dir is a storage folder such as
 * generate_video, video_second_creation or remove_subtitle.
 */
public final class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();
    private static final int CHUNK = 64 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A cached pool runs uploads side by side, starting a new thread whenever none is idle. Daemon
     * threads do not keep the process alive for a pending upload.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "upload");
        thread.setDaemon(true);
        return thread;
    });

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads localPath as dir/name.ext. contentType may be null: it then follows from ext.
     */
    public void upload(String localPath, String dir, String name, String ext, String contentType,
                       UploadCallback callback) {
        // For example, name "clip" with ext "mp4" gives "clip.mp4"; with ext null or "" it stays
        // "clip".
        final String fileName = ext == null || ext.isEmpty() ? name : name + "." + ext;
        // The base URL is read on the calling thread when upload is called, not when the task
        // runs.
        final String base = ServerConfig.getInstance().getBaseUrl();
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                File file = new File(localPath);
                if (!file.isFile()) {
                    throw new IOException("文件不存在: " + localPath);
                }
                // When no type is given, it is guessed from the extension, for example "clip.mp4".
                // A null guess becomes application/octet-stream a few lines below.
                String type = contentType != null ? contentType : URLConnection.guessContentTypeFromName(fileName);
                URL url = new URL(base + "/upload?dir=" + URLEncoder.encode(dir, "UTF-8")
                        + "&name=" + URLEncoder.encode(fileName, "UTF-8"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15_000);
                conn.setReadTimeout(120_000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
                // Headers must be set before the body is opened, because HttpURLConnection does
                // not accept request properties once it is connected.
                HttpClient.addToken(conn);
                long total = file.length();
                // Fixed-length mode streams the body instead of buffering the whole file in
                // memory, so exactly total bytes must be written.
                conn.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    byte[] buffer = new byte[CHUNK];
                    long sent = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // The fraction is computed into a new local so the posted lambda sees that
                        // chunk's value. For example, a 163840-byte file gives 0.4, 0.8 and then
                        // 1.0.
                        float progress = total == 0 ? 1f : (float) sent / total;
                        main.post(() -> callback.onProgress(progress));
                    }
                }
                int status = conn.getResponseCode();
                // Error replies are read from the error stream, and read turns a null stream into
                // "". A reply that is not a JSON object, or that lacks code, data, key or url,
                // throws a RuntimeException and ends in the catch below.
                String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                conn.disconnect();
                JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
                // The upload counts as failed on an HTTP error or on any JSON code other than 200.
                // The reason is the server's message if there is one, else the status.
                if (status >= 400 || reply.get("code").getAsInt() != 200) {
                    String reason = reply.has("message") ? reply.get("message").getAsString() : "上传失败 " + status;
                    main.post(() -> callback.onComplete(false, reason, null));
                    return;
                }
                JsonObject data = reply.getAsJsonObject("data");
                String key = data.get("key").getAsString();
                String fileUrl = data.get("url").getAsString();
                main.post(() -> callback.onComplete(true, key, fileUrl));
            } catch (IOException | RuntimeException e) {
                // conn is still null when the file check or URL building failed, so there is
                // nothing to close.
                if (conn != null) {
                    conn.disconnect();
                }
                String reason = "上传失败: " + e.getMessage();
                main.post(() -> callback.onComplete(false, reason, null));
            }
        });
    }

    /**
     * Drains the stream fully, closes it and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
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
