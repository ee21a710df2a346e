/*
 * Posts the user id and the app channel as the "charges" request and hands the parsed product list
 * to the listener. A parse error, a null bean, a non-200 code, and a missing or empty list all go
 * to onFailed, and so does a transport failure. Products are therefore only delivered when there
 * is at least one of them.
 */
package com.quanera.twe.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.manager.bean.ChargeInfo;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the VIP centre's products (memberships and refuel packs) from the app's server
 * ("charges", answered as {"code":200,"data":[ChargeInfo]}).
 */
public class ChargeLoader {

    public static final String API_CHARGE_LIST = "charges";

    /** The products, or why they could not be loaded; on the main thread. */
    public interface OnChargeListener {
        void onLoaded(List<ChargeInfo> data);

        void onFailed(String errorMsg);
    }

    private final Context context;

    public ChargeLoader(Context context) {
        this.context = context;
    }

    public void load(OnChargeListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.userId);
        // The channel goes with the request, so the server can answer each distribution channel
        // with its own product list.
        params.put("channel", AppConfig.appChannel);
        HttpClient.post(context, API_CHARGE_LIST, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<List<ChargeInfo>> bean;
                try {
                    // The TypeToken carries the full BaseNetBean<List<ChargeInfo>> type, so each
                    // element becomes a ChargeInfo; bad JSON throws and is caught.
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<List<ChargeInfo>>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    listener.onFailed("数据解析失败");
                    return;
                }
                // An empty list counts as a failure here, unlike the bills reply; for a 200 reply
                // with no products the listener gets the server's message, which may not read as
                // an error.
                if (bean == null || bean.getCode() != 200 || bean.getData() == null || bean.getData().isEmpty()) {
                    listener.onFailed(bean == null ? "数据解析失败" : bean.getMessage());
                } else {
                    listener.onLoaded(bean.getData());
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
