package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dylanc.viewbinding.base.ViewBindingUtil;

/**
 * Base for ViewBinding fragments: the binding named as type argument is inflated in onCreateView
 * (as BaseVBActivity does for activities) and dropped with the view.
 * <p>
 * Once the view exists the view hooks run (subclasses override one of initView, initViews, onInit,
 * onInitialize), then {@link #lazyLoad()} runs initData once the page is visible to the user.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends BaseFragment {

    protected VB binding;
    /**
     * Set by pages that learn they are shown (setUserVisibleHint, onResume) before calling lazyLoad.
     */
    protected boolean isVisibleToUser;
    /**
     * True once initData ran for the current view; cleared with the view.
     */
    private boolean dataInitialized;

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public VB getBinding() {
        return binding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ViewBindingUtil.inflateWithGeneric(this, inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        onInit();
        onInitialize();
        lazyLoad();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void onInit() {
    }

    protected void onInitialize() {
    }

    /**
     * The page's data load; runs once per view, from {@link #lazyLoad()}.
     */
    protected void initData() {
    }

    /**
     * Runs initData once the view exists and the page is visible (a pager that only resumes the
     * current page leaves the visible hint on).
     */
    protected void lazyLoad() {
        if (binding == null || dataInitialized || !(isVisibleToUser || getUserVisibleHint())) {
            return;
        }
        dataInitialized = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public boolean isPageDestroyed() {
        return isViewDestroyed();
    }

    public boolean isPageFinished() {
        return isViewDestroyed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        dataInitialized = false;
    }
}
