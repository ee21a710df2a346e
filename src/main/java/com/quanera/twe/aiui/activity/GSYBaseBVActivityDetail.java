/*
 * Wires a subclass-supplied GSY video player into the lifecycle, back key and rotation of a
 * view-binding screen that also acts as a BaseView. Setup starts at initVideo3, which by default
 * calls initVideoBuilderMode. That creates the orientation helper with rotation off, wires the
 * fullscreen button, and builds the player from getVideoBuilder with this activity as its
 * callback. onPrepared then enables rotation and sets isVideoPrepared, and onPause and onResume
 * keep isPaused; together these gate rotation-driven fullscreen and player release. onDestroy also
 * releases every video the GSY manager holds.
 */
package com.quanera.twe.aiui.activity;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanera.twe.contract.BaseView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationOption;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Objects;

/**
 * VB is the view binding type passed on to BaseVBFfmpegActivity; T is the player type
 * getGSYVideoPlayer returns.
 */
public abstract class GSYBaseBVActivityDetail<T extends GSYBaseVideoPlayer, VB extends ViewBinding> extends BaseVBFfmpegActivity<VB> implements  VideoAllCallBack, BaseView {
    /**
     * Set only by onPrepared; onConfigurationChanged and onDestroy read it.
     */
    protected boolean isVideoPrepared;
    protected boolean isPaused;
    /**
     * Null until initOrientationUtils runs; startFullscreen and onPrepared need it set, while the
     * other users check for null.
     */
    protected OrientationUtils orientationUtils;

    public void startFullscreen() {
        // The helper is asked to rotate unless it already reports state 1, before the window goes
        // fullscreen.
        if (orientationUtils.getIsLand() != 1) {
            orientationUtils.resolveByClick();
        }
        getGSYVideoPlayer().startWindowFullscreen(this, isStatusBarShown(), isActionBarShown());
    }

    /**
     * Posted to the main looper so callers on other threads can resume playback; it takes effect
     * on a later UI-thread pass.
     */
    protected void resumeVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
            }
        });
    }

    protected void pauseVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // A true result means a window-fullscreen player was closed, which consumes the press;
        // backToProtVideo has already run above either way.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isVideoPrepared && !isPaused) {
            // Skipped before onPrepared and while paused, so rotation then does not switch the
            // player to or from fullscreen.
            getGSYVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils, isStatusBarShown(), isActionBarShown());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a prepared player is released here; the null checks cover a player view that is
        // already gone.
        if (isVideoPrepared && getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentPlayer() != null) {
            getGSYVideoPlayer().getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Runs last and unconditionally, so videos held by the manager are freed even when the
        // current player was never prepared.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also flags the helper and isPaused, so rotations in the background are ignored.
        getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
        if (orientationUtils != null) {
            orientationUtils.setIsPause(true);
        }
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
        if (orientationUtils != null) {
            orientationUtils.setIsPause(false);
        }
        isPaused = false;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Throws with this message if the player reports prepared before initVideoBuilderMode or
        // initOrientationUtils created the helper.
        Objects.requireNonNull(orientationUtils,"initVideo() or initVideoBuilderMode() first");
        //是否旋转
        orientationUtils.setEnable(isRotateEnabled() && !isNoAutoRotate());
        // Rotation turns on only when isRotateEnabled is true and isNoAutoRotate is false; a
        // subclass returning true from isNoAutoRotate keeps it off even with rotation enabled.
        isVideoPrepared = true;
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * This and the following callbacks are empty hooks for subclasses.
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onComplete(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    public void initVideoBuilderMode() {
        // initOrientationUtils runs before the build, so the helper exists by the time onPrepared
        // is called back.
        initOrientationUtils();
        getVideoBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    /**
     * Sets the player up for the picked video; screens override it to add their own steps.
     */
    public void initVideo3() {
        initVideoBuilderMode();
    }

    public void initOrientationUtils() {
        // Replaces any previous helper; getOrientationOption supplies null unless a subclass
        // overrides it.
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer(), getOrientationOption());
        //初始化不打开外部的横屏
        orientationUtils.setEnable(false);

        //视频全屏按钮
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            // Wired only when the player exposes a fullscreen button; a click runs
            // startFullscreen, then the onFullscreenClick hook.
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFullscreen();
                    GSYBaseBVActivityDetail.this.onFullscreenClick();
                }
            });
        }
    }

    public abstract void onFullscreenClick();

    /**
     * 是否启用旋转
     * @return 是否启用旋转
     */
    public abstract boolean isRotateEnabled();

    /**
     * 是否显示ActionBar
     * @default true
     * @return 是否显示ActionBar
     */
    public boolean isActionBarShown(){
        return true;
    }

    /**
     * 是否显示StatusBar
     * @default true
     * @return 是否显示StatusBar
     */
    public boolean isStatusBarShown(){
        return true;
    }

    /**
     * 是否关闭自动旋转
     * @return 是否关闭自动旋转
     */
    public boolean isNoAutoRotate(){
        return false;
    }


    /**
     * 旋转配置，默认为空
     */
    public OrientationOption getOrientationOption() {
        return null;
    }

    public abstract GSYVideoOptionBuilder getVideoBuilder();

    /**
     * Called on every lifecycle event, so it should keep returning the same player.
     */
    public abstract T getGSYVideoPlayer();
}
