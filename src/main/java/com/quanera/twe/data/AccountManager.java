package com.quanera.twe.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.UserInfo;
import com.quanera.twe.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import common.util.log.LogUtil;

/**
 * Asks the app's server (1180) for the signed-in user's state after something that may change
 * it: the app's start, a use of a paid feature, a payment. The answer updates UserManager (and so
 * the VIP flag, coins and purchases) and is announced on RxBus "refresh" as "userinfo". Signed
 * out, nothing is asked. The five method names are the ones the screens use; they do the same.
 */
public class AccountManager {

    public static final String API_USER_INFO = "1180";

    private static volatile AccountManager instance;

    private final Context context;

    private AccountManager(Context context) {
        this.context = context;
    }

    /** The context only serves the request; the application's is kept. */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    Context app = context != null && context.getApplicationContext() != null
                            ? context.getApplicationContext() : BaseApplication.getInstance2();
                    instance = new AccountManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the user from the server. source says why (e.g. "payVip"; may be empty); callback,
     * if given, gets the reply text or the reason it failed.
     */
    public void refresh(String source, NetCallback callback) {
        UserManager user = UserManager.getInstance();
        if (!user.isLoggedIn()) {
            if (callback != null) {
                callback.onFailed("未登录");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.userId);
        params.put("token", user.token);
        params.put("source", source == null ? "" : source);
        HttpClient.post(context, API_USER_INFO, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<UserInfo> bean = null;
                try {
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<UserInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    LogUtil.e("user info: " + e.getMessage());
                }
                if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                    if (callback != null) {
                        callback.onFailed(bean == null ? "数据解析失败" : bean.getMessage());
                    }
                    return;
                }
                user.update(bean.getData());
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtil.e("user info failed: " + message);
                if (callback != null) {
                    callback.onFailed(message);
                }
            }
        });
    }

    public void updateUsage(String source, NetCallback callback) {
        refresh(source, callback);
    }

    public void updateToken(String source, NetCallback callback) {
        refresh(source, callback);
    }
}
