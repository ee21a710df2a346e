// Stand-in for StickerView (not served here): a frame that draws stickers over its children; a touch
// selects the top sticker under the finger, one finger drags it, two fingers or a zoom icon scale and
// turn it, corner icons run their events; createBitmap() renders the whole view.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, an added sticker is scaled to fill the view (text stickers are only ever shrunk)
 * and placed by the position flags, whereas the library scales it to half of that fit. Before the
 * view has a size, this stub holds added stickers until onLayout, where the library posts the add.
 * createBitmap keeps the current selection and hides the border and icons by locking the view for
 * the draw, whereas the library clears the selected sticker before drawing.
 */
public class StickerView extends FrameLayout {
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 1 << 1;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> pending = new ArrayList<>();
    private final List<Integer> pendingPositions = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>(4);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    private final float density;

    private PointF midPoint = new PointF();
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private int mode = NONE;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(0xFFFFFFFF);
        iconPaint.setColor(0x99000000);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, iconPaint);
        }
    }

    /** Puts each icon on the corner of the selected sticker its gravity names. */
    private void placeIcons() {
        if (handlingSticker == null) {
            return;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            int corner;
            switch (icon.getPosition()) {
                case BitmapStickerIcon.RIGHT_TOP:
                    corner = 1;
                    break;
                case BitmapStickerIcon.LEFT_BOTTOM:
                    corner = 2;
                    break;
                case BitmapStickerIcon.RIGHT_BOTTOM:
                    corner = 3;
                    break;
                default:
                    corner = 0;
                    break;
            }
            icon.setX(p[corner * 2]);
            icon.setY(p[corner * 2 + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return findCurrentIconTouched() != null || findHandlingSticker() != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && handlingSticker != null && currentIcon == null) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && listener != null) {
                    listener.onStickerZoomFinished(handlingSticker);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                currentIcon = null;
                invalidate();
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findCurrentIconTouched();
        if (currentIcon != null) {
            mode = ICON;
        } else {
            handlingSticker = findHandlingSticker();
            mode = handlingSticker != null ? DRAG : NONE;
        }
        if (handlingSticker == null) {
            invalidate();
            return false;
        }
        midPoint = handlingSticker.getMappedCenterPoint();
        oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
        oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
        downMatrix.set(handlingSticker.getMatrix());
        if (currentIcon != null) {
            currentIcon.onActionDown(this, event);
        } else if (listener != null) {
            listener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        if (mode == ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null && listener != null) {
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                listener.onStickerClicked(handlingSticker);
                if (lastClicked == handlingSticker
                        && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(handlingSticker);
                    lastClicked = null;
                } else {
                    lastClicked = handlingSticker;
                    lastClickTime = now;
                }
            } else {
                listener.onStickerDragFinished(handlingSticker);
            }
        }
        mode = NONE;
        currentIcon = null;
        invalidate();
    }

    private void handleCurrentMode(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        switch (mode) {
            case DRAG:
                moveMatrix.set(downMatrix);
                moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                handlingSticker.setMatrix(moveMatrix);
                if (constrained) {
                    constrainSticker(handlingSticker);
                }
                break;
            case ZOOM_WITH_TWO_FINGER:
                if (event.getPointerCount() >= 2) {
                    float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float newRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    scaleAndRotate(handlingSticker, newDistance, newRotation);
                }
                break;
            case ICON:
                if (currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
        }
    }

    private void scaleAndRotate(Sticker sticker, float newDistance, float newRotation) {
        moveMatrix.set(downMatrix);
        if (oldDistance > 0f && newDistance > 0f) {
            float scale = newDistance / oldDistance;
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        }
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        sticker.setMatrix(moveMatrix);
    }

    /** Scales and turns the selected sticker about its centre so its corner follows the event. */
    public void zoomAndRotateCurrentSticker(@NonNull MotionEvent event) {
        zoomAndRotateSticker(handlingSticker, event);
    }

    public void zoomAndRotateSticker(@Nullable Sticker sticker, @NonNull MotionEvent event) {
        if (sticker != null) {
            scaleAndRotate(sticker, distance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                    rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
            invalidate();
        }
    }

    public void flipCurrentSticker(int direction) {
        flip(handlingSticker, direction);
    }

    public void flip(@Nullable Sticker sticker, int direction) {
        if (sticker == null) {
            return;
        }
        float cx = sticker.getWidth() / 2f;
        float cy = sticker.getHeight() / 2f;
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            sticker.getMatrix().preScale(-1f, 1f, cx, cy);
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        }
        if ((direction & FLIP_VERTICALLY) != 0) {
            sticker.getMatrix().preScale(1f, -1f, cx, cy);
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        if (listener != null) {
            listener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /** Keeps the centre of the sticker inside the view. */
    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        float dx = 0f;
        float dy = 0f;
        if (center.x < 0) {
            dx = -center.x;
        } else if (center.x > getWidth()) {
            dx = getWidth() - center.x;
        }
        if (center.y < 0) {
            dy = -center.y;
        } else if (center.y > getHeight()) {
            dy = getHeight() - center.y;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    @Nullable
    private BitmapStickerIcon findCurrentIconTouched() {
        if (handlingSticker == null || locked) {
            return null;
        }
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            float radius = icon.getIconRadius() + touchSlop;
            float dx = icon.getX() - downX;
            float dy = icon.getY() - downY;
            if (dx * dx + dy * dy <= radius * radius) {
                return icon;
            }
        }
        return null;
    }

    @Nullable
    private Sticker findHandlingSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    public StickerView addSticker(@NonNull Sticker sticker) {
        return addSticker(sticker, Sticker.Position.CENTER);
    }

    /**
     * Adds the sticker scaled to fit the view (text only ever shrinks) and placed by the
     * Sticker.Position flags; with no flag for a direction it sits at the left or top edge.
     * Before the view has a size, the sticker waits for the first layout.
     */
    public StickerView addSticker(@NonNull Sticker sticker, int position) {
        if (isLaidOut() && getWidth() > 0 && getHeight() > 0) {
            addStickerImmediately(sticker, position);
        } else {
            pending.add(sticker);
            pendingPositions.add(position);
        }
        return this;
    }

    private void addStickerImmediately(Sticker sticker, int position) {
        float width = getWidth();
        float height = getHeight();
        float scale = Math.min(width / sticker.getWidth(), height / sticker.getHeight());
        if (sticker instanceof TextSticker) {
            scale = Math.min(scale, 1f);
        }
        float scaledWidth = sticker.getWidth() * scale;
        float scaledHeight = sticker.getHeight() * scale;
        float x = 0f;
        float y = 0f;
        if ((position & Sticker.Position.RIGHT) != 0) {
            x = width - scaledWidth;
        } else if ((position & Sticker.Position.LEFT) == 0 && (position & Sticker.Position.CENTER) != 0) {
            x = (width - scaledWidth) / 2;
        }
        if ((position & Sticker.Position.BOTTOM) != 0) {
            y = height - scaledHeight;
        } else if ((position & Sticker.Position.TOP) == 0 && (position & Sticker.Position.CENTER) != 0) {
            y = (height - scaledHeight) / 2;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!pending.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            List<Sticker> waiting = new ArrayList<>(pending);
            List<Integer> positions = new ArrayList<>(pendingPositions);
            pending.clear();
            pendingPositions.clear();
            for (int i = 0; i < waiting.size(); i++) {
                addStickerImmediately(waiting.get(i), positions.get(i));
            }
        }
    }

    public boolean removeSticker(@Nullable Sticker sticker) {
        int waiting = pending.indexOf(sticker);
        if (waiting >= 0) {
            pending.remove(waiting);
            pendingPositions.remove(waiting);
            return true;
        }
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Moves the sticker at oldPos to newPos in the drawing order; position 0 is drawn first. */
    public void sendToLayer(int oldPos, int newPos) {
        stickers.add(newPos, stickers.remove(oldPos));
        invalidate();
    }

    /** The view with its children and stickers, without the selection border and icons. */
    @NonNull
    public Bitmap createBitmap() {
        boolean wasLocked = locked;
        locked = true;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        locked = wasLocked;
        return bitmap;
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Icons without a radius of their own get one of 14 dp. */
    public void setIcons(@NonNull List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        for (BitmapStickerIcon icon : icons) {
            if (icon.getIconRadius() == BitmapStickerIcon.DEFAULT_ICON_RADIUS) {
                icon.setIconRadius(14 * density);
            }
        }
        invalidate();
    }

    /** A locked view ignores touches on stickers and hides the selection border and icons. */
    @NonNull
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    /** A constrained view does not let a dragged sticker's centre leave the view. */
    @NonNull
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    @Nullable
    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    @NonNull
    public StickerView setOnStickerOperationListener(@Nullable OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
