package com.quanera.twe.http;

import android.content.Context;

import com.quanera.twe.http.callback.NetCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that the user finished a task of the given type (e.g. 4 = an AI drawing), as
 * {@code POST <base>/api/report {"type":n}}. The answer is not needed.
 */
public class TaskReporter {

    private final Context context;

    public TaskReporter(Context context) {
        this.context = context;
    }

    public void report(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        HttpClient.post(context, "report", params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
