/*
 * Shows a two-column, paged list of draw items for one type id, which comes from the "key"
 * argument. The list is set up lazily: onResume marks the fragment resumed, and BaseFragment's
 * lazyLoadIfNeeded calls onLazyLoad, and so setupList, once the fragment is visible. setupList
 * wires the adapter and refresh layout, then autoRefresh starts the first load. Refresh requests
 * page 1 and replaces the list, load-more requests the next page and appends it. Tapping an item
 * opens AIDrawInfoActivity with that item.
 */
package com.quanera.twe.aiui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.viewbinding.AiDrawListBinding;
import com.quanera.twe.aiui.activity.AIDrawInfoActivity;
import com.quanera.twe.aiui.adapter.rv.AiDrawAdapter;
import com.quanera.twe.aiui.adapter.rv.ItemClickListeners;
import com.quanera.twe.network.bean.AiDrawInfo2;
import com.quanera.twe.network.bean.BaseNetListBean;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.Utils;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

import common.util.log.LogUtil;

public class AiDrawListFragment extends BaseBindingFragment<AiDrawListBinding> {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Filled from the "key" argument in setupList and sent as "type_id"; it stays null when the
     * fragment has no arguments.
     */
    private String typeId;
    private AiDrawAdapter adapter;

    /**
     * Last page requested. Load-more raises it before the request and onSuccess lowers it again
     * when the page comes back empty, so the next attempt asks for the same page: at page 2,
     * load-more requests 3, gets nothing, and the counter returns to 2.
     */
    private int currentPage = 1;


    /**
     * The argument key must match the one setupList reads.
     */
    public static AiDrawListFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        AiDrawListFragment fragment = new AiDrawListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The counter is raised before the request; onSuccess undoes this when no items
            // arrive.
            currentPage++;
            loadData(currentPage);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            currentPage = 1;
            loadData(currentPage);
        }
    };

    /**
     * i is the page number, sent with a fixed page size of 10. Page 1 replaces the adapter's data
     * and ends the refresh; any other page appends and ends the load-more.
     */
    private void loadData(int i) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("page", i + "");
        params.put("pageSize", "10");
        HttpClient.post(requireContext(), "1195", GsonUtils.beanToJson(params), new NetCallback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String result) {
                Gson gson = GsonUtils.buildGson();
                // A TypeToken keeps the generic element type, which a plain class literal would
                // lose, so the list items parse as AiDrawInfo2.
                java.lang.reflect.Type type = new TypeToken<BaseNetListBean<AiDrawInfo2>>() {
                }.getType();
                BaseNetListBean<AiDrawInfo2> listBean = gson.fromJson(result, type);
                if (listBean != null && listBean.getData() != null) {
                    if (i == 1) {
                        adapter.setData(listBean.getData().getList());
                        smartRefreshLayout.finishRefresh();
                    } else {
                        // An empty later page means the end of the list: the counter is stepped
                        // back and the layout stops offering load-more.
                        if (!listBean.getData().getList().isEmpty()) {
                            adapter.addData(listBean.getData().getList());
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            currentPage--;
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A null body or null data is treated like an empty page, but on page 1 it
                    // only ends the refresh and leaves the current list in place.
                    if (i != 1) {
                        currentPage--;
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * Called once from onLazyLoad. The listener is set before autoRefresh, because autoRefresh
     * goes through onRefresh to loadData(1).
     */
    protected void setupList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("key");
        }

        LogUtil.log("setupList:: " + typeId + ";getUserVisibleHint() = " + getUserVisibleHint());

        recyclerView = binding.recyclerView;
        smartRefreshLayout = binding.smartRefreshLayout;
        smartRefreshLayout.setEnableLoadMore(true);

        adapter = new AiDrawAdapter(requireContext());
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener
                () {
            @Override
            public void onItemClick(RecyclerView parent,
                                    View view, int position) {
                // position indexes the adapter's own data, so the item passed on is the one shown
                // in that cell.
                AiDrawInfo2 aiDrawInfo2 = adapter.getData().get(position);
                Intent intent = new Intent(requireActivity(), AIDrawInfoActivity.class);
                intent.putExtra("key", aiDrawInfo2);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 14dp on its right and 11dp below, and none on the left or top.
                outRect.set(0, 0, Utils.dip2px(requireContext(), 14), Utils.dip2px(requireContext(), 11));
            }
        });

        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed must be set before lazyLoadIfNeeded, since that check also needs the visible
        // hint and runs onLazyLoad only once.
        resumed = true;
        lazyLoadIfNeeded();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setupList();
    }
}
