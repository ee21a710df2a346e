// Stand-in for EasyWindow (not served here): moves a floating window with the finger.
package com.hjq.window.draggable;

import android.view.MotionEvent;

import com.hjq.window.EasyWindow;

public abstract class BaseDraggable {
    private EasyWindow<?> easyWindow;

    public void start(EasyWindow<?> window) {
        easyWindow = window;
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    /** True takes the gesture away from the window's content (it is a drag, not a tap). */
    public abstract boolean onInterceptTouchEvent(MotionEvent event);

    public abstract boolean onTouchEvent(MotionEvent event);
}
