/*
 * Accessibility service that publishes itself through the static instance field for as long as it
 * is bound. The field is set in onServiceConnected and cleared in onUnbind, so other code can test
 * it for null. Window-state and window-content events are matched, but no action is taken on them.
 */
package com.cyranor.camera.utils;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {
    private static final String TAG = "MyAccessibilityService";
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                break;
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                break;
        }
    }



    @Override
    public void onInterrupt() {

    }
    public static MyAccessibilityService instance;
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        Log.e(TAG, "onServiceConnected: ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared before delegating, so a null check elsewhere stops seeing the service once
        // unbinding starts.
        instance = null;
        Log.e(TAG, "onUnbind: ");
        return super.onUnbind(intent);
    }
}
