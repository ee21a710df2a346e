// Stand-in for SimpleRatingBar (not served here): a row of drawn stars; a tap or drag sets the
// rating to the star under the finger and tells the listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private int numberOfStars = 5;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is ignored here, so the bar always has 5 stars in fixed colours and no
     * rating from XML, unlike the library, which reads its star count, colours and rating from XML
     * attributes and also lets code change the number of stars.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFB300);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(0xFFFFB300);
        setClickable(true);
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(value, numberOfStars));
        if (clamped == rating) {
            return;
        }
        rating = clamped;
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    /** Each star takes a square slot of the view's height (32 dp unless told otherwise). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int slot = (int) (32 * density);
        int height = resolveSize(slot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = Math.max(1, height - getPaddingTop() - getPaddingBottom());
        int width = resolveSize(starSize * numberOfStars + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float slotWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = slotWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(slot, height) / 2f * 0.9f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < numberOfStars; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2f;
            buildStar(cx, cy, radius);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(cx - radius, cy - radius, cx - radius + 2 * radius * fill, cy + radius);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        float inner = radius * 0.45f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float r = point % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRating(starAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                setRating(starAt(event.getX()), true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The number of the star under x, counting from 1 at the left. */
    private int starAt(float x) {
        float slot = slotWidth();
        if (slot <= 0f) {
            return 0;
        }
        int star = (int) Math.ceil((x - getPaddingLeft()) / slot);
        return Math.max(1, Math.min(numberOfStars, star));
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }
}
