/*
 * Builds tab titles for a pager indicator in which each tab holds two text views carrying the same
 * title. The selected tab shows the indicator_ima view and hides the plain text view, and
 * deselected tabs do the reverse. No indicator view is supplied, so selection shows only through
 * this swap. Tapping a tab moves vp, inherited from IndicatorAdapter, to that tab's position.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanera.twe.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class VipIndicatorAdapter extends IndicatorAdapter {
	@Override
	public IPagerIndicator getIndicator(Context context) {
		return null;
	}
	
	@Override
	public IPagerTitleView getTitleView(Context context, final int position) {
		CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
		commonPagerTitleView.setContentView(R.layout.layout_vip_center_indicator);
		final TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.indicator_text);
		// Both views are TextViews given the same title, so the selection swap changes only which
		// one is visible.
		final TextView imageView = (TextView) commonPagerTitleView.findViewById(R.id.indicator_ima);
		commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
			@Override
			public void onSelected(int index, int totalCount) {
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			}
			
			@Override
			public void onDeselected(int index, int totalCount) {
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}
			
			// Left empty, so there is no gradual change while swiping; the swap happens only in
			// onSelected and onDeselected.
			@Override
			public void onLeave(int index, int totalCount, float fraction, boolean leftToRight) {
			
			}
			
			@Override
			public void onEnter(int index, int totalCount, float fraction, boolean leftToRight) {
			
			}
		});
		commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position this title view was built for.
				vp.setCurrentItem(position);
			}
		});
		// titles must hold an entry for every position this method is asked for.
		textView.setText(titles.get(position));
		imageView.setText(titles.get(position));
		return commonPagerTitleView;
	}
}
