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
 * Background presets for the tweet screens. An item shows its picture (imgUrl, else the
 * resource imgId); the item with id -1 is the "pick my own picture" entry.
 */
public class GraphicPictureBackdropRVAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public GraphicPictureBackdropRVAdapter() {
        super(R.layout.item_graphic_picture_backdrop);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView image = holder.getView(R.id.backdrop_iv);
        if (StringUtil.isNotEmpty(item.imgUrl)) {
            Glide.with(image).load(item.imgUrl).into(image);
        } else {
            Glide.with(image).clear(image);
            image.setImageResource(item.imgId);
        }
        holder.setGone(R.id.add_tv, item.id != -1);
    }
}
