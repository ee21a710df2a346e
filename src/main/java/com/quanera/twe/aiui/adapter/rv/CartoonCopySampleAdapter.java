package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.VideoTextExampleBean;

/**
 * Copy examples shown as title chips; a tap on one fills the screen's text fields.
 */
public class CartoonCopySampleAdapter extends BaseQuickAdapter<VideoTextExampleBean, BaseViewHolder> {

    public CartoonCopySampleAdapter() {
        super(R.layout.item_cartoon_copy_sample);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoTextExampleBean item) {
        holder.setText(R.id.option_tv, item.getTitle());
    }
}
