/*
 * Posts only the user id as the "coupons" request and checks the reply's code itself. Unlike the
 * other loaders it hands the raw reply text to the caller's NetCallback, which must parse the
 * coupons itself.
 */
package com.quanera.twe.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the coupons the signed-in user may use in the VIP centre from the app's server
 * ("coupons"). onSuccess gets the answer, which lists them at its top level as
 * {"coupo":[CouponInfos]}.
 */
public class CouponLoader {

    public static final String API_COUPON = "coupons";

    private final Context context;

    public CouponLoader(Context context) {
        this.context = context;
    }

    public void load(NetCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.userId);
        HttpClient.post(context, API_COUPON, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    // A reply with no "code" counts as 200, so a bare {"coupo":[…]} passes through
                    // as success.
                    int code = reply.has("code") ? reply.get("code").getAsInt() : 200;
                    if (code != 200) {
                        callback.onFailed(reply.has("message") ? reply.get("message").getAsString() : "没有优惠券");
                        return;
                    }
                    // The unparsed text is passed on, so the caller reads the "coupo" list from
                    // it.
                    callback.onSuccess(result);
                } catch (RuntimeException e) {
                    callback.onFailed("数据解析失败");
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }
}
