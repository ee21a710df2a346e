// Stand-in for SmartCropper (not served here): shows the image with a four-corner frame whose
// corners can be dragged; crop() cuts out the bounding box of the corners.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropImageView extends ImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF00FFFF);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xFF00FFFF);
    }

    /** Shows the bitmap; corners set earlier are kept if they lie on it, else the whole image is framed. */
    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        if (bmp != null && !pointsFit(cropPoints)) {
            cropPoints = SmartCropper.scan(bmp);
        }
        invalidate();
    }

    /** Corners in bitmap pixels, left-top, right-top, right-bottom, left-bottom. */
    public void setCropPoints(Point[] points) {
        cropPoints = points != null && points.length == 4 ? copy(points) : null;
        invalidate();
    }

    private static Point[] copy(Point[] points) {
        Point[] result = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? new Point() : new Point(points[i]);
        }
        return result;
    }

    private boolean pointsFit(Point[] points) {
        if (points == null || points.length != 4 || bitmap == null) {
            return false;
        }
        for (Point p : points) {
            if (p == null || p.x < 0 || p.y < 0 || p.x > bitmap.getWidth() || p.y > bitmap.getHeight()) {
                return false;
            }
        }
        return true;
    }

    /** The pixels of the image inside the bounding box of the four corners. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Point[] points = pointsFit(cropPoints) ? cropPoints : SmartCropper.scan(bitmap);
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = 0;
        int bottom = 0;
        for (Point p : points) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        left = Math.min(left, bitmap.getWidth() - 1);
        top = Math.min(top, bitmap.getHeight() - 1);
        int width = Math.max(1, Math.min(right, bitmap.getWidth()) - left);
        int height = Math.max(1, Math.min(bottom, bitmap.getHeight()) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Bitmap pixels to view pixels, as the image is drawn. */
    private Matrix imageToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        float[] p = mapped();
        for (int i = 0; i < 4; i++) {
            int next = (i + 1) % 4;
            canvas.drawLine(p[i * 2], p[i * 2 + 1], p[next * 2], p[next * 2 + 1], linePaint);
        }
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(p[i * 2], p[i * 2 + 1], 8 * density, pointPaint);
        }
    }

    private float[] mapped() {
        float[] p = new float[8];
        for (int i = 0; i < 4; i++) {
            p[i * 2] = cropPoints[i].x;
            p[i * 2 + 1] = cropPoints[i].y;
        }
        imageToView().mapPoints(p);
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearestCorner(event.getX(), event.getY());
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    moveCorner(dragging, event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int nearestCorner(float x, float y) {
        float[] p = mapped();
        float reach = 24 * density;
        int best = -1;
        float bestDistance = reach * reach;
        for (int i = 0; i < 4; i++) {
            float dx = p[i * 2] - x;
            float dy = p[i * 2 + 1] - y;
            float distance = dx * dx + dy * dy;
            if (distance <= bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private void moveCorner(int index, float x, float y) {
        Matrix inverse = new Matrix();
        if (!imageToView().invert(inverse)) {
            return;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        int px = Math.max(0, Math.min(bitmap.getWidth(), Math.round(point[0])));
        int py = Math.max(0, Math.min(bitmap.getHeight(), Math.round(point[1])));
        cropPoints[index].set(px, py);
        invalidate();
    }
}
