package com.quanera.twe.utils;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.callback.RecordCallback;

import java.util.List;

/**
 * Turns the speech of a video (a link or an uploaded file's address) into text on the app's
 * server ("transcribe"). The result reaches the callback on the main thread: status
 * {@link #STATUS_DONE} with the text, {@link #STATUS_FAILED} with the reason, or
 * {@link #STATUS_SENSITIVE} when the text holds sensitive words.
 */
public class ServerRecordTrans {

    public static final String API_SPEECH_TO_TEXT = "transcribe";
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SENSITIVE = 4;
    /** Recognition of a long video takes a while. */
    private static final int READ_TIMEOUT_SECONDS = 180;

    private final Activity activity;
    private final RecordCallback callback;
    private HttpClient.Call call;

    public ServerRecordTrans(Activity activity, RecordCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Starts recognising the video at url; a recognition still running is dropped. local says
     * the address is a file the app uploaded rather than a share link.
     */
    public void startRecordTrans(String url, boolean local) {
        HttpClient.cancel(call);
        if (StringUtil.isEmpty(url)) {
            callback.onResult(STATUS_FAILED, "视频地址为空");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        body.addProperty("local", local);
        call = HttpClient.post(activity, API_SPEECH_TO_TEXT, body.toString(), READ_TIMEOUT_SECONDS, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    int code = reply.has("code") ? reply.get("code").getAsInt() : 200;
                    String message = reply.has("message") && !reply.get("message").isJsonNull()
                            ? reply.get("message").getAsString() : "识别失败";
                    if (code != 200) {
                        callback.onResult(STATUS_FAILED, message);
                        return;
                    }
                    JsonObject data = reply.has("data") && reply.get("data").isJsonObject()
                            ? reply.getAsJsonObject("data") : new JsonObject();
                    String text = data.has("text") && !data.get("text").isJsonNull() ? data.get("text").getAsString() : "";
                    int status = data.has("status") ? data.get("status").getAsInt() : STATUS_DONE;
                    if (status == STATUS_FAILED || status == STATUS_SENSITIVE) {
                        callback.onResult(status, StringUtil.isEmpty(text) ? message : text);
                    } else if (StringUtil.isEmpty(text)) {
                        callback.onResult(STATUS_FAILED, "未识别到文案");
                    } else {
                        callback.onResult(STATUS_DONE, text);
                    }
                } catch (RuntimeException e) {
                    callback.onResult(STATUS_FAILED, "识别失败");
                }
            }

            @Override
            public void onFailed(String message, List<String> sensitiveWords) {
                callback.onResult(STATUS_SENSITIVE, "文案含有敏感词：" + String.join("、", sensitiveWords));
            }

            @Override
            public void onFailed(String message) {
                callback.onResult(STATUS_FAILED, message);
            }
        });
    }
}
