/*
 * Shows TextSamplesBean names as chips with one selected index. setSelectedPosition refreshes just
 * the old and new rows, and convert marks a chip as selected by comparing its item position with
 * the stored index.
 */
package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample.TextSamplesBean;

/**
 * Sample prompts of AI drawing as chips; none is selected until one is tapped (position -1).
 */
public class TextSamplesRVAdapter extends BaseQuickAdapter<TextSamplesBean, BaseViewHolder> {

    /**
     * -1 leaves every chip unselected.
     */
    private int selectedPosition = -1;

    public TextSamplesRVAdapter() {
        super(R.layout.item_text_sample);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextSamplesBean item) {
        // A null name is shown as empty text.
        holder.setText(R.id.tv_sample, item.getName() == null ? "" : item.getName());
        // Set on every bind, because chips are recycled.
        holder.getView(R.id.tv_sample).setSelected(getItemPosition(item) == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only in-range indexes are refreshed, so -1 or a stale index past the end is stored but
        // not redrawn; for example, going from -1 to 2 refreshes only row 2.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public void setSelected(int position) {
        // Same effect as setSelectedPosition.
        setSelectedPosition(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
