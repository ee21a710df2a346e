/*
 * Base fragment that wraps a subclass layout in a FlexibleLayout and pairs it with a presenter.
 * onCreateView builds the FlexibleLayout, whose createContentView inflates getLayoutId, picks up
 * the optional title, right and top views and calls initViews and initListeners. It then runs
 * initData and setup and creates the presenter. The presenter is attached on each onResume and
 * detached in onDestroy, and setLayoutState switches the layout between content, empty and
 * network-error views. A retry creates the presenter if there is none yet, or else reloads the
 * data.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quanera.twe.core.base.BasePresenter;
import com.quanera.twe.core.base.PresenterView;
import com.quanera.twe.R;
import com.quanera.twe.widget.FlexibleLayout;

public abstract class BaseFlexibleFragment<T extends BasePresenter, V> extends Fragment
        implements View.OnClickListener, PresenterView<V> {

    /**
     * Root view returned by onCreateView; its content comes from inflateContent.
     */
    protected FlexibleLayout flexibleLayout;
    private LinearLayout topLayout;
    protected TextView titleView;
    protected TextView rightView;
    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected int columnCount = 1;
    /**
     * Host activity, set in onCreateView and cleared in onDestroyView, so it is usable only while
     * the view exists.
     */
    protected Context context;
    public T presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup content = this.createFlexibleLayout(inflater, container);
        this.initData();
        this.flexibleLayout.setup();
        // The presenter is built once the content views exist (createPresenter sets up the list).
        this.presenter = this.createPresenter();
        this.viewCreated = true;
        return content;
    }

    private ViewGroup createFlexibleLayout(final LayoutInflater inflater, final ViewGroup container) {
        this.flexibleLayout = new FlexibleLayout(context) {

            @Override
            public ViewGroup createContentView() {
                return BaseFlexibleFragment.this.inflateContent(inflater, container);
            }

            // Called on a retry from the layout's error state: without a presenter it creates one,
            // otherwise it goes through reload, which by default runs initData again.
            @Override
            public void onRetry() {
                if (BaseFlexibleFragment.this.presenter == null) {
                    BaseFlexibleFragment.this.presenter = BaseFlexibleFragment.this.createPresenter();
                } else {
                    BaseFlexibleFragment.this.reload();
                }

            }
        };
        return this.flexibleLayout;
    }

    private ViewGroup inflateContent(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the FlexibleLayout, not the container, becomes the parent
        // of this view.
        ViewGroup root = (ViewGroup) inflater.inflate(this.getLayoutId(), container, false);
        // The title, right and top views are optional ids and stay null when the layout lacks
        // them, so every use checks for null first.
        this.titleView = root.findViewById(R.id.tv_title);
        this.rightView = root.findViewById(R.id.tv_right);
        if (this.rightView != null) {
            this.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseFlexibleFragment.this.onRightClick();
                }
            });
        }

        this.topLayout = root.findViewById(R.id.top_layout);
        this.initViews(root);
        this.initListeners();
        return root;
    }

    protected void onRightClick() {
    }

    /**
     * A retry with a presenter loads the data again.
     */
    protected void reload() {
        initData();
    }

    protected abstract void initViews(View view);

    protected void initListeners() {
    }

    /**
     * Number of columns the page's list is laid out in.
     */
    protected void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    protected abstract int getLayoutId();

    protected void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }

    }

    protected void setTopLayoutColor(int colorId) {

        if (topLayout != null) {
            topLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));
        }
    }

    /**
     * 0 shows the empty view, 1 the content and 2 the network error; any other value leaves the
     * current state unchanged.
     */
    public void setLayoutState(int state) {
        switch (state) {
            case 0:
                this.flexibleLayout.showState(FlexibleLayout.State.Empty);
                break;
            case 1:
                this.flexibleLayout.showState(FlexibleLayout.State.Normal);
                break;
            case 2:
                this.flexibleLayout.showState(FlexibleLayout.State.NetWorkError);
        }

    }

    protected abstract T createPresenter();

    protected abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.context != null) {
            this.context = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment itself is the view the presenter talks to, attached again on every resume.
        this.presenter.attachView(this);
    }
}
