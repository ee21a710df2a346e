package com.quanera.twe.aiui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;

/**
 * Pictures by address (URL or file path), one per page of a ViewPager2 or row of a list. The
 * item layout holds an ImageView with id iv.
 */
public class ResultPagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ResultPagerAdapter() {
        this(R.layout.item_result_picture);
    }

    public ResultPagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void addItem(String url) {
        addData(url);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String url) {
        ImageView imageView = holder.getView(R.id.iv);
        Glide.with(imageView).load(url).into(imageView);
    }
}
