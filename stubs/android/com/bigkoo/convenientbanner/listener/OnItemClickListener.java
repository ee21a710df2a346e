// Stand-in for ConvenientBanner (not served here): told which data position was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
