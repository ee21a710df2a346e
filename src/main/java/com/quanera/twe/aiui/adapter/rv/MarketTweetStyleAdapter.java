package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.MarketStyleAndBgsBean;

/**
 * Painting styles of a marketing tweet type, shown as name chips with one selected.
 */
public class MarketTweetStyleAdapter extends BaseQuickAdapter<MarketStyleAndBgsBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public MarketTweetStyleAdapter() {
        super(R.layout.item_video_duration_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MarketStyleAndBgsBean item) {
        holder.setText(R.id.option_tv, item.getStyle_name());
        holder.getView(R.id.option_tv).setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected style, or null while nothing is selected.
     */
    public MarketStyleAndBgsBean getSelectedItem() {
        return getItemOrNull(selectedPosition);
    }
}
