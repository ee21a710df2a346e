// Stand-in for StickerView (not served here): a sticker that draws a Drawable at its own size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Drawables without a size of their own (colours, shapes) count as 200 x 200. */
    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        return width > 0 ? width : 200;
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : 200;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
