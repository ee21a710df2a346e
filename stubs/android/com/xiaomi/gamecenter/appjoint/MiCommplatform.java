// Stand-in for com.xiaomi.gamecenter.appjoint (Xiaomi app-joint SDK, not served here): no Mi billing or
// sign-in service here. Init reports success, nobody is signed in, and every payment ends unpaid.
package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

public class MiCommplatform {
    /** finishInitProcess: init finished. */
    public static final int INIT_SUCCESS = -2001;
    /** finishPayProcess: payment failed (never -4006, "result unknown", which callers then poll as a possible success). */
    public static final int PAY_FAILURE = -4000;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static Application application;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        if (listener != null) {
            INSTANCE.mainHandler.post(() -> listener.finishInitProcess(INIT_SUCCESS, "init finished"));
        }
    }

    public void setToastDisplay(boolean display) {
    }

    public void setAlertDialogDisplay(boolean display) {
    }

    public void setOnAlertListener(OnAlertListener listener) {
    }

    /** No Mi account can sign in here. */
    public MiAccountInfo getLoginInfo() {
        return null;
    }

    /** Billing is unavailable: always reports the payment failed (the order stays unpaid). */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener,
                         String payType, String extra) {
        if (listener != null) {
            mainHandler.post(() -> listener.finishPayProcess(PAY_FAILURE, "no Mi billing service available"));
        }
    }
}
