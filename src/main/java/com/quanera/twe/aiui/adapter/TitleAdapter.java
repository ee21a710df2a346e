package com.quanera.twe.aiui.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * The example-category tabs of the home page and the all-videos screen.
 */
public class TitleAdapter extends IndicatorTitleAdapter {

    public void attachViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }
}
