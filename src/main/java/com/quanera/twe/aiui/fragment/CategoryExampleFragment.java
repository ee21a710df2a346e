/*
 * Shows one category's example items in a two-column grid and opens the video player when an item
 * is tapped. initData calls loadExamples, which reads the category id from the fragment arguments,
 * requests examples through DataManager and keeps only the result whose cat_id matches that id.
 * The adapter and layout manager are built inside the success callback, and the click handler
 * reads the matched category. Taps can therefore only happen after a match.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanera.twe.viewbinding.FragmentCategoryExampleBinding;
import com.quanera.twe.aiui.activity.tools.VideoPlayActivity;
import com.quanera.twe.aiui.adapter.rv.HomeExampleAdapter;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.network.bean.HomeExampleResult;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.utils.GsonUtils;

import java.util.List;

import common.util.log.LogUtil;

/**
 * @desc 首页分类
 */
public class CategoryExampleFragment extends BaseBindingFragment<FragmentCategoryExampleBinding> {

    private HomeExampleAdapter exampleAdapter;
    private HomeExampleResult category;
    private String categoryId;

    @Override
    protected void initView() {

    }

    /**
     * Stores the id under the key that loadExamples reads back. A fragment created without this
     * factory has a null categoryId when the request is made.
     */
    public static CategoryExampleFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("key", category);
        CategoryExampleFragment fragment = new CategoryExampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadExamples() {

        if (getArguments() != null) {
            categoryId = getArguments().getString("key");
            LogUtil.d(GsonUtils.beanToJson(categoryId));
        }

        DataManager.getInstance().loadHomeExamplesByType(categoryId, new com.quanera.twe.http.callback.DataCallback<List<HomeExampleResult>>() {

            @Override
            public void onSuccess(List<HomeExampleResult> exampleResults) {

                // Takes the first result whose cat_id equals categoryId and stops there. If none
                // matches, the list never gets an adapter and stays empty.
                for (HomeExampleResult result : exampleResults) {
                    if (result.getCat_id().equals(categoryId)) {
                        category = result;
                        exampleAdapter = new HomeExampleAdapter();
                        exampleAdapter.setList(category.getList());
                        exampleAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                            onExampleClick(baseQuickAdapter, view, i);
                        });
                        getBinding().recyclerView.setAdapter(exampleAdapter);
                        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        break;
                    }
                }
            }

            private void onExampleClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The item's cat_id is overwritten with the matched category's id before the item
                // is logged and passed to VideoPlayActivity.
                HomeExampleBean dataBean = exampleAdapter.getItem(i);
                dataBean.setCat_id(category.getCat_id());
                LogUtil.d(GsonUtils.beanToJson(dataBean));
                VideoPlayActivity.start(getContext(), dataBean);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Mark the page as visible and trigger the lazy load
        isVisibleToUser = true;
        lazyLoad();
    }

    @Override
    public void initData() {
        super.initData();
        loadExamples();
    }
}
