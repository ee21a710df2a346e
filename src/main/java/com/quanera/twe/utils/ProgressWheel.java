/*
 * Animates by elapsed time, not by frame count. Each onDraw moves the arc by the uptime passed
 * since lastFrame, draws both rings, then posts the next frame while the view is visible, so
 * hiding the view stops the loop. onSizeChanged and setBarWidth both recompute the oval, inset by
 * half the stroke, so the ring stays inside the padded square. onVisibilityChanged resets
 * lastFrame so that time spent hidden never makes the arc jump.
 */
package com.quanera.twe.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endless loading wheel: a faint full circle with a bright arc turning round it while the view
 * is shown.
 */
public class ProgressWheel extends View {

    /** Degrees per second the arc turns. */
    private static final float SPEED = 270f;
    /**
     * Sweep of the bright arc, in degrees.
     */
    private static final float ARC = 90f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float barWidth;
    private float angle;
    /**
     * Uptime of the last drawn frame; 0 means the next onDraw draws without advancing the angle.
     */
    private long lastFrame;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default of 3 dp, e.g. 6 px at density 2.
        barWidth = 3 * context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF275AF3);
        applyWidth();
    }

    /** The width of the ring in pixels. */
    public void setBarWidth(int width) {
        barWidth = width;
        applyWidth();
        updateOval(getWidth(), getHeight());
        invalidate();
    }

    private void applyWidth() {
        rimPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeWidth(barWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOval(w, h);
    }

    private void updateOval(int w, int h) {
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Centres the largest square inside the padding, then insets it by half the stroke because
        // strokes are drawn centred on the oval's edge; e.g. 100×60 px, no padding, 6 px bar: size
        // 60, left 20+3=23, top 3, oval 23..77 by 3..57.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f + barWidth / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f + barWidth / 2f;
        oval.set(left, top, left + size - barWidth, top + size - barWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oval.width() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (lastFrame != 0) {
            // E.g. 16 ms at 270°/s adds 4.32°; the modulo keeps the angle in [0, 360).
            angle = (angle + SPEED * (now - lastFrame) / 1000f) % 360f;
        }
        lastFrame = now;
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        // The -90 makes an angle of 0 start the arc at twelve o'clock.
        canvas.drawArc(oval, angle - 90, ARC, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without this reset, the first frame after showing again would add the whole hidden time
        // to the angle.
        lastFrame = 0;
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
