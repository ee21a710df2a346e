package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

/**
 * Storyboard pictures of a local work (imgUrl is a file or URL, title the label) with one
 * selected picture; nothing is selected at first.
 */
public class ThumbnailAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public ThumbnailAdapter() {
        super(R.layout.item_storyboard_thumb);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView image = holder.getView(R.id.thumb_iv);
        Glide.with(image).load(item.imgUrl).into(image);
        holder.setText(R.id.thumb_tv, item.title);
        holder.getView(R.id.thumb_frame).setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
