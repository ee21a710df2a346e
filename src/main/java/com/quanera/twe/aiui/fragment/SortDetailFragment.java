/*
 * Shows a two-column grid in which each category heading spans both columns and is followed by its
 * tool items, built from the "right" argument. createPresenter sets up the layout manager, adapter
 * and decoration over the shared rightBeans list, then fills it. A click opens Create2Activity for
 * items that have a cacode, and otherwise starts the activity named by the item's class name.
 * jumpToPosition scrolls so the target item ends at the top. When the target lies below the
 * visible range, ScrollListener finishes the scroll, using the pendingScroll and targetPosition
 * fields.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.mvp.presenter.SortDetailPresenter;
import com.quanera.twe.common.listener.OnSortChangeListener;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.aiui.activity.tools.NovelFilmActivity;
import com.quanera.twe.aiui.adapter.rv.SortAdapter;
import com.quanera.twe.aiui.adapter.rv.OnItemClickListener;
import com.quanera.twe.network.bean.RightBean;
import com.quanera.twe.network.bean.SortBean;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.widget.SortDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.util.log.LogUtil;

public class SortDetailFragment extends BaseFlexibleFragment<SortDetailPresenter, String>
        implements OnSortChangeListener {

    private RecyclerView recyclerView;
    private SortAdapter adapter;
    private GridLayoutManager layoutManager;
    private OnSortChangeListener positionListener;
    private SortDecoration decoration;
    /**
     * Flat list of heading and item beans in display order; the adapter, the decoration and the
     * span lookup all read it by position.
     */
    private List<RightBean> rightBeans = new ArrayList<>();
    /**
     * Set only by scrollToItem when a first scroll leaves the target short of the top; the next
     * scroll callback clears it and corrects the offset.
     */
    private boolean pendingScroll = false;
    private int targetPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort_detail;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
    }

    public void setPositionListener(OnSortChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    public void jumpToPosition(int position) {
        targetPosition = position;   // 存储目标位置
        // Stopping any fling first keeps an ongoing scroll from moving the list after the offsets
        // are measured.
        recyclerView.stopScroll();   // 停止当前滚动
        scrollToItem(position);
    }

    @Override
    protected void initListeners() {
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }

    /**
     * Uses recyclerView, so initViews must already have run. The decoration receives whatever
     * positionListener holds at this moment, so setPositionListener must be called before this for
     * the decoration to report changes.
     */
    @Override
    protected SortDetailPresenter createPresenter() {
        setColumnCount(1);
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headings fill a whole row and items take half of one. Example: a heading at 0
                // with items 1, 2 and 3 gives rows {0}, {1,2}, {3}.
                RightBean rightBean = rightBeans.get(position);
                return rightBean.isTitle() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SortAdapter(context, rightBeans, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, int itemPosition) {
                RightBean infoBean = rightBeans.get(itemPosition);
                LogUtil.d("TAG", "onItemClick: 点击页面 :" + rightBeans.get(itemPosition).activityClass);
                // A cacode takes precedence: such items open the generic creation page and never
                // use activityClass.
                if (!TextUtils.isEmpty(infoBean.cacode)) {
                    openSortPage(infoBean.cacode,false);
                    return;
                }
                try {
                    Class<?> activityClass = Class.forName(rightBeans.get(itemPosition).activityClass);
                    Intent intent = new Intent(requireContext(), activityClass);
                    // Only NovelFilmActivity gets the extra "key" set to 1.
                    if (activityClass == NovelFilmActivity.class) {
                        intent.putExtra("key", 1);
                    }
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show(requireContext(), "未找到页面-" + rightBeans.get(itemPosition).getName());
                }

            }
        });
        recyclerView.setAdapter(adapter);
        decoration = new SortDecoration(context, rightBeans);
        recyclerView.addItemDecoration(decoration);
        decoration.setOnSortChangeListener(positionListener);
        buildRightList();
        return new SortDetailPresenter();
    }

    private void openSortPage(String cacode,boolean isShowPlate) {
        Intent intent = new Intent();
        // Title, prompt id, creators and examples come from ExampleDataManager by cacode;
        // "examples" is added only when the lookup has them.
        SortInfo info = ExampleDataManager.getInstance().getSortInfo(cacode);
        intent.setClass(getActivity(), Create2Activity.class);
        intent.putExtra("title", info.title);
        intent.putExtra("promptId", info.promptId);
        intent.putExtra("isShowPlate", isShowPlate);
        intent.putExtra("creaters", (Serializable) info.creaters);
        if (info.example != null)
            intent.putExtra("examples", (Serializable) info.example);
        // Records an entry event for the tools page, labelled with the item title, before the page
        // starts.
        UmengUtil.enterEvent("工具页", info.title);
        startActivity(intent);
    }

    /**
     * Completes a jump to an item below the visible range. After scrollToPosition the target shows
     * near the bottom; its child index is targetPosition minus the first visible position, and
     * scrolling by that child's top moves it to the top. Example: target 20, first visible 15, so
     * child 5; with top 600, scrollBy(0, 600).
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // Whichever callback sees pendingScroll first clears it, so the correction is applied
            // at most once per jump.
            if (pendingScroll) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                // Skips the correction when the target is still not among the attached children,
                // for example when the first visible position is already past it.
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Same correction as in onScrolled, done smoothly once scrolling stops, for the case
            // where onScrolled did not consume the flag.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    }

    /**
     * Picks one of three ways to put position at the top. At or above the first visible item,
     * scrollToPosition already brings it to the top. Inside the visible range, scrolling by the
     * child's top is exact. Example: first visible 4, target 7, so child 3; with top 300,
     * scrollBy(0, 300). Below the visible range, scrollToPosition only brings it into view at the
     * bottom, so pendingScroll hands the rest to ScrollListener.
     */
    private void scrollToItem(int position) {
        // 获取当前第一个和最后一个可见项位置
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstVisible));
        Log.d("last--->", String.valueOf(lastVisible));
        if (position <= firstVisible) {
            // 目标项在当前第一个可见项之前，直接滚动到该项
            recyclerView.scrollToPosition(position);
        } else if (position <= lastVisible) {
            Log.d("pos---->", String.valueOf(position) + "VS" + firstVisible);
            // 目标项在当前可见范围内，可以使用scrollBy滚动
            View targetView = recyclerView.getChildAt(position - firstVisible);
            int top = targetView.getTop();
            Log.d("top---->", String.valueOf(top));
            recyclerView.scrollBy(0, top);
        } else {
            // 目标项不在当前可见范围内，滚动到该项并标记待处理
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    private void buildRightList() {
        // Requires an ArrayList of CategoryOneArrayBean under "right". Each category adds a
        // heading and then one bean per second-level entry, all with the category index as tag and
        // the category name as titleName. Example: categories of 2 and 3 items give 7 beans, with
        // headings at 0 and 3.
        ArrayList<SortBean.CategoryOneArrayBean> list = (ArrayList<SortBean.CategoryOneArrayBean>) getArguments().getSerializable("right");
        for (int i = 0; i < list.size(); i++) {
            RightBean bean = new RightBean(((SortBean.CategoryOneArrayBean) list.get(i)).getName());
            bean.setTitle(true);
            bean.setTitleName(((SortBean.CategoryOneArrayBean) list.get(i)).getName());
            bean.setTag(String.valueOf(i));
            rightBeans.add(bean);
            List<SortBean.CategoryOneArrayBean.CategoryTwoArrayBean> rightStrs = ((SortBean.CategoryOneArrayBean) list.get(i)).getCategoryTwoArray();
            for (int j = 0; j < rightStrs.size(); j++) {
                RightBean rightBean = new RightBean(rightStrs.get(j).getName());
                rightBean.setTag(String.valueOf(i));
                rightBean.setTitleName(((SortBean.CategoryOneArrayBean) list.get(i)).getName());
                rightBean.des = rightStrs.get(j).des;
                rightBean.activityClass = rightStrs.get(j).activityClass;
                rightBean.setImgsrc(rightStrs.get(j).imgsrc);
                rightBean.cacode = rightStrs.get(j).cacode;
                rightBeans.add(rightBean);
            }
        }
        // The adapter and the decoration were built over an empty list, so both must be refreshed
        // once it is filled.
        adapter.notifyDataSetChanged();
        decoration.setData(rightBeans);
    }

    @Override
    public void onPositionChanged(int position, boolean fromSelected) {
        // Relays position changes to the listener given through setPositionListener.
        positionListener.onPositionChanged(position, fromSelected);
    }

    @Override
    public void onSortSelected(int position, String categoryName) {
    }
}
