/*
 * Shows a list of sort labels with one highlighted choice, built on the project's BaseRVAdapter
 * and using its inherited context and onItemClickListener fields. The highlighted row is
 * selectedIndex; because an int field starts at 0, the first label is highlighted until
 * setSelectedIndex is called. The highlighted row is bold in txt_blue, and the others are normal
 * in white.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.quanera.twe.R;

import java.util.List;

public class SortListRVAdapter extends BaseRVAdapter<String> {

    private int selectedIndex;

    public SortListRVAdapter(Context context, List<String> data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    @Override
    protected BaseRVViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType, onItemClickListener);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds every row because both the previous and the new choice change style, and the
        // previous index is not kept.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRVViewHolder<String> {

        private View rootView;
        private TextView sortTv;
        private View lineView;


        ViewHolder(View view, int viewType, OnItemClickListener listener) {
            super(view, viewType, listener);
            rootView = view;
            sortTv = (TextView) view.findViewById(R.id.tv_sort);
            lineView = view.findViewById(R.id.viewLine);
        }


        @Override
        public void bind(String sort, int position) {
            sortTv.setText(sort);
            // Each branch sets both the typeface and the color, since a recycled holder would
            // otherwise keep the style of the row it last showed.
            if (position == selectedIndex) {
                sortTv.setTypeface(null, Typeface.BOLD);
                sortTv.setTextColor(SortListRVAdapter.this.context.getColor(R.color.txt_blue));
            } else {
                sortTv.setTextColor(SortListRVAdapter.this.context.getColor(R.color.white));
                sortTv.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.item_sort_list;
    }
}
