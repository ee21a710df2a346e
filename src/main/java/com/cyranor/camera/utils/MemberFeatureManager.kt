package com.cyranor.camera.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The daily free time of the floating teleprompter for users without VIP. The time used today is
 * kept in the "twd_sp" preferences with the day it belongs to; a new day starts from zero.
 * VIP itself is read from [VipStatusManager] by the callers.
 */
class MemberFeatureManager @JvmOverloads constructor(context: Context = APP.getInstance()) {

    private val prefs = SharedPrefsHelper.openDefault()

    /** The free time a day gives, in ms. */
    fun getFreeTime(): Long = FREE_TIME_MILLIS

    /** Starts a new day's count when the stored day is not today; true if it did. */
    fun resetIfNewDay(): Boolean {
        val today = today()
        if (prefs.getString(KEY_DAY) == today) return false
        prefs.putString2(KEY_DAY, today)
        prefs.putLong2(KEY_USED, 0L)
        return true
    }

    /** Free time used today, in ms. */
    fun getUsedTime(): Long {
        resetIfNewDay()
        return prefs.getLongOr(KEY_USED, 0L)
    }

    /** Free time left today, in ms. */
    fun getUnUsedTime(): Long = (FREE_TIME_MILLIS - getUsedTime()).coerceAtLeast(0L)

    /** Free time left today as "mm:ss". */
    fun getUnUsedTimeStr(): String = CountdownTimerUtil.format(getUnUsedTime())

    fun isFreeTimeUsedUp(): Boolean = getUnUsedTime() <= 0L

    /** Adds [millis] (ignored when not positive) to today's used time. */
    fun addUsedTime(millis: Long) {
        if (millis <= 0L) return
        val used = getUsedTime()
        prefs.putLong2(KEY_USED, (used + millis).coerceAtMost(FREE_TIME_MILLIS))
    }

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    companion object {
        const val FREE_TIME_MILLIS = 10 * 60 * 1000L
        const val KEY_USED = "member_used_time"
        const val KEY_DAY = "member_used_day"

        @JvmStatic
        fun getInstance(): MemberFeatureManager = MemberFeatureManager()
    }
}
