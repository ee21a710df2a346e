/*
 * Shows a horizontal strip of first-level category tabs loaded from a bundled JSON asset, with a
 * SortDetailFragment below that is given the whole category list. Tapping a tab turns its index
 * into a flat position and asks the detail fragment to jump there. Positions that the detail
 * fragment reports through onSortChanged go through the same selectSort, which highlights the
 * matching tab. In both directions scrollToSort then slides the tab strip toward the chosen tab,
 * and four header buttons open fixed tool activities.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.tools.ChatTweetVBActivity;
import com.quanera.twe.aiui.activity.tools.GraphicPictureActivity;
import com.quanera.twe.aiui.activity.tools.NovelFilmActivity;
import com.quanera.twe.aiui.activity.tools.ScrollingTweetsActivity;
import com.quanera.twe.aiui.adapter.rv.OnSortItemClickListener;
import com.quanera.twe.aiui.adapter.rv.SortListRVAdapter;
import com.quanera.twe.common.listener.OnSortChangeListener;
import com.quanera.twe.network.bean.SortBean;
import com.quanera.twe.widget.SortDecoration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ToolsRvFragment extends BaseFragment implements OnSortChangeListener {


    private String logTag = "GangedRvActivity";
    private SortListRVAdapter sortAdapter;
    private RecyclerView sortRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a tab is tapped and cleared by the next non-click sort change.
     */
    private boolean userSelecting = false;
    /**
     * Index of the last tapped tab; on click events it equals the position passed to selectSort
     * and feeds the decoration tag.
     */
    private int selectedIndex;
    private SortDetailFragment categoryFragment;
    private SortBean sortBean;


    /**
     * Needs sortRecyclerView from initRecyclerView already set, and creates categoryFragment last,
     * after the adapter is attached.
     */
    private void initSortTabs() {
        ImmersionBar.with(this).fitsSystemWindows(false).init();
        sortBean = loadSortBean(requireContext(), "sort_tools_simple.json");

        List<SortBean.CategoryOneArrayBean> oneBeanList = sortBean.getCategoryOneArray();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < oneBeanList.size(); i++) {
            titleList.add(oneBeanList.get(i).getName());
        }
        sortAdapter = new SortListRVAdapter(requireContext(), titleList, new OnSortItemClickListener() {
            @Override
            public void onItemClick(int tag, int position) {
                // categoryFragment is created by showCategoryFragment at the end of initSortTabs;
                // the check keeps earlier taps away from selectSort, which dereferences it.
                if (categoryFragment != null) {
                    userSelecting = true;
                    selectedIndex = position;
                    selectSort(position, true);
                }
            }
        });
        sortRecyclerView.setAdapter(sortAdapter);
        showCategoryFragment();
    }

    private void initRecyclerView(View view) {
        sortRecyclerView = view.findViewById(R.id.rv_sort);
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        sortRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reads the whole asset line by line and joins the lines without separators, which suits JSON
     * because line breaks there are only whitespace, then parses the result with Gson. On an
     * IOException the trace is printed and the empty string reaches Gson, which returns null for
     * empty input.
     */
    public static SortBean loadSortBean(Context context, String str) {
        String mine = "";

        try (BufferedReader buf = new BufferedReader(new InputStreamReader(context.getAssets().open(str)))) {
            String jsonData = "";
            StringBuilder builder = new StringBuilder();

            while ((jsonData = buf.readLine()) != null) {

                builder.append(jsonData);
            }
            mine = builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        SortBean sortBean = new Gson().fromJson(mine, SortBean.class);
        return sortBean;
    }

    /**
     * 选中分类，或者滚动列表时调用
     *
     * @param position     分类位置
     * @param isClickEvent 是否是用户点选
     */
    private void selectSort(int position, boolean isClickEvent) {
        Log.d(logTag + "-------->p", String.valueOf(position));
        if (isClickEvent) {
            sortAdapter.setSelectedIndex(position);
            int selectedPosition = position;
            int start = 0;
            // The flat target is the count of second-level items under all earlier tabs plus the
            // tab index: with tabs holding 3, 5 and 2 items, tapping tab 2 gives 3 + 5 = 8, then 8
            // + 2 = 10.
            for (int i = 0; i < position; i++) {
                start += sortBean.getCategoryOneArray().get(i).getCategoryTwoArray().size();
            }

            selectedPosition = start + selectedPosition;
            categoryFragment.jumpToPosition(selectedPosition);
            SortDecoration.setSelectedTag(String.valueOf(selectedIndex));
        } else {
            // Non-click path: only the tab highlight and decoration tag follow the position, and
            // the detail list is not moved.
            if (userSelecting) {
                userSelecting = false;
            }
            sortAdapter.setSelectedIndex(position);
            SortDecoration.setSelectedTag(String.valueOf(position));
        }

        scrollToSort(position);
    }

    private void scrollToSort(int position) {
        // 获取选中项的view
        View childView = sortRecyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());

        if (childView != null) {
            // 计算滑动距离
            int itemWidth = childView.getLeft() - (sortRecyclerView.getWidth() / 2);
            // 目标位置移动到RecyclerView中间
            sortRecyclerView.smoothScrollBy(itemWidth, 0);
        }
    }

    public void showCategoryFragment(



    ) {
        // Replaces whatever sits in lin_fragment with a new SortDetailFragment; commit is
        // asynchronous, so the fragment's views exist only after the transaction runs.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        categoryFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right",  sortBean.getCategoryOneArray());
        categoryFragment.setArguments(bundle);
        // Registering this as the position listener is what routes the detail fragment's changes
        // back into onSortChanged.
        categoryFragment.setPositionListener(this);
        ft.replace(R.id.lin_fragment,categoryFragment);
        ft.commit();
    }


    @Override
    public void onSortChanged(int position, boolean isClickEvent) {
        selectSort(position, isClickEvent);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_ganged_rv, null);
        ButterKnife.bind(this, inflate);
        RxBus.get().register(this);
        // initRecyclerView must run before initSortTabs, which sets the adapter on
        // sortRecyclerView, and scrollToSort later reads layoutManager.
        initRecyclerView(inflate);
        initSortTabs();
        return inflate;
    }

    /**
     * The four header buttons open the same four screens as the tweet grid in ToolsFragment2, and
     * tv_bqb passes key=1 to NovelFilmActivity just as that grid's id 1 does.
     */
    @OnClick({R.id.tv_tw, R.id.tv_lt, R.id.tv_gd, R.id.tv_bqb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tw:
                startActivity(new Intent(requireContext(), GraphicPictureActivity.class));
                break;
            case R.id.tv_lt:
                startActivity(new Intent(requireContext(), ChatTweetVBActivity.class));
                break;
            case R.id.tv_gd:
                startActivity(new Intent(requireContext(), ScrollingTweetsActivity.class));
                break;
            case R.id.tv_bqb:
                Intent intent2 = new Intent(getActivity(), NovelFilmActivity.class);
                intent2.putExtra("key",1);
                startActivity(intent2);
                break;
        }
    }
}
