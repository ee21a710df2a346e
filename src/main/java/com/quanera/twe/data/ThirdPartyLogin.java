/*
 * Turns a third-party profile or a phone number and code into a JSON body, adds the channel and
 * stored access token, and posts it to the server's "login" endpoint. The answer counts only when
 * it parses, has code 200 and carries user data with a non-empty token. The auth values are then
 * written into UserManager, its update saves the profile, two RxBus "refresh" events follow, and
 * the listener hears last.
 */
package com.quanera.twe.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.ParamsInfos;
import com.quanera.twe.network.bean.UserInfo;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.Utils;

/**
 * Signs in with an account of another service (e.g. WeChat, Xiaomi) or a phone number and its
 * texted code: the account goes to the app's server ("login"), whose answer becomes the
 * signed-in user (UserManager). Success is announced on RxBus "refresh" as "login" and
 * "userinfo".
 */
public class ThirdPartyLogin {

    public static final String API_LOGIN = "login";

    /** The outcome of a sign-in, on the main thread. */
    public interface LoginListener {
        void onSuccess();

        void onFailed(String error);
    }

    private static volatile ThirdPartyLogin instance;

    private final Context context;

    private ThirdPartyLogin(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field builds one instance from the first caller's
     * application context. Contexts passed in later calls are ignored.
     */
    public static ThirdPartyLogin getInstance(Context context) {
        if (instance == null) {
            synchronized (ThirdPartyLogin.class) {
                if (instance == null) {
                    instance = new ThirdPartyLogin(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Signs in with another service's account (auth* fields) and its profile. */
    public void login(ParamsInfos info, LoginListener listener) {
        // The whole ParamsInfos is sent as the body. Its auth fields are also passed on separately
        // so they can be stored on the user after a successful answer.
        JsonObject body = GsonUtils.buildGson().toJsonTree(info).getAsJsonObject();
        send(body, nonNull(info.authtype), nonNull(info.authname), nonNull(info.authpassword),
                nonNull(info.authunionid), listener);
    }

    /** Signs in with a phone number and the code the server texted to it ("sms"). */
    public void loginByPhone(String phone, String code, LoginListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", code);
        // A phone sign-in is stored with auth type "phone" and empty password and union id.
        send(body, "phone", nonNull(phone), "", "", listener);
    }

    private void send(JsonObject body, String authType, String authName, String authPassword,
                      String authUnionId, LoginListener listener) {
        // Every login body carries the app channel and the stored access token, or "" when none is
        // stored.
        body.addProperty("channel", AppConfig.appChannel);
        body.addProperty("access_token", String.valueOf(SPUtils.get(Utils.KEY_ACCESS_TOKEN, "")));
        HttpClient.post(context, API_LOGIN, body.toString(), new NetCallback() {
            @Override
            public void onSuccess(String result) {
                BaseNetBean<UserInfo> bean;
                try {
                    bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetBean<UserInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    listener.onFailed("登录失败: " + e.getMessage());
                    return;
                }
                // A token is required because UserManager.save treats an empty token as signed
                // out.
                if (bean == null || bean.getCode() != 200 || bean.getData() == null
                        || TextUtils.isEmpty(bean.getData().getToken())) {
                    // Falls back to "登录失败" when the answer has no message of its own.
                    listener.onFailed(bean == null || TextUtils.isEmpty(bean.getMessage()) ? "登录失败" : bean.getMessage());
                    return;
                }
                // These fields must be set before update, since update ends with save(). Setting
                // them afterwards would leave them unpersisted until the next save.
                UserManager user = UserManager.getInstance();
                user.authType = authType;
                user.authName = authName;
                user.authPassword = authPassword;
                user.authUnionId = authUnionId;
                user.loginType = UserManager.LOGIN_TYPE_THIRD_PARTY;
                user.update(bean.getData());
                // The events are posted only after the user has been saved, so subscribers read
                // the new state.
                RxBus.get().post("refresh", new RefreshEvent("login"));
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                listener.onSuccess();
            }

            @Override
            public void onFailed(String message) {
                listener.onFailed(message);
            }
        });
    }

    /**
     * Keeps null out of the UserManager string fields that save() writes with putString.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
