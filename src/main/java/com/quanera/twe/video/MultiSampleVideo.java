package com.quanera.twe.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SampleCoverVideo meant for screens that show several players (told apart by play tag and
 * position); {@link VideoPlayerHelper} pauses, releases and leaves fullscreen for all of them.
 */
public class MultiSampleVideo extends SampleCoverVideo {

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
