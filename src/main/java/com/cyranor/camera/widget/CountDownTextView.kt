package com.cyranor.camera.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows the seconds left before the teleprompter starts ("3", "2", "1"), then runs the end action. */
class CountDownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null

    /** Counts [millis] down; with nothing to count [onEnd] runs at once. */
    fun startCountdown(millis: Long, onEnd: () -> Unit) {
        stopCountdown()
        if (millis <= 0L) {
            onEnd()
            return
        }
        text = ((millis + 999) / 1000).toString()
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                timer = null
                onEnd()
            }
        }.start()
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
    }
}
