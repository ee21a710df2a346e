// Stand-in for the media picker's screen utilities (not served here): density-independent pixels
// to pixels with the context's display metrics.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
