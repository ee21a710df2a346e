package com.quanera.twe.aiui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.AiuiFragmentPagerAdapter;
import com.quanera.twe.aiui.fragment.AiDrawImageToImageFragment;
import com.quanera.twe.aiui.fragment.AiDrawListFragment;
import com.quanera.twe.aiui.fragment.AiDrawTextToImageFragment;
import com.quanera.twe.event.RefreshEvent;

import java.util.ArrayList;

/**
 * AI painting: text to image, image to image and the gallery of drawings as three tabs. The title
 * bar's right button opens the prompt generator for the text-to-image tab.
 */
public class AIPaintingActivity extends BaseActivity {

    private final String[] tabTitles = {"文生图", "图生图", "作品广场"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_painting;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("AI绘画");
        ArrayList<Fragment> fragments = new ArrayList<>();
        AiDrawTextToImageFragment textToImage = AiDrawTextToImageFragment.newInstance(null);
        // The generator is asked of this screen's own text-to-image page only.
        findViewById(R.id.m_right_tv).setOnClickListener(v ->
                textToImage.onRefresh(new RefreshEvent("draw_desc_generator")));
        fragments.add(textToImage);
        fragments.add(new AiDrawImageToImageFragment());
        fragments.add(AiDrawListFragment.newInstance("1"));
        ViewPager viewPager = findViewById(R.id.view_pager);
        AiuiFragmentPagerAdapter adapter = new AiuiFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, tabTitles);
    }
}
