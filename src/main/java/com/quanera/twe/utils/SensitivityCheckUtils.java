package com.quanera.twe.utils;

import android.content.Context;

import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server whether a text holds sensitive words ({@code POST <base>/api/sensitive
 * {"content","isText"}}). Clean text gives onSuccess; found words, and any other failure with an
 * empty list, give onFailed(message, words).
 */
public final class SensitivityCheckUtils {

    private SensitivityCheckUtils() {
    }

    /** isTextMode: the content is the user's own text (otherwise an id the server resolves). */
    public static void tweetSensitivityCheck(Context context, String content, boolean isTextMode, NetCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("isText", isTextMode);
        HttpClient.post(context, "sensitive", params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String message, List<String> sensitiveWords) {
                callback.onFailed(message, sensitiveWords);
            }

            @Override
            public void onFailed(String code, String message) {
                callback.onFailed(message, Collections.<String>emptyList());
            }
        });
    }

    /** The check of the sensitive-word screen: the content is always plain text. */
    public static void tweetSensitivityCheck2(Context context, String content, NetCallback callback) {
        tweetSensitivityCheck(context, content, true, callback);
    }
}
