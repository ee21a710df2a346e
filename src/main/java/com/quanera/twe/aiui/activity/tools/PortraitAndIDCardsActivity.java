/*
 * Shows a two-tab ViewPager. Each tab holds a PortraitAndIDCardsFragment built with a different
 * type constant: TYPE_FIRST for the first tab and TYPE_SECOND for the second. Tab titles come from
 * tabTitles by position, so the fragment list and the titles must keep the same order.
 */
package com.quanera.twe.aiui.activity.tools;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.fragment.PortraitAndIDCardsFragment;

import java.util.ArrayList;

/**
 * AI portraits and ID photos: two tabs of example cases by category; a case opens
 * AiPortraitCreateActivity.
 */
public class PortraitAndIDCardsActivity extends BaseActivity {

    /**
     * Index 0 titles the TYPE_FIRST fragment and index 1 the TYPE_SECOND one.
     */
    private final String[] tabTitles = {"AI写真", "证件照"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portrait_and_id_cards;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("AI写真");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PortraitAndIDCardsFragment.newInstance(AIDrawResultActivity.TYPE_FIRST));
        fragments.add(PortraitAndIDCardsFragment.newInstance(AIDrawResultActivity.TYPE_SECOND));
        ViewPager viewPager = findViewById(R.id.view_pager);
        AiuiFragmentPagerAdapter adapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, both fragments stay alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, tabTitles);
    }
}
