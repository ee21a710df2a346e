package app.auth;

import android.content.Context;
import android.provider.Settings;

import com.megvii.licensemanager.sdk.LicenseManager;

import app.auth.callback.AuthCallback;
import app.auth.config.ApiConfig;

/**
 * The Face++ licence the face tracker needs (for face points, makeup and face stickers): asked for
 * once per process with the key, secret and auth URL of ApiConfig.
 */
public final class FaceAuth {

    private static volatile boolean authorized;
    private static volatile int lastCode = -1;

    private FaceAuth() {
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    /**
     * Status of the last answer: 200 granted, 0 offline, other codes refused; -1 before any.
     */
    public static int getLastCode() {
        return lastCode;
    }

    /**
     * Asks for the licence unless it is held; the callback runs when the answer is in.
     */
    public static void authorize(Context context, AuthCallback callback) {
        if (authorized) {
            callback.onComplete();
            return;
        }
        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new LicenseManager(context).takeLicenseFromNetwork(ApiConfig.cnAuthUrl, uuid == null ? "" : uuid,
                ApiConfig.apiKey, ApiConfig.apiSecret, LicenseManager.DURATION_30DAYS,
                new LicenseManager.TakeLicenseCallback() {
                    @Override
                    public void onFailed(int code, byte[] body) {
                        lastCode = code;
                        authorized = false;
                        callback.onComplete();
                    }
                });
    }
}
