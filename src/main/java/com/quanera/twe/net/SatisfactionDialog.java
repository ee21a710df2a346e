package com.quanera.twe.net;

import android.content.Context;

import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a satisfaction rating the user filled in on the rating screen to the server, as
 * {@code POST <base>/api/satisfaction {"title","type","content","contact","images"}}; the result
 * reaches the callback on the main thread.
 */
public class SatisfactionDialog {

    static final String API = "satisfaction";

    private final Context context;

    public SatisfactionDialog(Context context) {
        this.context = context;
    }

    /**
     * @param title   survey title, e.g. "满意度测评"
     * @param type    what is rated, e.g. "满意度"
     * @param content the answer, e.g. "4.0|很好用"
     * @param contact optional contact of the user
     * @param images  optional image links, comma separated
     */
    public void show(String title, String type, String content, String contact, String images, NetCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("content", content);
        params.put("contact", contact);
        params.put("images", images);
        HttpClient.post(context, API, params, callback);
    }
}
