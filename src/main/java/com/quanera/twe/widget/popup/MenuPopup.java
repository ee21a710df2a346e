package com.quanera.twe.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Builds a small popup menu from a layout: each entry is a view id with a handler; the popup opens
 * below (or, with Gravity.TOP, above) an anchor view.
 */
public final class MenuPopup {

    private MenuPopup() {
    }

    public static class PopupBuilder {
        private final View contentView;
        private final ActionPopup popup;
        private int position = Gravity.BOTTOM;

        public PopupBuilder(Context context, int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            popup = new ActionPopup(contentView);
        }

        public PopupBuilder setAnimStyle(int animStyle) {
            popup.setAnimationStyle(animStyle);
            return this;
        }

        /** Runs the listener when the view with this id is tapped; an id not in the layout is skipped. */
        public PopupBuilder addAction(int viewId, ActionPopup.OnActionListener listener) {
            View view = contentView.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(v -> listener.onAction(popup, v));
            }
            return this;
        }

        /** Gravity.TOP opens the popup above the anchor, anything else below it. */
        public PopupBuilder setPosition(int gravity) {
            this.position = gravity;
            return this;
        }

        public ActionPopup showAsDropDown(View anchor) {
            if (anchor == null || anchor.getWindowToken() == null) {
                return popup;
            }
            if ((position & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + contentView.getMeasuredHeight()));
            } else {
                popup.showAsDropDown(anchor);
            }
            return popup;
        }
    }
}
