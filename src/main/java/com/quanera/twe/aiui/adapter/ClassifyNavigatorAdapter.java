package com.quanera.twe.aiui.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * The category tabs of the luxury-car list.
 */
public class ClassifyNavigatorAdapter extends IndicatorTitleAdapter {

    public void setupWithPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }
}
