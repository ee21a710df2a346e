package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.TextBean;

import java.util.List;

/**
 * Thumbnail strip of one video: each item's time (ms) is the frame its cell shows.
 */
public class VideoThumbRVAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    private String videoPath;

    public VideoThumbRVAdapter(@Nullable List<TextBean> data) {
        super(R.layout.item_video_thumb, data);
    }

    /**
     * The video the frames are taken from; set before the items are filled in.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView thumbIv = holder.getView(R.id.thumb_iv);
        // Glide takes the frame time in microseconds.
        Glide.with(getContext())
                .load(videoPath)
                .frame((long) (item.time * 1000))
                .placeholder(android.R.color.darker_gray)
                .centerCrop()
                .into(thumbIv);
    }
}
