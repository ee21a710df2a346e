/*
 * Builds the title views and the indicator line for the pages of the ViewPager given through
 * IndicatorAdapter, reading each title from the inherited titles list. The navigator asks for one
 * title view per index below getCount and for a single indicator. A tap on a title goes through
 * selectPage to the pager. Sizes are written in dp and turned into pixels for the current screen
 * by dp. Subclasses can override getTitleView, call super and adjust the view it returns.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Category tabs: grey titles, the current one dark, with a short blue line under it.
 */
public class IndicatorTitleAdapter extends IndicatorAdapter {

    protected static final int NORMAL_COLOR = Color.parseColor("#999999");
    protected static final int SELECTED_COLOR = Color.parseColor("#333333");
    protected static final int LINE_COLOR = Color.parseColor("#2F7BFF");

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // A new title view is made on every call, so settings made here only reach views built
        // after a change, such as after setTitles redraws the row.
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The index must be below titles.size(); getCount returns that size, so the navigator only
        // asks for indexes in range.
        titleView.setText(titles.get(index));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        // Padding goes on the left and right only, so it sets the spacing between tabs. For
        // example, 12 dp at a screen density of 2.0 gives 24 px on each side.
        int padding = dp(context, 12);
        titleView.setPadding(padding, 0, padding, 0);
        // SimplePagerTitleView switches between these two colours itself as the pager scrolls or
        // the selection moves.
        titleView.setNormalColor(NORMAL_COLOR);
        titleView.setSelectedColor(SELECTED_COLOR);
        // The index is captured per view, and selectPage does nothing while no ViewPager has been
        // set.
        titleView.setOnClickListener(v -> selectPage(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set on the next line, not at the width of
        // the title text.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(dp(context, 16));
        indicator.setLineHeight(dp(context, 3));
        indicator.setRoundRadius(dp(context, 2));
        indicator.setColors(LINE_COLOR);
        return indicator;
    }

    /**
     * applyDimension multiplies the value by the screen density, and the cast then truncates
     * toward zero. For example, 3 dp at density 1.5 is 4.5, which becomes 4 px.
     */
    protected static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
