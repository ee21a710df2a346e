package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * A row of single-choice option chips (durations, creation modes, tabs). Each item shows its
 * title; the chip at the selected position is drawn selected. The first chip starts selected.
 */
public class DurationOptionAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    private int selectedPosition = 0;

    public DurationOptionAdapter() {
        this(R.layout.item_video_duration_select);
    }

    /**
     * @param layoutResId an item layout holding a TextView with id option_tv
     */
    public DurationOptionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        holder.setText(R.id.option_tv, item.title);
        holder.getView(R.id.option_tv).setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    /**
     * Selects one chip and redraws the old and the new one.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The selected item, or null while nothing is selected.
     */
    public TextBean getSelectedItem() {
        return getItemOrNull(selectedPosition);
    }
}
