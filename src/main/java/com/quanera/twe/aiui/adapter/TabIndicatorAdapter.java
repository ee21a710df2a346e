/*
 * Keeps the parent's colours, padding, tap handling and indicator line, and changes only the text
 * size. bindViewPager simply forwards to setViewPager.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The mode tabs of the second-creation screen: larger titles, a line under the current one.
 */
public class TabIndicatorAdapter extends IndicatorTitleAdapter {

    public void bindViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The cast holds only because the parent's getTitleView builds a SimplePagerTitleView. The
        // size set here replaces the parent's 15 sp.
        SimplePagerTitleView titleView = (SimplePagerTitleView) super.getTitleView(context, index);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return titleView;
    }
}
