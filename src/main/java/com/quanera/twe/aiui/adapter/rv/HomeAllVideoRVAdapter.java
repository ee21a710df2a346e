/*
 * Shows one row per example category, with its title and four video tiles, each a name and a cover
 * image taken from the category's list. Only the first row shows the hot badge. Binding reads list
 * entries 0 through 3 directly, so every category needs at least four entries. Click listeners on
 * the four tile containers are registered only by the constructor that takes a layout id; the
 * no-argument constructor registers none.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.baseutils.image.ImageLoadHelper;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.HomeExampleResult;

/**
 * @Description 首页所有视频示例列表适配器
 */
public class HomeAllVideoRVAdapter extends BaseQuickAdapter<HomeExampleResult, HomeAllVideoRVAdapter.ViewHolder> {

    public HomeAllVideoRVAdapter() {
        super(R.layout.item_home_all_video);
    }

    @Override
    protected void convert(@NonNull HomeAllVideoRVAdapter.ViewHolder holder, HomeExampleResult result) {
        // getItemPosition looks the bean up in the data list, so position 0 means the first
        // category.
        int position = getItemPosition(result);
        // Both branches set visibility because a recycled holder keeps the badge state of the row
        // it showed before.
        if (position == 0) {
            holder.hotIv.setVisibility(View.VISIBLE);
        } else {
            holder.hotIv.setVisibility(View.GONE);
        }
        holder.titleTv.setText(result.getCat_name());
        // Tiles map in order, entry 0 to tv1 and iv1 through entry 3 to tv4 and iv4; entries
        // beyond the fourth are not shown.
        holder.name1Tv.setText(result.getList().get(0).getName());
        holder.name2Tv.setText(result.getList().get(1).getName());
        holder.name3Tv.setText(result.getList().get(2).getName());
        holder.name4Tv.setText(result.getList().get(3).getName());
        ImageLoadHelper.with(getContext()).load(result.getList().get(0).getCover_url()).apply().into(holder.image1Iv);
        ImageLoadHelper.with(getContext()).load(result.getList().get(1).getCover_url()).apply().into(holder.image2Iv);
        ImageLoadHelper.with(getContext()).load(result.getList().get(2).getCover_url()).apply().into(holder.image3Iv);
        ImageLoadHelper.with(getContext()).load(result.getList().get(3).getCover_url()).apply().into(holder.image4Iv);
    }

    public HomeAllVideoRVAdapter(int layoutResId) {
        super(layoutResId);
        // The four tile ids become child-click views, so a tap reports which of the row's four
        // videos was chosen.
        addChildClickViewIds(R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4);
    }

    static class ViewHolder extends BaseViewHolder {
        private final TextView titleTv;
        private final ImageView hotIv;
        private final ImageView image1Iv;
        private final ImageView image2Iv;
        private final ImageView image3Iv;
        private final ImageView image4Iv;
        private final TextView name1Tv;
        private final TextView name2Tv;
        private final TextView name3Tv;
        private final TextView name4Tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = findView(R.id.tv_title);
            hotIv = findView(R.id.iv_hot);
            image1Iv = findView(R.id.iv1);
            image2Iv = findView(R.id.iv2);
            image3Iv = findView(R.id.iv3);
            image4Iv = findView(R.id.iv4);
            name1Tv = findView(R.id.tv1);
            name2Tv = findView(R.id.tv2);
            name3Tv = findView(R.id.tv3);
            name4Tv = findView(R.id.tv4);
        }
    }
}
