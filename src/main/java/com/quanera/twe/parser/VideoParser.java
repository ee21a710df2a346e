package com.quanera.twe.parser;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a short-video share text (e.g. "复制打开抖音… https://v.douyin.com/xyz/") into the video's
 * direct address: the link in the text goes to the app's server ("parse"), whose answer
 * {"code":200,"data":{"url":..}} (VideoParseInfo) is handed to onSuccess as it came. A text with
 * no link, or an answer without an address, ends in onFailed.
 */
public class VideoParser {

    public static final String API_VIDEO_PARSE = "parse";
    private static final Pattern LINK = Pattern.compile("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    private final Context context;

    public VideoParser(Context context) {
        this.context = context;
    }

    public void parse(String shareText, NetCallback callback) {
        String link = extractLink(shareText);
        if (link == null) {
            callback.onFailed("未识别到视频链接");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", link);
        HttpClient.post(context, API_VIDEO_PARSE, body.toString(), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    int code = reply.has("code") ? reply.get("code").getAsInt() : 200;
                    if (code == 200 && reply.has("data") && reply.get("data").isJsonObject()
                            && reply.getAsJsonObject("data").has("url")) {
                        callback.onSuccess(result);
                        return;
                    }
                    callback.onFailed(reply.has("message") ? reply.get("message").getAsString() : "解析失败");
                } catch (RuntimeException e) {
                    callback.onFailed("解析失败");
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }

    /** The first http(s) link in the text, or null. */
    static String extractLink(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
