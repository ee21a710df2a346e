/*
 * Plays an example video described by a HomeExampleBean passed under "key", showing its cover as
 * the thumbnail, and offers a button that opens a creation screen chosen by the bean's belong
 * type. initView reads the bean, finishing if it is missing, then sets up the player, schedules a
 * resize and builds the player from getVideoBuilder. adjustVideoSize later reads the video's pixel
 * size and shrinks the player's layout so it keeps the video's aspect ratio inside the current
 * bounds.
 */
package com.quanera.twe.aiui.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.aiui.activity.GSYBaseBVActivityDetail;
import com.quanera.twe.aiui.activity.main.GalleryFilmActivity2;
import com.quanera.twe.network.bean.HomeExampleBean;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.SampleCoverVideo;
import com.quanera.twe.viewbinding.ActivityVideoPlayBinding;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import common.util.log.LogUtil;

public class VideoPlayActivity extends GSYBaseBVActivityDetail<StandardGSYVideoPlayer,ActivityVideoPlayBinding> {
    SampleCoverVideo videoPlayer;
    private ImageView thumbImage;
    //播放的视频
    private String videoUrl;
    private HomeExampleBean exampleBean;

    private int videoWidth;//视频的像素宽度
    private int videoHeight;//视频的像素高度

    /**
     * Waits 600 ms and then posts to the player's queue, so getWidth and getHeight hold laid-out
     * sizes. Example: a 1080x720 player and a 1920x1080 video give ratio min(0.5625, 0.667) =
     * 0.5625, which makes the layout 1080 by 607, since 607.5 is truncated.
     */
    private void adjustVideoSize() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] videoWidthHeight = Utils.getVideoWidthHeight(videoUrl);
                        videoWidth = videoWidthHeight[0];
                        videoHeight = videoWidthHeight[1];
                        LogUtil.debug("mVideoWidth = " + videoWidth);
                        LogUtil.debug("mVideoHeight = " + videoHeight);
                        //拉伸倍数
                        double ratio = Math.min((double) videoPlayer.getWidth() / videoWidth, (double) videoPlayer.getHeight() / videoHeight);
                        //视频渲染宽度
                        float cutWidth = (int) (videoWidth * ratio);
                        //视频渲染高度
                        float cutHeight = (int) (videoHeight * ratio);
                        LogUtil.debug("cutWidth = " + cutWidth + ";cutHeight = " + cutHeight);
                        // The cast requires the player to sit inside a ConstraintLayout.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
                        layoutParams.width = (int) cutWidth;
                        layoutParams.height = (int) cutHeight;
                        videoPlayer.setLayoutParams(layoutParams);
                    }
                });
            }
        }, 600L);

    }

    /**
     * The bean travels as a Parcelable extra under "key", which initView reads back.
     */
    public static void start(Context context, HomeExampleBean bean) {
        Intent i = new Intent(context, VideoPlayActivity.class);
        i.putExtra("key", bean);
        context.startActivity(i);
    }

    /**
     * Maps belong_type "1" to "7" to one creation screen each, passing the example text, category
     * id or a fixed value as that screen expects. Any other value starts nothing.
     */
    private void openTargetByType(View view) {
        Intent intent = new Intent();
        switch (exampleBean.getBelong_type()) {
            case "1":
                // Case "1" reuses the intent built above, while the other cases replace it.
                intent.setClass(this, GalleryFilmActivity2.class);
                intent.putExtra("key", exampleBean.getExample_text());
                startActivity(intent);
                break;
            case "2":
                intent = new Intent(this, CartoonTweetActivity.class);
                intent.putExtra("key", exampleBean.getCat_id());
                intent.putExtra("key2", exampleBean.getExample_text());
                startActivity(intent);
                break;
            case "3":
                intent = new Intent(this, NovelFilmActivity.class);
                intent.putExtra("key", 1);
                intent.putExtra("key2", exampleBean.getExample_text());
                startActivity(intent);
                break;
            case "4":
                intent = new Intent(this, ChatTweetVBActivity.class);
                startActivity(intent);
                break;
            case "5":
                intent = new Intent(this, ScrollingTweetsActivity.class);
                intent.putExtra("key", exampleBean.getExample_text());
                startActivity(intent);
                break;
            case "6":
                intent = new Intent(this, MontageTweetActivity2.class);
                intent.putExtra("key2", exampleBean.getExample_text());
                startActivity(intent);
                break;
            case "7":
                intent = new Intent(this, MarketTweetActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding2().titleBar.statusBarView);
        RxBus.get().register(this);

        // With no bean, the screen finishes before any player setup, so adjustVideoSize and
        // initVideoBuilderMode never run with a null URL.
        exampleBean = getIntent().getParcelableExtra("key");
        if (exampleBean != null) {
            videoUrl = exampleBean.getVideo_url();
        } else {
            showToast("数据异常");
            finish();
            return;
        }

        setTitleText(exampleBean.getResource_name());

        videoPlayer = getBinding2().videoPlayer;
        thumbImage = new ImageView(this);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(exampleBean.getCover_url()).into(thumbImage);
        videoPlayer.setThumbImageView(thumbImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Set before initVideoBuilderMode so that the player is built with this show type.
        GSYVideoType.setShowType(0);

        // Only schedules the resize; it runs later on the main thread, after initVideoBuilderMode has been
        // called.
        adjustVideoSize();

        initVideoBuilderMode();

        getBinding2().makeSameButton.setOnClickListener(view -> openTargetByType(view));
    }

    @Override
    public void initVideoBuilderMode() {
        super.initVideoBuilderMode();
    }

    @Override
    public GSYVideoOptionBuilder getVideoBuilder() {
        String proxyUrl = videoUrl;
        LogUtil.debug("proxyUrl = " + proxyUrl);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImage)
                .setUrl(proxyUrl)
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setNeedOrientationUtils(false)
                .setSeekRatio(1);
    }

    @Override
    public boolean isRotateEnabled() {
        // Rotation is turned off, and fullscreen clicks below are left without any action.
        return false;
    }

    @Override
    public void onFullscreenClick() {

    }
}
