// Stand-in for SmartRefreshLayout 1.x (not served here): a layout around one scrolling content view;
// pull down or autoRefresh() calls onRefresh, scrolling to the end or pulling up calls onLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int triggerDistance;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View content;
    private RecyclerView watchedList;
    private int state = IDLE;
    private int offset;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ValueAnimator animator;
    private float downY;
    private boolean dragging;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMoreIfAllowed();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are always these two text rows in this stub, and any other child
        // counts as content in findContent(); the library instead treats a child that is a refresh
        // header or footer as that header or footer.
        header = makeIndicator(context, "下拉刷新");
        footer = makeIndicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView makeIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(0xFF666666);
        view.setText(text);
        return view;
    }

    /** The first child that is neither the header nor the footer is the content. */
    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                if (child != content) {
                    content = child;
                    watchEnd(child);
                }
                return child;
            }
        }
        content = null;
        return null;
    }

    /**
     * Only a RecyclerView content starts loading more when it scrolls to its end in this stub;
     * other scrolling content loads more only when pulled up, unlike the library, whose automatic
     * load more also works for other scrolling views.
     */
    private void watchEnd(View child) {
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endWatcher);
            watchedList = null;
        }
        if (child instanceof RecyclerView) {
            watchedList = (RecyclerView) child;
            watchedList.addOnScrollListener(endWatcher);
        }
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh on the next main-loop turn, as if the user had pulled; false if busy. */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        handler.post(() -> {
            if (state == IDLE) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh and forgets any earlier no-more-data, since page one was loaded again. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        setNoMoreData(false);
        if (state == REFRESHING) {
            state = IDLE;
            header.setText(success ? "刷新完成" : "刷新失败");
            animateOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            footer.setText(noMoreData ? "没有更多数据了" : (success ? "加载完成" : "加载失败"));
            animateOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        animateOffset(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMoreIfAllowed() {
        if (state == IDLE && enableLoadMore && !noMoreData && loadMoreListener != null) {
            state = LOADING;
            footer.setText("正在加载...");
            animateOffset(-triggerDistance);
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canPullDown() {
        return state == IDLE && refreshListener != null && content != null
                && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return state == IDLE && enableLoadMore && loadMoreListener != null && content != null
                && !content.canScrollVertically(1);
    }

    private boolean startsDrag(float dy) {
        return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || findContent() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY() - downY)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || findContent() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (startsDrag(ev.getY() - downY)) {
                        dragging = true;
                        downY = ev.getY();
                    }
                    return true;
                }
                pullTo(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return dragging;
    }

    /** Follows the finger at half speed, at most twice the trigger distance either way. */
    private void pullTo(float dy) {
        int pulled = (int) (dy / 2);
        if (offset >= 0 && pulled > 0 && canPullDown()) {
            setOffset(Math.min(pulled, triggerDistance * 2));
            header.setText(offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        } else if (pulled < 0 && canPullUp()) {
            setOffset(Math.max(pulled, -triggerDistance * 2));
            if (noMoreData) {
                footer.setText("没有更多数据了");
            } else {
                footer.setText(-offset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
            }
        } else {
            setOffset(0);
        }
    }

    private void release() {
        if (offset >= triggerDistance && canPullDown()) {
            startRefresh();
        } else if (-offset >= triggerDistance && canPullUp() && !noMoreData) {
            startLoadMoreIfAllowed();
        } else {
            animateOffset(0);
        }
    }

    private void animateOffset(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        View view = findContent();
        if (view != null) {
            view.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = findContent();
        int width = 0;
        int height = 0;
        if (view != null && view.getVisibility() != GONE) {
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            width = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(triggerDistance, MeasureSpec.EXACTLY);
        header.measure(indicatorWidth, indicatorHeight);
        footer.measure(indicatorWidth, indicatorHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        header.layout(0, getPaddingTop() - triggerDistance, width, getPaddingTop());
        footer.layout(0, height - getPaddingBottom(), width, height - getPaddingBottom() + triggerDistance);
        View view = findContent();
        if (view != null && view.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
