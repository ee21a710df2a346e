package com.quanera.twe.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Plain dialog with no title whose window position, animation and size are set before it shows.
 * A bottom or top dialog spans the screen width, a centred one takes 85% of it, and a full-screen
 * one fills the window. Content without a background of its own is drawn on white.
 */
public class BaseDialog extends Dialog {

    private int gravity = Gravity.CENTER;
    private int animStyle;
    private boolean fullScreen;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Shows nothing when the owning activity is already finishing, so no window token leaks. */
    @Override
    public void show() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        applyWindow();
        super.show();
    }

    /** Dismisses only a dialog that is showing, so a late call from a callback is harmless. */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            if (root.getBackground() == null) {
                root.setBackgroundColor(Color.WHITE);
            }
        }
        window.setGravity(gravity);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (fullScreen) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
    }

    /**
     * Same builder as {@link BottomDialog.Builder}, starting centred instead of at the bottom.
     * Click listeners receive the dialog, which is a BaseDialog too.
     */
    public static class Builder<B extends Builder<?>> extends BottomDialog.Builder<B> {
        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }
    }
}
