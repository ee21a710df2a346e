package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Dialog that slides up from the bottom by default. Screens build it with {@link Builder}: give the
 * content layout, look up its views, hang click handlers on view ids, then show it.
 */
public class BottomDialog extends BaseDialog {

    /** Click on a view of the dialog, with the dialog so the handler can dismiss it. */
    public interface OnConfirmListener<V extends View> {
        void onClick(BottomDialog dialog, V view);
    }

    public BottomDialog(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
    }

    public static class Builder<B extends Builder<?>> {
        private final Context context;
        private final BottomDialog dialog;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new BottomDialog(context);
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public Context getContext() {
            return context;
        }

        public BottomDialog getDialog() {
            return dialog;
        }

        /** Inflates the layout as the dialog's content; views can be looked up right after. */
        public B setContentView(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            dialog.setContentView(contentView);
            return self();
        }

        public B setGravity(int gravity) {
            dialog.setGravity(gravity);
            return self();
        }

        public B setAnimStyle(int animStyle) {
            dialog.setAnimStyle(animStyle);
            return self();
        }

        public B setFullScreen(boolean fullScreen) {
            dialog.setFullScreen(fullScreen);
            return self();
        }

        public B setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return self();
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return self();
        }

        /** Runs the listener when the view with this id is tapped; an id not in the layout is skipped. */
        public B setOnClickListener(int viewId, OnConfirmListener<View> listener) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, v);
                    }
                });
            }
            return self();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int viewId) {
            return contentView == null ? null : (V) contentView.findViewById(viewId);
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
