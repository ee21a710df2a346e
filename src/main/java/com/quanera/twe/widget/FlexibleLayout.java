package com.quanera.twe.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page that shows its content, an "empty" notice or a "network error" notice (tap to retry).
 * The content comes from {@link #createContentView()} when {@link #setup()} runs.
 */
public abstract class FlexibleLayout extends FrameLayout {

    public enum State {
        Normal, Empty, NetWorkError
    }

    private ViewGroup contentView;
    private TextView emptyView;
    private TextView errorView;

    public FlexibleLayout(Context context) {
        super(context);
    }

    public abstract ViewGroup createContentView();

    /**
     * A tap on the network-error notice.
     */
    public abstract void onRetry();

    /**
     * Builds the content and the two notices and shows the content.
     */
    public void setup() {
        removeAllViews();
        contentView = createContentView();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = notice("暂无数据");
        errorView = notice("网络异常，点击重试");
        errorView.setOnClickListener(v -> onRetry());
        showState(State.Normal);
    }

    private TextView notice(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void showState(State state) {
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(state == State.Normal ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == State.Empty ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == State.NetWorkError ? View.VISIBLE : View.GONE);
    }
}
