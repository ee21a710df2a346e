/*
 * Binds each MarketStyleAndBgsBean to a background cell and frames the one whose layout position
 * equals selectedPosition; setSelectedPosition redraws every row. For the upload entry, convert
 * clears any Glide load from the image and shows the add label. Every other item loads its bg_url
 * and hides the label.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.MarketStyleAndBgsBean;

/**
 * Video backgrounds of a marketing tweet with one selected. The item with id "上传背景" is the
 * "upload my own background" entry and shows a plus sign.
 */
public class VideoBgRVAdapter extends BaseQuickAdapter<MarketStyleAndBgsBean, BaseViewHolder> {

    /**
     * -1 leaves every frame unselected until a position is set.
     */
    private int selectedPosition = -1;

    public VideoBgRVAdapter() {
        super(R.layout.item_video_bg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MarketStyleAndBgsBean item) {
        boolean upload = "上传背景".equals(item.getId());
        ImageView image = holder.getView(R.id.bg_iv);
        if (upload) {
            // Clearing cancels a pending load and empties the view, so a recycled cell does not
            // show the previous row's background behind the plus sign.
            Glide.with(image).clear(image);
        } else {
            Glide.with(image).load(item.getBg_url()).into(image);
        }
        // setGone(true) hides the label, so it shows only for the upload entry.
        holder.setGone(R.id.add_tv, !upload);
        holder.getView(R.id.bg_frame).setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
