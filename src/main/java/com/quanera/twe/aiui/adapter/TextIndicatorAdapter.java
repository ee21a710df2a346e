/*
 * Builds title views directly on IndicatorAdapter, so it has none of IndicatorTitleAdapter's
 * padding or line. Each title is an anonymous SimplePagerTitleView whose selection hooks switch
 * the font weight in addition to the colour change the library already makes. Taps reach the pager
 * through selectPage, the same way as in the other tab rows.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Text-only tabs: the current title bold and dark, no indicator line.
 */
public class TextIndicatorAdapter extends IndicatorAdapter {

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
            @Override
            public void onSelected(int i, int totalCount) {
                // The super call keeps the library's switch to the selected colour, and the
                // typeface is set after it. Both hooks run on every selection change, so a title
                // never keeps bold text after it loses the selection.
                super.onSelected(i, totalCount);
                setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onDeselected(int i, int totalCount) {
                super.onDeselected(i, totalCount);
                setTypeface(Typeface.DEFAULT);
            }
        };
        // The index comes from the navigator and stays below getCount, which is the size of
        // titles.
        titleView.setText(titles.get(index));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(v -> selectPage(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The navigator adds an indicator only when this method returns a view, so returning null
        // leaves the row without one.
        return null;
    }
}
