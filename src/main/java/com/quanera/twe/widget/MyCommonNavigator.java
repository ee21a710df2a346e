package com.quanera.twe.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The app's tab row above a ViewPager: a CommonNavigator whose titles scroll sideways; the titles
 * and indicator come from the adapter set on it.
 */
public class MyCommonNavigator extends CommonNavigator {

    public MyCommonNavigator(Context context) {
        super(context);
    }
}
