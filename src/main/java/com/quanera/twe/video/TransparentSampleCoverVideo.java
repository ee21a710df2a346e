package com.quanera.twe.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A SampleCoverVideo with no background of its own, so what lies under it (a backdrop picture or
 * colour) shows around the video.
 */
public class TransparentSampleCoverVideo extends SampleCoverVideo {

    public TransparentSampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        clearBackground();
    }

    public TransparentSampleCoverVideo(Context context) {
        super(context);
        clearBackground();
    }

    public TransparentSampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearBackground();
    }

    private void clearBackground() {
        setBackgroundColor(Color.TRANSPARENT);
        mTextureViewContainer.setBackgroundColor(Color.TRANSPARENT);
        if (mTextureView != null) {
            mTextureView.setOpaque(false);
        }
    }
}
