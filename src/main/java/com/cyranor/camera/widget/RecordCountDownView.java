/*
 * Counts whole seconds down, showing each number large and centred, and calls the listener once
 * the count reaches zero. The view is visible only while a count runs, and cancel hides it without
 * calling the listener.
 */
package com.cyranor.camera.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The big "3, 2, 1" shown before a delayed recording starts; hidden when not counting.
 */
public class RecordCountDownView extends AppCompatTextView {

    public interface OnCountDownListener {
        void onCountDownEnd();
    }

    private CountDownTimer timer;

    public RecordCountDownView(Context context) {
        this(context, null);
    }

    public RecordCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(96);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
    }

    /**
     * Counts the seconds down, then hides and tells the listener; 0 seconds ends at once.
     */
    public void start(int seconds, OnCountDownListener listener) {
        // Cancelling first means a second start replaces the running count rather than running two
        // timers side by side.
        cancel();
        if (seconds <= 0) {
            listener.onCountDownEnd();
            return;
        }
        setVisibility(View.VISIBLE);
        setText(String.valueOf(seconds));
        // The multiplication is done in long, and ticks round up: with 2,400 ms left, (2400 + 999)
        // / 1000 shows 3.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // The timer is cleared before the callback, so isCounting is already false there
                // and the listener may start a new count.
                timer = null;
                setVisibility(View.GONE);
                listener.onCountDownEnd();
            }
        }.start();
    }

    public boolean isCounting() {
        return timer != null;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setVisibility(View.GONE);
    }
}
