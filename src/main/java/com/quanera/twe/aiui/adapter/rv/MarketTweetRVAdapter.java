/*
 * Binds each MakeMoneyStrategyBean to an item_market_tweet cell by setting its name text and
 * having Glide load its icon; the adapter keeps no selection or click state of its own.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.MakeMoneyStrategyBean;

/**
 * Grid of marketing tweet types: icon and name.
 */
public class MarketTweetRVAdapter extends BaseQuickAdapter<MakeMoneyStrategyBean, BaseViewHolder> {

    public MarketTweetRVAdapter() {
        super(R.layout.item_market_tweet);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MakeMoneyStrategyBean item) {
        holder.setText(R.id.name_tv, item.getName());
        ImageView icon = holder.getView(R.id.icon_iv);
        // Glide ties the request to the view, so a recycled cell's earlier icon load is replaced
        // by this one.
        Glide.with(icon).load(item.getIcon()).into(icon);
    }
}
