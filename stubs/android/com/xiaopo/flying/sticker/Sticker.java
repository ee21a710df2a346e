// Stand-in for StickerView (not served here): something drawn on a StickerView, placed by its own
// matrix (move, scale, rotate, flip) over a box of getWidth() x getHeight().
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public abstract class Sticker {
    /** Where addSticker(sticker, position) places a sticker; flags may be combined. */
    public @interface Position {
        int CENTER = 1;
        int TOP = 1 << 1;
        int BOTTOM = 1 << 2;
        int LEFT = 1 << 3;
        int RIGHT = 1 << 4;
    }

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }

    /** The four corners in view coordinates: left-top, right-top, left-bottom, right-bottom. */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
