package com.quanera.twe;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import com.cyranor.camera.utils.APP;
import com.fenvero.common.SessionHolder;
import com.kongzue.dialogx.DialogX;

/**
 * The app's Application: the camera library's APP with the main app's start-up.
 */
public class BaseApplication extends APP {
    public static int screenWidth;

    @Override
    public void onCreate() {
        try {
            // ARouter's own group (its interceptor service, asked for by ARouter.init) is added by hand too.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // No build step here generates ARouter's root index, so the app's route group is added by hand.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());
        DialogX.init(this);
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
