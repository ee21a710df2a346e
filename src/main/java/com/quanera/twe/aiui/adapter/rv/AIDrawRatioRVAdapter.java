package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample.ResolutionsBean;

/**
 * The picture sizes of AI drawing as a single-choice strip: the label ("1:1") over the pixel size.
 * The first size starts selected.
 */
public class AIDrawRatioRVAdapter extends BaseQuickAdapter<ResolutionsBean, BaseViewHolder> {

    private int selectedPosition = 0;

    public AIDrawRatioRVAdapter() {
        this(R.layout.item_ai_draw_img_ratio);
    }

    public AIDrawRatioRVAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResolutionsBean item) {
        holder.setText(R.id.tv_ratio, item.getResolution() == null ? "" : item.getResolution());
        holder.setText(R.id.tv_pixel, item.getPixel().replace(":", "×"));
        holder.itemView.setSelected(getItemPosition(item) == selectedPosition);
    }

    public void setSelected(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public void select(int position) {
        setSelected(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The chosen size, or null when nothing valid is selected. */
    public ResolutionsBean getSelected() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }

    public ResolutionsBean getSelectedItem() {
        return getSelected();
    }

    /**
     * Selects the size a saved drawing was made with, given as its label or its pixel size, and
     * returns its position (the current one when none matches).
     */
    public int findPosition(String resolution) {
        for (int i = 0; i < getData().size(); i++) {
            ResolutionsBean bean = getData().get(i);
            if (resolution != null && (resolution.equals(bean.getResolution()) || resolution.equals(bean.getPixel())
                    || resolution.equals(bean.getId()))) {
                setSelected(i);
                return i;
            }
        }
        return selectedPosition;
    }

    /** Selects the size with this id and returns its position (the current one when none matches). */
    public int selectById(String id) {
        for (int i = 0; i < getData().size(); i++) {
            if (id != null && id.equals(getData().get(i).getId())) {
                setSelected(i);
                return i;
            }
        }
        return selectedPosition;
    }

    public int selectResolution(String id) {
        return selectById(id);
    }
}
