// Stand-in for ConvenientBanner (not served here): makes the holder for each page view inflated
// from getLayoutId().
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
