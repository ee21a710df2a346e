@file:JvmName("TeleprompterStarterKt")

package com.quanera.twe.teleprompter.ui

import android.app.Activity
import android.content.Intent

/** Opens the teleprompter home (the saved scripts). */
fun startTeleprompterHomeActivity(activity: Activity) {
    activity.startActivity(Intent(activity, TeleprompterHomeActivity::class.java))
}
