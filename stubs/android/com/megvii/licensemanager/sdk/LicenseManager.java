// Stand-in for Face++'s licence manager (Megvii face SDK, not served here) together with the Face++
// licence server: there is no Face++ account here, so every licence request is refused. The
// refusal comes the way the server's would: on the main thread, offline as code 0 (the project's
// NetworkUtils check), otherwise as HTTP 403 with Face++'s AUTHENTICATION_ERROR body. No licence is
// ever kept, so face tracking never starts.
package com.megvii.licensemanager.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.licensemanager.sdk.network.NetworkUtils;

import java.nio.charset.StandardCharsets;

public class LicenseManager {

    public static final int DURATION_30DAYS = 30;
    public static final int HTTP_FORBIDDEN = 403;
    public static final String REFUSAL = "{\"error_message\":\"AUTHENTICATION_ERROR\"}";

    public interface TakeLicenseCallback {
        void onFailed(int code, byte[] body);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LicenseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the licence server at url for a licence; the answer is always a refusal.
     */
    public void takeLicenseFromNetwork(String url, String uuid, String apiKey, String apiSecret, int duration,
                                       TakeLicenseCallback callback) {
        int status = NetworkUtils.getNetworkStatus(context);
        boolean offline = status == NetworkUtils.TYPE_NONE || status == NetworkUtils.STATE_AIRPLANE;
        mainHandler.post(() -> {
            if (offline) {
                callback.onFailed(0, null);
            } else {
                callback.onFailed(HTTP_FORBIDDEN, REFUSAL.getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
