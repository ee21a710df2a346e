package com.quanera.twe.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's video player: a standard player whose cover is a frame of the video itself
 * ({@link #loadCoverImage}), with a play/pause toggle for screens that draw their own button.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    protected ImageView mCoverImage;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(mCoverImage);
    }

    /**
     * Shows the frame at 1 s of the video at url as the cover; res stands in while it loads or
     * when it cannot be read.
     */
    public void loadCoverImage(String url, int res) {
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(res)
                        .placeholder(res))
                .load(url)
                .into(mCoverImage);
    }

    /**
     * Starts, pauses or resumes, as a tap on the start button does.
     */
    public void togglePlay() {
        clickStartIcon();
    }
}
