/*
 * Lists the stylize options as chips, each showing the item's dictionary name, using the same chip
 * layout as the duration pickers.
 */
package com.quanera.twe.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.CreativeAvatarStyleBean;

/**
 * Stylize options of the creative avatar, shown as name chips.
 */
public class CreativeAvatarStyleRVAdapter extends BaseQuickAdapter<CreativeAvatarStyleBean, BaseViewHolder> {

    public CreativeAvatarStyleRVAdapter() {
        // The shared chip layout puts the name into its option_tv, and convert never sets the
        // chip's selected state, so any selected look is left to the host.
        super(R.layout.item_video_duration_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CreativeAvatarStyleBean item) {
        holder.setText(R.id.option_tv, item.getDictName());
    }
}
