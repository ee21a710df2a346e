package com.quanera.twe;

import android.content.Intent;

import com.cyranor.camera.utils.APP;
import com.fenvero.common.SessionHolder;

/**
 * The app's Application: the camera library's APP with the main app's start-up.
 */
public class BaseApplication extends APP {
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        SessionHolder.getInstance().setSession(System.currentTimeMillis());
    }

    public static BaseApplication getInstance() {
        return (BaseApplication) APP.getInstance();
    }

    public static BaseApplication getInstance2() {
        return getInstance();
    }

    public static BaseApplication getAppInstance() {
        return getInstance();
    }

    /**
     * Starts the launcher screen again on a fresh task.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
