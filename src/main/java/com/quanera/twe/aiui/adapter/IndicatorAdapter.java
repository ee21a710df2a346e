package com.quanera.twe.aiui.adapter;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the tab rows above a ViewPager: one title per page; subclasses draw the titles (a tap
 * on title i shows page i) and the indicator.
 */
public abstract class IndicatorAdapter extends CommonNavigatorAdapter {

    protected ViewPager vp;
    protected List<String> titles = new ArrayList<>();

    public void setViewPager(ViewPager viewPager) {
        this.vp = viewPager;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<>() : new ArrayList<>(titles);
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        setTitles(titles == null ? null : Arrays.asList(titles));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Shows the page of a tapped title.
     */
    protected void selectPage(int index) {
        if (vp != null) {
            vp.setCurrentItem(index);
        }
    }
}
