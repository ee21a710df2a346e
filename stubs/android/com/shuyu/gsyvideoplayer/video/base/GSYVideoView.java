// Stand-in for GSYVideoPlayer's GSYVideoView (not served here): the playback core of a player view:
// a TextureView showing GSYVideoManager's MediaPlayer, the play state machine and the callbacks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;

    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected boolean mReleaseWhenLossAudio = true;
    protected long mSeekOnStart;
    protected boolean mPauseBeforePrepared;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGSYStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    /** Holds the TextureView; fills the player. */
    protected FrameLayout mTextureViewContainer;
    protected RenderView mTextureView;
    protected Surface mSurface;

    public GSYVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildRender(context);
    }

    /** The constructor used for a fullscreen copy. */
    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        buildRender(context);
    }

    private void buildRender(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTextureView = new RenderView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** A TextureView that sizes itself to the video picture by GSYVideoType's show type. */
    protected static class RenderView extends TextureView {
        int videoWidth;
        int videoHeight;

        public RenderView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int boxW = MeasureSpec.getSize(widthMeasureSpec);
            int boxH = MeasureSpec.getSize(heightMeasureSpec);
            int type = GSYVideoType.getShowType();
            float ratio;
            if (type == GSYVideoType.SCREEN_TYPE_16_9) {
                ratio = 16f / 9f;
            } else if (type == GSYVideoType.SCREEN_TYPE_4_3) {
                ratio = 4f / 3f;
            } else if (type == GSYVideoType.SCREEN_TYPE_18_9) {
                ratio = 2f;
            } else {
                ratio = videoWidth > 0 && videoHeight > 0 ? videoWidth / (float) videoHeight : 0f;
            }
            if (type == GSYVideoType.SCREEN_MATCH_FULL || ratio <= 0f || boxW == 0 || boxH == 0) {
                setMeasuredDimension(boxW, boxH);
                return;
            }
            boolean boxWider = boxW / (float) boxH > ratio;
            boolean crop = type == GSYVideoType.SCREEN_TYPE_FULL;
            if (boxWider != crop) {
                setMeasuredDimension(Math.round(boxH * ratio), boxH);
            } else {
                setMeasuredDimension(boxW, Math.round(boxW / ratio));
            }
        }
    }

    /** The manager whose MediaPlayer this view plays on; a subclass may use its own. */
    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    // ---- set-up ----

    /**
     * Sets what to play; playback starts with startPlayLogic or the start button.
     *
     * @return false (and changes nothing) when this view is already playing this url
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (isCurrentMediaListener() && isInPlayingState() && url != null && url.equals(mOriginUrl)) {
            return false;
        }
        if (isCurrentMediaListener() && mOriginUrl != null && !mOriginUrl.equals(url)) {
            release();
        }
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title == null ? "" : title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Like setUp, for list rows: only records the url; nothing is prepared until start. */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    // ---- playback control ----

    /** Prepares the url and plays it as soon as it is ready. */
    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (mUrl == null || mUrl.isEmpty()) {
            onError(-1, 0);
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        GSYVideoView previous = manager.listener();
        if (previous != null && previous != this) {
            manager.setListener(null);
            previous.onCompletion();
        }
        GSYVideoView last = manager.lastListener();
        if (last != null && last != this) {
            manager.setLastListener(null);
            last.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mPauseBeforePrepared = false;
        if (mSurface != null) {
            manager.setDisplay(mSurface);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        try {
            manager.prepare(getContext(), mUrl, mMapHeadData, mLooping);
        } catch (Exception e) {
            onError(-1, 0);
        }
    }

    /** Pauses playback (activity paused); onVideoResume continues it. */
    public void onVideoPause() {
        if (!isCurrentMediaListener()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (!isCurrentMediaListener()) {
            return;
        }
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().isPrepared()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and frees this view's playback; the view goes back to its normal (cover) state. */
    public void release() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this || manager.lastListener() == this) {
            manager.setListener(null);
            manager.setLastListener(null);
            manager.releaseMediaPlayer();
        }
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(long position) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(position);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    // ---- events from GSYVideoManager ----

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager manager = getGSYVideoManager();
        mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** Played to the end (never while looping). */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Another view took the playback over, or all playback was released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
    }

    public void onError(int what, int extra) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    public void onInfo(int what, int extra) {
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoSizeChanged() {
        GSYVideoManager manager = getGSYVideoManager();
        mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
    }

    public void onSeekComplete() {
    }

    /** Audio focus lost for good: release or pause, as setReleaseWhenLossAudio says. */
    public void onLossAudio() {
        if (mReleaseWhenLossAudio) {
            release();
        } else {
            onVideoPause();
        }
    }

    // ---- state ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        onStateUi(state);
        if (mGSYStateUiListener != null) {
            mGSYStateUiListener.onStateChanged(state);
        }
    }

    /** Shows the state in the controls; the base shows nothing. */
    protected void onStateUi(int state) {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    // ---- plain settings ----

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
    }

    /**
     * This stub only stores the listener and never calls it. GSYVideoPlayer calls it with progress
     * updates while a video plays, so nothing that depends on those updates will run here.
     */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        android.media.MediaPlayer player = isCurrentMediaListener() ? getGSYVideoManager().getMediaPlayer() : null;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** Tag and position together, naming this player among others in a list. */
    public String getKey() {
        return mPlayTag + mPlayPosition;
    }
}
