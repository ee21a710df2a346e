/*
 * Hosts two tabs, the free AI chat and the private-assistant tool list, in a ViewPager driven by a
 * SlidingTabLayout.
 */
package com.quanera.twe.aiui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.fragment.AiConversationFragment;
import com.quanera.twe.aiui.fragment.PrivateAssistantFragment;

import java.util.ArrayList;

/**
 * AI assistant: the free AI chat and the private-assistant tool list as two tabs.
 */
public class AiAssistantActivity extends BaseActivity {

    /**
     * Titles in page order: index 0 labels the chat fragment and index 1 the tool list, so a new
     * page needs a title at the same index.
     */
    private final String[] tabTitles = {"AI对话", "私人助理"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_assistant;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("AI助理");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new AiConversationFragment());
        fragments.add(new PrivateAssistantFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        AiuiFragmentPagerAdapter adapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (2), so neither page is destroyed when the user swipes
        // away and each keeps its state.
        viewPager.setOffscreenPageLimit(fragments.size());
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, tabTitles);
    }
}
