/*
 * Lists strategy entries with a name, a description and an icon loaded by Glide. The no-argument
 * constructor registers the err_tv and go_make_money_tv buttons as child-click views, so taps on
 * them reach the adapter's child-click listener along with the row position. The constructor
 * taking a layout id registers none.
 */
package com.quanera.twe.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quanera.twe.R;
import com.quanera.twe.network.bean.MakeMoneyStrategyBean;

/**
 * @Description 赚钱攻略列表适配器
 */
public class MakeMoneyStrategyRVAdapter extends BaseQuickAdapter<MakeMoneyStrategyBean, MakeMoneyStrategyRVAdapter.ViewHolder> {

    public MakeMoneyStrategyRVAdapter() {
        super(R.layout.item_make_money_strategy);
        addChildClickViewIds(R.id.err_tv,R.id.go_make_money_tv);
    }

    @Override
    protected void convert(@NonNull MakeMoneyStrategyRVAdapter.ViewHolder holder, MakeMoneyStrategyBean bean) {
        holder.nameTv.setText(bean.getName());
        holder.descTv.setText(bean.getDesc());
        // Glide loads the icon asynchronously into the view, with the request tied to the
        // lifecycle of the adapter's context.
        Glide.with(getContext()).load(bean.getIcon()).into(holder.iconIv);

    }

    public MakeMoneyStrategyRVAdapter(int layoutResId) {
        super(layoutResId);

    }


    static class ViewHolder extends BaseViewHolder {
        private final TextView nameTv;
        private final TextView statusTv;
        private final TextView descTv;
        private final TextView errTv;
        private final ImageView iconIv;
        private final ImageView moreIv;

        /**
         * Every view is looked up once when the holder is created, so binding does not repeat the
         * findView calls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = findView(R.id.tv_name);
            statusTv = findView(R.id.tv_status);
            descTv = findView(R.id.tv_desc);
            errTv = findView(R.id.err_tv);
            iconIv = findView(R.id.iv);
            moreIv = findView(R.id.iv_more);
        }
    }
}
