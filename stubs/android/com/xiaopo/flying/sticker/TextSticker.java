// Stand-in for StickerView (not served here): text in a box of fixed size (60% of the screen width,
// half as high), fitted by shrinking from the max to the min text size.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class TextSticker extends Sticker {
    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int boxWidth;
    private final int boxHeight;
    private final int padding;
    private Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private String text;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize;
    private float minTextSize;
    private StaticLayout layout;
    private boolean dirty = true;

    public TextSticker(@NonNull Context context) {
        metrics = context.getResources().getDisplayMetrics();
        boxWidth = Math.max(1, (int) (metrics.widthPixels * 0.6f));
        boxHeight = Math.max(1, boxWidth / 2);
        padding = (int) (4 * metrics.density);
        maxTextSize = sp(24);
        minTextSize = sp(6);
        paint.setColor(Color.BLACK);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (dirty) {
            resizeText();
        }
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, boxWidth, boxHeight);
        drawable.draw(canvas);
        if (layout != null) {
            canvas.translate(padding, (boxHeight - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return boxWidth;
    }

    @Override
    public int getHeight() {
        return boxHeight;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public TextSticker setText(String text) {
        this.text = text;
        dirty = true;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        dirty = true;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        dirty = true;
        return this;
    }

    /** Largest text size in sp; the text starts at this size and shrinks until it fits. */
    public TextSticker setMaxTextSize(float sizeSp) {
        maxTextSize = sp(sizeSp);
        dirty = true;
        return this;
    }

    /** Smallest text size in sp; text that does not fit even at this size runs over the box. */
    public TextSticker setMinTextSize(float sizeSp) {
        minTextSize = sp(sizeSp);
        dirty = true;
        return this;
    }

    /** Lays the text out again at the largest size between max and min that fits the box. */
    public TextSticker resizeText() {
        dirty = false;
        if (TextUtils.isEmpty(text)) {
            layout = null;
            return this;
        }
        int width = Math.max(1, boxWidth - 2 * padding);
        int height = boxHeight - 2 * padding;
        float size = Math.max(maxTextSize, minTextSize);
        float min = Math.min(maxTextSize, minTextSize);
        paint.setTextSize(size);
        layout = build(width);
        while (layout.getHeight() > height && size > min) {
            size = Math.max(min, size - 1);
            paint.setTextSize(size);
            layout = build(width);
        }
        return this;
    }

    private StaticLayout build(int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment)
                .setIncludePad(true)
                .build();
    }
}
