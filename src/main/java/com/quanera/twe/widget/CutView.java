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
 * Crop box drawn over a video preview. The box can be moved by dragging inside it and resized by
 * dragging a corner; with an aspect set (width / height) it keeps that ratio, with -1 it is free.
 * Coordinates are view pixels, so callers scale them by video size over {@link #getRectWidth()} /
 * {@link #getRectHeight()}.
 */
public class CutView extends View {

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private final RectF cutRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Width over height of the box; -1 (or any value not above 0) means free. */
    private float aspect = -1f;
    private final float touchSlop;
    private final float minSize;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 40 * density;
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    /**
     * Sets the box's width / height ratio (e.g. 0.5625 for 9:16); -1 frees it. Takes effect on the
     * next {@link #resetCutRect()}.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    /** The area the box moves in: the view's width. */
    public int getRectWidth() {
        return getWidth();
    }

    /** The area the box moves in: the view's height. */
    public int getRectHeight() {
        return getHeight();
    }

    /** The box as {left, top, right, bottom} in view pixels. */
    public float[] getCutArr() {
        return new float[]{cutRect.left, cutRect.top, cutRect.right, cutRect.bottom};
    }

    /** Puts the box back at its largest size at the current aspect, centred in the view. */
    public void resetCutRect() {
        float w = getWidth();
        float h = getHeight();
        if (aspect > 0 && w > 0 && h > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        cutRect.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCutRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, cutRect.top, maskPaint);
        canvas.drawRect(0, cutRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, cutRect.top, cutRect.left, cutRect.bottom, maskPaint);
        canvas.drawRect(cutRect.right, cutRect.top, w, cutRect.bottom, maskPaint);
        canvas.drawRect(cutRect, borderPaint);
        float len = Math.min(touchSlop, Math.min(cutRect.width(), cutRect.height()) / 3f);
        drawCorner(canvas, cutRect.left, cutRect.top, len, len);
        drawCorner(canvas, cutRect.right, cutRect.top, -len, len);
        drawCorner(canvas, cutRect.left, cutRect.bottom, len, -len);
        drawCorner(canvas, cutRect.right, cutRect.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (mode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    moveBy(x - lastX, y - lastY);
                } else if (mode != NONE) {
                    resizeTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hitTest(float x, float y) {
        boolean nearLeft = Math.abs(x - cutRect.left) < touchSlop;
        boolean nearRight = Math.abs(x - cutRect.right) < touchSlop;
        boolean nearTop = Math.abs(y - cutRect.top) < touchSlop;
        boolean nearBottom = Math.abs(y - cutRect.bottom) < touchSlop;
        if (nearLeft && nearTop) {
            return LEFT_TOP;
        }
        if (nearRight && nearTop) {
            return RIGHT_TOP;
        }
        if (nearLeft && nearBottom) {
            return LEFT_BOTTOM;
        }
        if (nearRight && nearBottom) {
            return RIGHT_BOTTOM;
        }
        return cutRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-cutRect.left, Math.min(dx, getWidth() - cutRect.right));
        dy = Math.max(-cutRect.top, Math.min(dy, getHeight() - cutRect.bottom));
        cutRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays where it is. */
    private void resizeTo(float x, float y) {
        boolean left = mode == LEFT_TOP || mode == LEFT_BOTTOM;
        boolean top = mode == LEFT_TOP || mode == RIGHT_TOP;
        float fixedX = left ? cutRect.right : cutRect.left;
        float fixedY = top ? cutRect.bottom : cutRect.top;
        x = Math.max(0, Math.min(x, getWidth()));
        y = Math.max(0, Math.min(y, getHeight()));
        float w = Math.max(minSize, Math.abs(fixedX - x));
        float h = Math.max(minSize, Math.abs(fixedY - y));
        // Room left between the fixed corner and the view's edge on the dragged side.
        float maxW = left ? fixedX : getWidth() - fixedX;
        float maxH = top ? fixedY : getHeight() - fixedY;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (aspect > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        cutRect.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY,
                left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
