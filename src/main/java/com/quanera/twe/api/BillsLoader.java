/*
 * Collects the user id and token, posts them as the "bills" request and turns the reply into one
 * listener call per answer: the parsed Bills when the code is 200 and data is present, otherwise a
 * message. A parse error, a null bean, a non-200 code, missing data and a transport failure all
 * end in onFailed.
 */
package com.quanera.twe.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.Bills;
import com.quanera.twe.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the signed-in user's bills from the app's server ("bills", answered as
 * {"code":200,"data":{"history":[..]}}).
 */
public class BillsLoader {

    public static final String API_BILLS = "bills";

    /** The bills, or why they could not be loaded; on the main thread. */
    public interface OnBillsListener {
        void onSuccess(Bills bills);

        void onFailed(String response);
    }

    private final Context context;

    public BillsLoader(Context context) {
        this.context = context;
    }

    public void load(OnBillsListener listener) {
        Map<String, Object> params = new HashMap<>();
        // userId and token are read at the moment load is called, so a sign-in or sign-out after
        // that does not change a request already sent.
        params.put("user_id", UserManager.userId);
        params.put("token", UserManager.getInstance().token);
        HttpClient.post(context, API_BILLS, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<Bills> bean;
                try {
                    // The TypeToken keeps the generic type, so Gson builds a Bills inside data
                    // rather than a map; malformed JSON throws a RuntimeException, caught below.
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<Bills>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    listener.onFailed("数据解析失败");
                    return;
                }
                // Gson returns null for an empty reply, so a null bean gets the parse-failure
                // text; otherwise the server's own message is passed on.
                if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                    listener.onFailed(bean == null ? "数据解析失败" : bean.getMessage());
                    return;
                }
                // A reply without a history list still succeeds, with a Bills holding an empty
                // history, so the screen never receives a null list.
                if (bean.getData().getHistory() == null) {
                    listener.onSuccess(GsonUtils.buildGson().fromJson("{\"history\":[]}", Bills.class));
                } else {
                    listener.onSuccess(bean.getData());
                }
            }

            @Override
            public void onFailed(String message) {
                // The transport's message is handed on unchanged.
                listener.onFailed(message);
            }
        });
    }
}
