/*
 * Shows marketing tweets as a two-column grid and opens a detail screen for the tapped item.
 * initView sets the title, registers the activity with RxBus and calls refresh. refresh asks
 * DataManager for the strategy list. On success it builds a new adapter, sets the click handler
 * and attaches the grid; on error it shows the message as a toast.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.viewbinding.ActivityMarketTweetBinding;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.aiui.adapter.rv.MarketTweetRVAdapter;
import com.quanera.twe.network.bean.MakeMoneyStrategyBean;
import com.quanera.twe.data.DataManager;
import com.hwangjr.rxbus.RxBus;
import common.util.log.LogUtil;

import java.util.List;

public class MarketTweetActivity extends BaseVBActivity<ActivityMarketTweetBinding> {

    /**
     * Written into the title bar in initView.
     */
    public static final String TITLE = "营销推文";

    private MarketTweetRVAdapter adapter;

    private void loadTweets() {
        DataManager.getInstance().loadMakeMoneyStrategies(new DataCallback<List<MakeMoneyStrategyBean>>() {
            @Override
            public void onSuccess(List<MakeMoneyStrategyBean> data) {
                // A new adapter is built on each load, so every refresh replaces the whole grid
                // and its click handler.
                adapter = new MarketTweetRVAdapter();
                adapter.setList(data);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                        LogUtil.log(adapter.getItem(position).getName());
                        // Passes the tapped item's name and id to the detail screen, taken from
                        // the adapter by position.
                        MarketTweetDetailActivity.start(MarketTweetActivity.this,
                                adapter.getItem(position).getName(),
                                adapter.getItem(position).getId());
                    }
                });
                getBinding().recyclerView.setAdapter(adapter);
                // With 2 columns, 5 items take 3 rows, and the last row holds one item.
                getBinding().recyclerView.setLayoutManager(new GridLayoutManager(MarketTweetActivity.this, 2));
            }

            @Override
            public void onError(String errorMessage) {
                showToast(errorMessage);
            }
        });

    }

    /**
     * Public way to reload the grid; initView uses it for the first load.
     */
    public void refresh() {
        loadTweets();
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleLayout.getRoot());
        getBinding().titleLayout.titleText.setText(TITLE);
        // Registers this activity with the RxBus event bus before the first load starts.
        RxBus.get().register(this);
        refresh();
    }
}
