package com.cyranor.camera.utils

import android.content.Context
import android.content.Intent

/** Opens another installed app by package name (the app the user records in). */
object AppLaunchUtil {
    @JvmStatic
    fun openApp(context: Context, packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            showMsgToast("未安装该应用")
            return false
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
