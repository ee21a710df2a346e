package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.VideoVfxTypeBeans;

/**
 * Single-choice chips of video effects or adjustments. Tapping the selected chip again clears
 * the choice unless that is switched off (setDeselectable(false)) or the item is required.
 */
public class SingleSelectAdapter extends BaseQuickAdapter<VideoVfxTypeBeans.VideoVfxTypeBean, BaseViewHolder> {

    private int selectedPosition = -1;
    private boolean deselectable = true;

    public SingleSelectAdapter() {
        super(R.layout.item_video_duration_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoVfxTypeBeans.VideoVfxTypeBean item) {
        holder.setText(R.id.option_tv, item.getName());
        holder.getView(R.id.option_tv).setSelected(item.isSelected());
    }

    public void setDeselectable(boolean deselectable) {
        this.deselectable = deselectable;
    }

    public void selectItem(int position) {
        if (position == selectedPosition) {
            VideoVfxTypeBeans.VideoVfxTypeBean item = getItem(position);
            if (deselectable && !item.isRequired()) {
                item.setSelected(false);
                selectedPosition = -1;
            }
        } else {
            for (VideoVfxTypeBeans.VideoVfxTypeBean bean : getData()) {
                bean.setSelected(false);
            }
            getItem(position).setSelected(true);
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * The selected item, or null while nothing is selected.
     */
    public VideoVfxTypeBeans.VideoVfxTypeBean getSelectedItem() {
        for (VideoVfxTypeBeans.VideoVfxTypeBean bean : getData()) {
            if (bean.isSelected()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The sn of the selected item, or "" while nothing is selected.
     */
    public String getSelectedSn() {
        VideoVfxTypeBeans.VideoVfxTypeBean bean = getSelectedItem();
        return bean == null ? "" : bean.getSn();
    }
}
