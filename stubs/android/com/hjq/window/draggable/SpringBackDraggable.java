// Stand-in for EasyWindow (not served here): a drag moves the window with the finger; on release it
// slides back to the nearer side edge of the screen.
package com.hjq.window.draggable;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.hjq.window.EasyWindow;

public class SpringBackDraggable extends BaseDraggable {
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean moving;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkMoving(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkMoving(event)) {
                    moveBy(event.getRawX() - downRawX, event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    springBack();
                }
                return true;
        }
        return false;
    }

    private void touchDown(MotionEvent event) {
        WindowManager.LayoutParams params = getEasyWindow().getWindowParams();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        startX = params.x;
        startY = params.y;
        moving = false;
    }

    private boolean checkMoving(MotionEvent event) {
        if (!moving) {
            int slop = ViewConfiguration.get(getEasyWindow().getContext()).getScaledTouchSlop();
            moving = Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop;
        }
        return moving;
    }

    private int horizontalGravity() {
        int gravity = Gravity.getAbsoluteGravity(getEasyWindow().getWindowParams().gravity,
                View.LAYOUT_DIRECTION_LTR);
        return gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** Offsets grow away from the edge the gravity names, so right/bottom gravity moves the other way. */
    private void moveBy(float dx, float dy) {
        WindowManager.LayoutParams params = getEasyWindow().getWindowParams();
        int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        params.x = startX + (int) (horizontalGravity() == Gravity.RIGHT ? -dx : dx);
        params.y = startY + (int) (vertical == Gravity.BOTTOM ? -dy : dy);
        getEasyWindow().update();
    }

    private void springBack() {
        EasyWindow<?> window = getEasyWindow();
        View view = window.getDecorView();
        int screenWidth = window.getContext().getResources().getDisplayMetrics().widthPixels;
        int room = Math.max(0, screenWidth - view.getWidth());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        boolean toLeft = location[0] + view.getWidth() / 2 < screenWidth / 2;
        int target;
        switch (horizontalGravity()) {
            case Gravity.RIGHT:
                target = toLeft ? room : 0;
                break;
            case Gravity.CENTER_HORIZONTAL:
                target = toLeft ? -room / 2 : room / 2;
                break;
            default:
                target = toLeft ? 0 : room;
                break;
        }
        WindowManager.LayoutParams params = window.getWindowParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            params.x = (Integer) a.getAnimatedValue();
            window.update();
        });
        animator.start();
    }
}
