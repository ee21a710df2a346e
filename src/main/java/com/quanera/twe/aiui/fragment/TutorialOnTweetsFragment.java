/*
 * Shows a paged, pull-to-refresh list of tutorials of one type, whose id comes in as the "key"
 * argument set by newInstance. On the first resume after each view creation, lazyLoad reads that
 * id, requests page 1, and wires the adapter, item clicks and the refresh and load-more listeners.
 * Both listeners go through requestTutorials. Its callback clears the shared tutorialList when
 * page 1 succeeds, appends each page's rows, and closes the matching refresh or load-more spinner.
 * The page field tracks the last page asked for and is rolled back when a later page fails.
 */
package com.quanera.twe.aiui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.BaseApplication;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.TutorialDetailsActivity;
import com.quanera.twe.aiui.adapter.rv.TutorialOnTweetAdapter;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.network.bean.TutorialOnTweetBean;
import com.quanera.twe.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.util.log.LogUtil;

public class TutorialOnTweetsFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    TutorialOnTweetAdapter adapter;
    /**
     * Rows shown by the adapter: a successful page 1 replaces them, and later pages are appended.
     */
    private final List<TutorialOnTweetBean> tutorialList = new ArrayList<>();
    /**
     * Guards lazyLoad so setup runs once per created view; onCreateView sets it back to false.
     */
    private boolean loaded = false;
    /**
     * Number of the last page requested; it starts at 1 and rises by one on each load-more.
     */
    private int page = 1;
    String typeId;

    private void onRefresh(RefreshLayout refreshLayout){
        // Refresh restarts at page 1. A successful reply clears the old rows before adding new
        // ones, so later load-mores continue from page 2.
        page = 1;
        requestTutorials(page);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Pre-increment, so page already holds the number being asked for; after page 2 this
        // requests page 3.
        requestTutorials(++page);
    }

    // Sets up the list and loads the first page on the first resume after the view is created.
    private void lazyLoad() {
        if (loaded) {
            return;
        }
        // Set before any work so that every later resume of this view returns at once.
        loaded = true;
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Without arguments typeId stays null and is still put into the request as type_id.
            typeId = arguments.getString("key");
        }
        requestTutorials(page);
        adapter = new TutorialOnTweetAdapter();
        adapter.setNewInstance(tutorialList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            TutorialOnTweetBean objectBean = adapter.getItem(position);
            Intent intent = new Intent(requireContext(), TutorialDetailsActivity.class);
            intent.putExtra("key", objectBean);
            startActivity(intent);
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void requestTutorials(int pageNo) {
        // Request body holds the type id, the page number, a page size of 20 and is_content_imgs
        // set to 1. It is serialized to JSON and sent under request code "1205".
        Map<String, Object> params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("page", pageNo);
        params.put("SIZE", 20);
        params.put("is_content_imgs", 1);
        HttpClient.request(BaseApplication.getInstance2(), "1205", GsonUtils.beanToJson(params), new NetCallback() {
            @Override
            public void onFailed(String errjson) {
                // A failed first page only stops the refresh spinner. A failed later page also
                // sets page back, so a failure on page 3 leaves page at 2 and the next load-more
                // asks for 3 again.
                if (pageNo == 1) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    page = pageNo - 1;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String json) {
                Log.d("requestInitTutorial", "onSuccess: " + json);
                Type listType = new TypeToken<BaseNetListBean<TutorialOnTweetBean>>() {
                }.getType();
                BaseNetListBean<TutorialOnTweetBean> bean = GsonUtils.buildGson().fromJson(json, listType);
                LogUtil.d(GsonUtils.beanToJson(bean));
                // Page 1 replaces the list: old rows are cleared and the adapter is told before
                // new rows are added. The spinner is closed as successful before the body is
                // checked.
                if (pageNo == 1){
                    tutorialList.clear();
                    adapter.notifyDataSetChanged();
                    mSmartRefreshLayout.finishRefresh(true);
                }else {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
                // Missing data on a later page is treated as the end of the list, and further
                // load-more is turned off. On page 1 the list simply stays empty.
                if (bean == null || bean.getData() == null) {
                    if (pageNo != 1){
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                // Only the newly added range is notified; with 20 rows shown and a page of 20
                // arriving, start is 20 and the count is 20.
                int start = tutorialList.size();
                tutorialList.addAll(bean.getData().getList());
                adapter.notifyItemRangeInserted(start, tutorialList.size() - start);
            }

            @Override
            public void onFailed(String reason, String errjson) {
                if (pageNo == 1) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    page = pageNo - 1;
                    mSmartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    static public TutorialOnTweetsFragment newInstance(String key) {
        // Stores the tutorial type id under "key", where lazyLoad reads it.
        Bundle args = new Bundle();
        args.putString("key", key);
        TutorialOnTweetsFragment fragment = new TutorialOnTweetsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but only the first call after the view is created does any work.
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, then binds the view fields before any code uses them.
        View view = inflater.inflate(R.layout.fragment_tutorial_on_tweets, null);
        ButterKnife.bind(this, view);
        // Resets the lazy-load state so a recreated view loads page 1 again, then registers this
        // fragment with RxBus.
        loaded = false;
        page = 1;
        RxBus.get().register(this);
        return view;
    }

}
