/*
 * On each draw pass onDrawOver takes the first visible position from the LinearLayoutManager,
 * draws that row's title in a 40dp band, and may shift the band upward. It then compares the row's
 * tag with the static selectedTag and reports any difference to the listener. Each new instance
 * resets selectedTag to "0", and setSelectedTag can overwrite it, so whichever write comes last
 * decides whether a change gets reported.
 */
package com.quanera.twe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.common.listener.OnSortChangeListener;
import com.quanera.twe.network.bean.RightBean;

import java.util.List;

/**
 * Keeps the category of the tools list's top row pinned as a header, pushed up by the next
 * category's title, and tells the listener when the category on top changes by scrolling.
 * The rows' tag is the category index as a string.
 */
public class SortDecoration extends RecyclerView.ItemDecoration {

    /**
     * Category on top, shared with the tabs: a tab tap sets it first, so the scroll it causes does
     * not report the category back.
     */
    private static String selectedTag = "0";

    private List<RightBean> data;
    private OnSortChangeListener onSortChangeListener;
    private final int headerHeight;
    private final float textPadding;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SortDecoration(Context context, List<RightBean> data) {
        this.data = data;
        // Converts 40dp to pixels and truncates to int, so a density of 3 gives 120 px. The same
        // value is the band's height and the depth at which the next category starts pushing.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.parseColor("#F5F6FA"));
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        // A new decoration starts by assuming category 0 is on top, so a list whose first row has
        // tag "0" reports nothing on its first draw.
        selectedTag = "0";
    }

    /**
     * Positions from the layout manager index this list directly, so it must be in the adapter's
     * order.
     */
    public void setData(List<RightBean> data) {
        this.data = data;
    }

    public void setOnSortChangeListener(OnSortChangeListener listener) {
        this.onSortChangeListener = listener;
    }

    public static void setSelectedTag(String tag) {
        selectedTag = tag;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Only a LinearLayoutManager offers findFirstVisibleItemPosition; with any other manager,
        // or with no data, no header is drawn.
        if (data == null || data.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // NO_POSITION (-1) while nothing is laid out, or data shorter than the adapter, draws
        // nothing.
        if (first < 0 || first >= data.size()) {
            return;
        }
        RightBean top = data.get(first);
        // A null holder leaves child null, so the push search below is skipped and the header
        // stays unshifted.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        View child = holder == null ? null : holder.itemView;

        // The next category's title pushes the pinned header up as it arrives.
        int offset = 0;
        String tag = top.getTag();
        int next = first + 1;
        // Only the two rows after the first are checked for a tag change. For example, with
        // first=5 tagged "1", row 6 tagged "1" and row 7 tagged "2" whose top is 30 px, and a
        // header height of 120, the offset is 30-120 = -90.
        while (child != null && next < data.size() && next < first + 3) {
            if (tag != null && !tag.equals(data.get(next).getTag())) {
                RecyclerView.ViewHolder nextHolder = parent.findViewHolderForLayoutPosition(next);
                // The offset stays negative, so translate moves the band up. It applies only once
                // the new category's row has entered the band.
                if (nextHolder != null && nextHolder.itemView.getTop() < headerHeight) {
                    offset = nextHolder.itemView.getTop() - headerHeight;
                }
                break;
            }
            next++;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.save();
        c.translate(0, offset);
        c.drawRect(left, 0, right, headerHeight, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this places the middle of the font box at
        // headerHeight/2.
        float baseline = (headerHeight - fm.bottom - fm.top) / 2f;
        c.drawText(top.getTitleName() == null ? "" : top.getTitleName(), left + textPadding, baseline, textPaint);
        c.restore();

        // selectedTag is updated before the callback, so each change is reported once. A tab tap
        // that already set the tag via setSelectedTag suppresses the report.
        if (tag != null && !tag.equals(selectedTag)) {
            selectedTag = tag;
            if (onSortChangeListener != null) {
                onSortChangeListener.onSortChanged(Integer.parseInt(tag), false);
            }
        }
    }
}
