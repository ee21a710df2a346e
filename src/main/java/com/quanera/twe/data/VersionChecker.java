package com.quanera.twe.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.VersionInfo;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import common.util.log.LogUtil;

/**
 * Whether this build is still supported: the server ("version_check") names the lowest version
 * code it serves; the answer is kept ("version" preferences), so {@link #isValid()} judges by the
 * last answer and a build is valid until the server has said otherwise.
 */
public class VersionChecker {

    public static final String API_VERSION_CHECK = "version_check";
    private static final String PREFS = "version";
    private static final String KEY_MIN_VERSION_CODE = "min_version_code";

    private final Activity activity;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    /** False when the server last said this build's version code is below what it supports. */
    public boolean isValid() {
        return currentVersionCode() >= prefs().getLong(KEY_MIN_VERSION_CODE, 0);
    }

    /** Asks the server again; type says when (1 = the main screen came to the front). */
    public void check(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("version_code", currentVersionCode());
        params.put("version_name", Utils.getVersionName());
        params.put("channel", AppConfig.appChannel);
        HttpClient.post(activity, API_VERSION_CHECK, params, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseNetBean<VersionInfo> bean = GsonUtils.buildGson().fromJson(result,
                            new TypeToken<BaseNetBean<VersionInfo>>() {
                            }.getType());
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                        prefs().edit().putLong(KEY_MIN_VERSION_CODE, bean.getData().getMin_version_code()).apply();
                    }
                } catch (RuntimeException e) {
                    LogUtil.e("version check: " + e.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtil.e("version check failed: " + message);
            }
        });
    }

    private long currentVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private SharedPreferences prefs() {
        return activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
