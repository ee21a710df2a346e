package com.cyranor.camera.utils

import android.os.CountDownTimer
import java.util.Locale

/**
 * Counts [totalMillis] down in steps of [intervalMillis] on the main thread. [onTick] gets the time
 * left as "mm:ss" and in ms; [onFinish] runs once when it reaches zero (not after cancel).
 */
class CountdownTimerUtil(
    private val totalMillis: Long,
    private val intervalMillis: Long,
    private val onTick: (String, Long) -> Unit,
    private val onFinish: () -> Unit,
) {
    private var timer: CountDownTimer? = null

    fun start() {
        cancel()
        timer = object : CountDownTimer(totalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                onTick(format(millisUntilFinished), millisUntilFinished)
            }

            override fun onFinish() {
                onTick(format(0), 0)
                this@CountdownTimerUtil.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    /** Same as [cancel]. */
    fun stop() = cancel()

    companion object {
        /** 65_000 ms gives "01:05". */
        fun format(millis: Long): String {
            val seconds = (millis + 999) / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
