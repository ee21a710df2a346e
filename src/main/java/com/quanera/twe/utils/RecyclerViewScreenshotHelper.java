/*
 * Works in two passes. The first pass builds a new holder for each position, binds it, measures it
 * at the list's inner width, lays it out at the origin and adds its height to a running total. The
 * second pass fills one bitmap of that total height with the background, then draws each row
 * shifted down by the heights of the rows before it. The holders come from createViewHolder, not
 * from the list's children, so the rows on screen are not rebound or moved.
 */
package com.quanera.twe.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

/**
 * A picture of a whole RecyclerView list, not just the rows on screen: every row is bound into a
 * fresh holder, laid out at the list's width and drawn one under the other.
 */
public final class RecyclerViewScreenshotHelper {

    private RecyclerViewScreenshotHelper() {
    }

    /** The long picture of all rows on the list's background; null for an empty or unmeasured list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap createLongScreenshot(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        if (adapter == null || adapter.getItemCount() == 0 || width <= 0) {
            return null;
        }
        List<View> rows = new ArrayList<>();
        int height = 0;
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                View row = holder.itemView;
                ViewGroup.LayoutParams lp = row.getLayoutParams();
                // A fixed layout height is kept exactly; wrap_content, match_parent or 0 fall to
                // UNSPECIFIED, so the row takes its natural height.
                int heightSpec = lp != null && lp.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
                // Laying out at the origin only sizes the row; its place in the picture comes from
                // translating the canvas while drawing.
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                rows.add(row);
                height += row.getMeasuredHeight();
            }
        } catch (RuntimeException e) {
            LogUtil.e("createLongScreenshot: " + e.getMessage());
            return null;
        }
        if (height <= 0) {
            return null;
        }
        // Costs width × height × 4 bytes, e.g. 1080 × 20000 px is about 86 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = recyclerView.getBackground();
        if (background != null) {
            // The drawable is the live list's own, so its bounds are stretched for this draw and
            // restored afterwards.
            Rect bounds = background.copyBounds();
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
            background.setBounds(bounds);
        }
        int top = 0;
        for (View row : rows) {
            int save = canvas.save();
            canvas.translate(0, top);
            row.draw(canvas);
            // Undoing the translate lets each row's offset come only from top, which adds up the
            // row heights.
            canvas.restoreToCount(save);
            top += row.getMeasuredHeight();
        }
        return bitmap;
    }
}
