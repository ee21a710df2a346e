package com.quanera.twe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar laid over a video's thumbnail strip: two handles mark the start and end of the part to
 * keep, in milliseconds of a clip {@link #setTotalDur(long)} long. Dragging a handle, or setting
 * a bound from code, reports the new range to the {@link DragListener}.
 */
public class WaveCutView2 extends View {

    /** Told the kept range, in ms, whenever it changes. */
    public interface DragListener {
        void onRangeChanged(int start, int end);
    }

    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;
    /** The shortest range the handles may leave, in ms. */
    private static final int MIN_RANGE = 500;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float handleWidth;
    private long totalDur;
    private int startDur;
    private int endDur;
    private int dragging = NONE;
    private DragListener dragListener;

    public WaveCutView2(Context context) {
        this(context, null);
    }

    public WaveCutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveCutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = 14 * density;
        maskPaint.setColor(0xAA000000);
        framePaint.setColor(0xFFFFC107);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        handlePaint.setColor(0xFFFFC107);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** A new clip: the whole of it becomes the range. */
    public void setTotalDur(long totalDur) {
        this.totalDur = Math.max(0, totalDur);
        this.startDur = 0;
        this.endDur = (int) this.totalDur;
        changed();
    }

    /** Moves the start, kept between 0 and a little before the end. */
    public void setStartDur(int startDur) {
        this.startDur = clamp(startDur, 0, Math.max(0, endDur - minRange()));
        changed();
    }

    /** Moves the end, kept between a little after the start and the clip's length. */
    public void setEndDur(int endDur) {
        this.endDur = clamp(endDur, Math.min((int) totalDur, startDur + minRange()), (int) totalDur);
        changed();
    }

    private int minRange() {
        return (int) Math.min(MIN_RANGE, totalDur);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private void changed() {
        invalidate();
        if (dragListener != null) {
            dragListener.onRangeChanged(startDur, endDur);
        }
    }

    /** Left edge of the track plus the share of its width that ms covers. */
    private float xOf(long ms) {
        float track = getWidth() - 2 * handleWidth;
        return handleWidth + (totalDur <= 0 ? 0 : track * ms / totalDur);
    }

    private int msAt(float x) {
        float track = getWidth() - 2 * handleWidth;
        if (track <= 0 || totalDur <= 0) {
            return 0;
        }
        return (int) ((x - handleWidth) / track * totalDur);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float startX = xOf(startDur);
        float endX = xOf(endDur);
        canvas.drawRect(0, 0, startX - handleWidth, h, maskPaint);
        canvas.drawRect(endX + handleWidth, 0, getWidth(), h, maskPaint);
        rect.set(startX, framePaint.getStrokeWidth() / 2, endX, h - framePaint.getStrokeWidth() / 2);
        canvas.drawRect(rect, framePaint);
        rect.set(startX - handleWidth, 0, startX, h);
        canvas.drawRoundRect(rect, handleWidth / 3, handleWidth / 3, handlePaint);
        rect.set(endX, 0, endX + handleWidth, h);
        canvas.drawRoundRect(rect, handleWidth / 3, handleWidth / 3, handlePaint);
        // A white grip line in each handle.
        handlePaint.setColor(Color.WHITE);
        canvas.drawRect(startX - handleWidth / 2 - 1, h / 3, startX - handleWidth / 2 + 1, h * 2 / 3, handlePaint);
        canvas.drawRect(endX + handleWidth / 2 - 1, h / 3, endX + handleWidth / 2 + 1, h * 2 / 3, handlePaint);
        handlePaint.setColor(0xFFFFC107);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (totalDur <= 0) {
                    return false;
                }
                float toStart = Math.abs(x - (xOf(startDur) - handleWidth / 2));
                float toEnd = Math.abs(x - (xOf(endDur) + handleWidth / 2));
                dragging = toStart <= toEnd ? START : END;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == START) {
                    setStartDur(msAt(x + handleWidth / 2));
                } else if (dragging == END) {
                    setEndDur(msAt(x - handleWidth / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
