/*
 * Holds four tabbed pages of PrivateAssistantSortFragment, one per index in tabTitles, above a
 * search field. Each text change calls filterTools. While the text is non-empty it shows a
 * filtered tool list in place of the tab content, and when the text is empty it restores the tabs.
 * The tool list is read from "sort_assistant.data" through FileUtil on the first non-empty query,
 * and a tapped tool opens ChatActivity.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AggregateSearchActivity;
import com.quanera.twe.aiui.activity.ChatActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.rv.ToolSortAdapter;
import com.quanera.twe.aiui.adapter.rv.ItemClickListeners;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.ToolsBean;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrivateAssistantFragment extends BaseFragment{
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_slide_tab)
    SlidingTabLayout mSlideTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_sort_rv)
    RecyclerView mSearchSortRv;
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;

    /**
     * Built in setupViews from the fragments list, one page for each title.
     */
    AiuiFragmentPagerAdapter pagerAdapter = null;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The length of this array sets the page count; each index is passed to
     * PrivateAssistantSortFragment.newInstance.
     */
    String[] tabTitles = new String[] {"全部", "工作助理", "娱乐助理", "学习助理"};

    /**
     * Registered as the click listener of the search field at the end of setupViews.
     */
    private void openSearch(View view) {
        Intent intent = new Intent(requireActivity(), AggregateSearchActivity.class);
        startActivity(intent);
    }
    /**
     * Stays null until the first non-empty query, then is reused for later queries.
     */
    private List<ToolsBean> tools = null;
    private ToolSortAdapter toolSortAdapter;

    /**
     * Runs on each text change. Non-empty text filters the tools and swaps mContentLl for
     * mSearchSortRv, and empty text swaps them back.
     */
    private void filterTools() {
        String content = mSearchEt.getText().toString();
        if (!StringUtil.isEmpty(content)) {
            // A load that yields an empty list is attempted again on the next keystroke, because
            // isEmpty also counts.
            if (tools == null || tools.isEmpty()) {

                tools = GsonUtils.jsonToList(FileUtil.readJson(requireActivity(), "sort_assistant.data"), ToolsBean.class);
                // On the "jlad" channel the first tool with the matching title is removed. The
                // loop must break after remove, because size was cached and the following indices
                // have shifted.
                if ("jlad".equals(Utils.getAppChannel())) {
                    int size = tools.size();
                    for (int index = 0; index < size; index++) {
                        if (tools.get(index).title.equals("医疗顾问")) {
                            tools.remove(index);
                            break;
                        }
                    }
                }

                toolSortAdapter = new ToolSortAdapter(requireActivity());
                toolSortAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        // The item is cast to ToolsBean and sent to ChatActivity with its title
                        // under "TITLE" and the whole object under "TEXT".
                        TextBean toolsBean = (ToolsBean) toolSortAdapter.getItem(position);
                        Intent intent1 = new Intent(requireActivity(), ChatActivity.class);
                        intent1.putExtra("TITLE", toolsBean.title);
                        intent1.putExtra("TEXT", toolsBean);
                        startActivity(intent1);
                    }
                });
                toolSortAdapter.setOnItemLongClickListener(new ItemClickListeners.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                toolSortAdapter.setData(tools);
                mSearchSortRv.setAdapter(toolSortAdapter);
            }

            // The adapter is kept across queries, so each keystroke filters the same full list
            // again with the current text.
            toolSortAdapter.filter(content);
            mSearchSortRv.setVisibility(View.VISIBLE);
            mContentLl.setVisibility(View.GONE);
        } else {
            mSearchSortRv.setVisibility(View.GONE);
            mContentLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreateView, after the views are bound.
     */
    private void setupViews() {
        Utils.setStatusBar(getActivity(), mRootLl);

        // 初始化选项卡标题及其内容
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(PrivateAssistantSortFragment.newInstance(i));
        }

        // 设置viewpager的fragment
        pagerAdapter = new AiuiFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Four is at least the three neighbours of any page, so all four pages stay alive once
        // created.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.setCurrentItem(0);

        // 设置选项卡标题
        mSlideTab.setViewPager(mViewPager, tabTitles);
        mSearchEt.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // If any inserted character is not a letter, a digit, '_' or '-', the
                        // whole insertion is replaced with an empty string. For example, pasting
                        // "a_1" is kept, while "a 1" is dropped entirely. Returning null accepts
                        // the text unchanged.
                        for (int index = start; index < end; index++) {
                            if (!Character.isLetterOrDigit(source.charAt(index)) && !Character.toString(source.charAt(index)).equals("_") && !Character.toString(source.charAt(index)).equals("-")) {
                                return "";
                            }
                        }

                        return null;
                    }
                }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getText already holds the new text here, so filterTools sees the value after the
                // edit.
                filterTools();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 搜索事件
        mSearchEt.setOnClickListener(view -> openSearch(view));

    }


    /**
     * Views are bound before setupViews, which uses every bound field.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_assistant, null, false);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        setupViews();

        return view;
    }
}
