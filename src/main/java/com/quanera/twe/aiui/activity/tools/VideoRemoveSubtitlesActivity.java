/*
 * Shows two sample videos in separately configured players that share one play tag, and offers
 * buttons that open the subtitle-removal select screen and the work list. Each player's fullscreen
 * callbacks record its key in currentPlayKey, which onBackPressed hands to VideoPlayerHelper so
 * that back leaves fullscreen first. The activity closes itself when the select screen returns
 * RESULT_OK. It pauses players through VideoPlayerHelper in onPause and releases them in
 * onDestroy.
 */
package com.quanera.twe.aiui.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.video.VideoPlayerHelper;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.video.MultiSampleVideo;
import com.quanera.twe.viewbinding.VideoRemoveSubtitlesBinding;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoRemoveSubtitlesActivity extends BaseVBActivity<VideoRemoveSubtitlesBinding> {
    private static final String playTag = "VideoRemoveSubtitlesAct";

    MultiSampleVideo firstVideo;
    MultiSampleVideo secondVideo;

    private ActivityResultLauncher<Intent> selectLauncher;
    private ImageView coverImage;

    /**
     * Holds the key of the player now in fullscreen, or the string "null" when none is. The
     * fullscreen callbacks in setupPlayer set and clear it.
     */
    private String currentPlayKey = "null";

    private void setupPlayer(final MultiSampleVideo video, int position, String u) {
        // 配置参数
        video.setPlayTag(playTag);
        // Each player gets the shared playTag together with its own position, which initView
        // passes as 0 or 1.
        video.setPlayPosition(position);
        // A player that is already playing keeps its source, so running setup again does not reset
        // it.
        if (!video.getCurrentPlayer().isInPlayingState()) {
            video.setUpLazy(u, false, null, null, null);
        }
        video.getTitleTextView().setVisibility(View.GONE);
        video.getBackButton().setVisibility(View.GONE);

        // 自定义全屏按钮事件
        video.getFullscreenButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                enterFullscreen(video);
            }
        });


        video.setRotateViewAuto(true);
        video.setLockLand(true);
        video.setReleaseWhenLossAudio(false);
        video.setShowFullAnimation(false);
        video.setIsTouchWiget(true);
        video.setNeedLockFull(true);
        video.setNeedOrientationUtils(false);

        // 封面
        video.loadCoverImage(u, R.drawable.default_image);

        // 事件回调
        video.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The title text comes from the first extra callback argument, cast to String.
                video.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                // Remembered so that onBackPressed can ask VideoPlayerHelper to leave this
                // player's fullscreen.
                currentPlayKey = video.getKey();
            }
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Cleared on exit so that later back presses fall through to the normal behaviour.
                currentPlayKey = "null";
            }
        });
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().layoutTitle.titleBar);
        setTitleText("视频去字幕");
        RxBus.get().register(this);

        // 初始化视频控件
        firstVideo = getBinding().videoFirst;
        secondVideo = getBinding().videoSecond;

        // 封面 ImageView
        coverImage = new ImageView(this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        firstVideo.getTitleTextView().setVisibility(View.GONE);
        firstVideo.getBackButton().setVisibility(View.GONE);

        selectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onSelectResult(result);
                });

        setupPlayer(firstVideo, 0, "https://video-samples.example/wxapp/sample2.mp4");
        setupPlayer(secondVideo, 1, "https://video-samples.example/wxapp/sample1.mp4");

        // 去字幕
        getBinding().btnRemove.setOnClickListener(this::onOpenSelectClick);
        // 作品列表
        getBinding().btnWorkList.setOnClickListener(this::onWorkListClick);
    }

    private void onWorkListClick(View v) {
        // Only a logged-in user reaches the work list; anyone else is sent to the login flow.
        if (UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, WorkListActivity.class));
        } else {
            Utils.goLogin(this);
        }
    }

    private void onSelectResult(ActivityResult result) {
        // Only RESULT_OK, which the select screen sets when it closes itself, closes this screen.
        if (result.getResultCode() == Activity.RESULT_OK) {
            finish();
        }
    }

    /** 进入全屏，覆盖默认全屏按钮行为 */
    private void enterFullscreen(StandardGSYVideoPlayer gsy) {
        gsy.startWindowFullscreen(this, false, true);
    }

    private void onOpenSelectClick(View v) {
        Intent intent = new Intent(this, VideoRemoveSubtitlesSelectActivity.class);
        selectLauncher.launch(intent);
    }

    @Override
    public void onBackPressed() {
        // Returns early when the helper reports that it handled the press, so the activity stays
        // open while leaving fullscreen.
        if (VideoPlayerHelper.backFromFull(this, currentPlayKey)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the helper's pauseAll rather than pausing a single player when the screen leaves
        // the foreground.
        VideoPlayerHelper.pauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released through the helper after the base class teardown has run.
        VideoPlayerHelper.releaseAll();
    }

}
