/*
 * Checks whether a given accessibility service is switched on in the system secure settings, opens
 * the system accessibility settings screen, and scans the running services for a class name. Each
 * method is a standalone static call that needs only a Context.
 */
package com.cyranor.camera.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

/**
 * 无障碍工具
 */
public class AccessibilityUtils {

    /**
     * 判断 Accessibility Service 服务是否开启
     * @param context           上下文
     * @param service           需要判断是否开启的无障碍服务类
     * @return  如果开启返回true，否则返回false
     */
    public static boolean isAccessibilityServiceEnabled(Context context,
                                       Class<?> service) {
        String pkgName = context.getPackageName();
        // The flattened name is the package, a slash, and the class's canonical name, for example
        // "com.example/com.example.MyService". It is matched as a plain substring of the enabled
        // list rather than by splitting that list.
        String flat = new StringBuilder(pkgName)
                .append('/').append(service.getCanonicalName()).toString();
        String  enableService = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // 判断无障碍服务是否可用，必须无障碍功能已开启且当前服务名在已启用列表内
        boolean accessibility = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        // Both conditions must hold. The global accessibility switch must read 1, with 0 as the
        // default when unset. The enabled list must be non-empty and contain the flattened name;
        // isEmpty catches a null list before contains is called.
        if (accessibility && !TextUtils.isEmpty(enableService) && enableService.contains(flat)) {
            return true;
        }
        return false;
    }

    /**
     * 打开无障碍设置界面
     * @param context 上下文
     */
    public static void openAccessibilitySettings(Context context) {
        // 跳转到无障碍设置页
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 判断服务是否运行中
     * @param context 上下文
     * @param serviceName 服务名
     * @return 如果服务正在运行中则返回true，否则返回false
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
       ActivityManager activityManager = (ActivityManager)
               context.getSystemService(Context.ACTIVITY_SERVICE);
       // At most 100 entries are requested, so a service beyond the first 100 returned is never
       // seen.
       List<ActivityManager.RunningServiceInfo> runningInfos = activityManager.getRunningServices(100);
       if (runningInfos.size() < 0) {
           return false;
       } else {
           for (int i=0; i<runningInfos.size(); i++) {
               // Matches when the class name contains serviceName anywhere. A short name therefore
               // matches any class with that text, and an empty serviceName matches the first
               // entry.
               if (runningInfos.get(i).service.getClassName().contains(serviceName)) {
                   return true;
               }
           }
           return false;
       }
    }
}
