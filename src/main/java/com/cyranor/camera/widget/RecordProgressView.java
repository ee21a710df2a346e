/*
 * Draws a translucent track, then each kept segment scaled to the width by its duration, then the
 * running segment after them. Callers feed it kept durations and the live duration, and every
 * setter invalidates so the next draw shows the change.
 */
package com.cyranor.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording bar: the kept segments one after another with a gap between them, then the
 * segment being recorded, over the whole allowed duration.
 */
public class RecordProgressView extends View {

    private static final int GAP_PX = 4;

    private final List<Long> segments = new ArrayList<>();
    private final Paint backgroundPaint = new Paint();
    private final Paint segmentPaint = new Paint();
    private final Paint currentPaint = new Paint();
    private final Paint gapPaint = new Paint();
    private long maxDuration = 15000;
    private long currentDuration;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x66FFFFFF);
        segmentPaint.setColor(0xFFFF4D6A);
        currentPaint.setColor(0xFFFFC0CB);
        gapPaint.setColor(Color.WHITE);
    }

    /**
     * The whole bar's duration in milliseconds; 0 or less means no limit (the bar then shows 60 s).
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setCurrentDuration(long duration) {
        currentDuration = duration;
        invalidate();
    }

    /**
     * A finished segment becomes a kept one, so the live length is reset to 0 to avoid drawing it
     * twice.
     */
    public void addSegment(long duration) {
        segments.add(duration);
        currentDuration = 0;
        invalidate();
    }

    /**
     * Only the kept list shrinks; the live duration stays as it was.
     */
    public void removeLastSegment() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        segments.clear();
        currentDuration = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // This is pixels per millisecond. A 1080 px bar with a 15,000 ms limit gives 0.072, so a
        // 5,000 ms segment spans 360 px. With no limit, 60,000 ms is used, giving 0.018.
        float scale = (float) width / (maxDuration > 0 ? maxDuration : 60000);
        float x = 0;
        for (long duration : segments) {
            float end = Math.min(width, x + duration * scale);
            canvas.drawRect(x, 0, end, height, segmentPaint);
            // The last GAP_PX pixels of each segment are painted white as the divider. Math.max
            // keeps a segment thinner than that from reaching back into the previous one.
            canvas.drawRect(Math.max(x, end - GAP_PX), 0, end, height, gapPaint);
            x = end;
        }
        if (currentDuration > 0) {
            canvas.drawRect(x, 0, Math.min(width, x + currentDuration * scale), height, currentPaint);
        }
    }
}
