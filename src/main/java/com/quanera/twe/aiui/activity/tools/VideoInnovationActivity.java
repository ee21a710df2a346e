/*
 * Shows a two-tab pager that pairs a short-video-link extraction fragment and a local audio/video
 * extraction fragment with a MagicIndicator title strip. The view fields are filled by
 * ButterKnife, and initView builds the pager adapter, the navigator and the indicator, then binds
 * the indicator to the pager.
 */
package com.quanera.twe.aiui.activity.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.adapter.IndicatorAdapter;
import com.quanera.twe.aiui.adapter.TextIndicatorAdapter;
import com.quanera.twe.aiui.fragment.LocalVideoExtractFragment;
import com.quanera.twe.aiui.fragment.ShortVideoExtractFragment;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.widget.MyCommonNavigator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Deprecated
public class VideoInnovationActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    ViewGroup mRootLl;

    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    /**
     * Kept in the same order as the fragments list: index 0 titles the short video fragment and
     * index 1 the local fragment.
     */
    private final String[] tabTitles = {"短视频链接", "本地音视频"};

    /**
     * Filled in initView, and the order of adds sets the page order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_innovation;
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);

        fragments.add(new ShortVideoExtractFragment());
        fragments.add(new LocalVideoExtractFragment());

        AiuiFragmentPagerAdapter aiuiFragmentPagerAdapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        aiuiFragmentPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(aiuiFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The limit equals the page count (2), so neither fragment is destroyed when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        MyCommonNavigator myCommonNavigator = new MyCommonNavigator(this);
        myCommonNavigator.setSkimOver(true);

        IndicatorAdapter indicatorAdapter = new TextIndicatorAdapter();
        indicatorAdapter.setViewPager(mViewPager);
        indicatorAdapter.setTitles(tabTitles);
        myCommonNavigator.setAdapter(indicatorAdapter);
        mMagicIndicator.setNavigator(myCommonNavigator);
        // Marks tab 0 as selected up front so the indicator matches the pager's first page before
        // any swipe.
        mMagicIndicator.onPageSelected(0);
        // Forwards the pager's scroll and page-selection events to the indicator so the tab
        // highlight follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Only the back icon is bound to this handler, and it closes the screen.
     */
    @OnClick(R.id.m_back_iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        }
    }
}
