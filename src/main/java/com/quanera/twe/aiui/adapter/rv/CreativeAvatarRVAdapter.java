package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.StringUtil;

/**
 * Decorations of the creative avatar: each item shows imgUrl (or the resource imgId) and can be
 * switched on and off independently (TextBean.selected).
 */
public class CreativeAvatarRVAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public CreativeAvatarRVAdapter() {
        super(R.layout.item_storyboard_thumb);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView image = holder.getView(R.id.thumb_iv);
        if (StringUtil.isNotEmpty(item.imgUrl)) {
            Glide.with(image).load(item.imgUrl).into(image);
        } else {
            Glide.with(image).clear(image);
            image.setImageResource(item.imgId);
        }
        holder.setGone(R.id.thumb_tv, true);
        holder.getView(R.id.thumb_frame).setSelected(item.selected);
    }

    /**
     * Flips the item's selected flag and redraws it.
     */
    public void toggleSelected(int position) {
        TextBean item = getItem(position);
        item.selected = !item.selected;
        notifyItemChanged(position);
    }
}
