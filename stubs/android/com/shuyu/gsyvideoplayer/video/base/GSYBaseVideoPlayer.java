// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served here): the player's controls built in
// code (cover, back button, title, start button, seek bar, times, fullscreen button), touch
// gestures, progress reporting and the fullscreen window copy.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends GSYVideoView implements SeekBar.OnSeekBarChangeListener {

    /** Id of the fullscreen copy while it is shown in the activity's content view. */
    public static final int FULLSCREEN_ID = 0x0D5A0001;
    /** Ids of the controls (shared by every player, like a layout's ids). */
    public static final int ID_START = 0x0D5A0010;
    public static final int ID_BACK = 0x0D5A0011;
    public static final int ID_TITLE = 0x0D5A0012;
    public static final int ID_FULLSCREEN = 0x0D5A0013;
    public static final int ID_PROGRESS = 0x0D5A0014;
    public static final int ID_CURRENT = 0x0D5A0015;
    public static final int ID_TOTAL = 0x0D5A0016;
    public static final int ID_THUMB = 0x0D5A0017;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected FrameLayout mThumbImageViewLayout;
    protected LinearLayout mTopContainer;
    protected LinearLayout mBottomContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;

    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    /**
     * This stub only stores and copies this flag and switches to fullscreen at once, whereas
     * GSYVideoPlayer animates the change when it is true.
     */
    protected boolean mShowFullAnimation = true;
    /**
     * This stub only stores and copies this flag, while GSYVideoPlayer shows a lock button in
     * fullscreen when it is set.
     */
    protected boolean mNeedLockFull;
    protected boolean mNeedOrientationUtils = true;
    protected boolean mAutoFullWithSize;
    protected boolean mIsTouchWiget = true;
    /**
     * This stub has no setter for it, so it stays true; GSYVideoPlayer lets callers change it with
     * setIsTouchWigetFull.
     */
    protected boolean mIsTouchWigetFull = true;
    protected float mSeekRatio = 1f;

    /** The fullscreen copy of this player while shown. */
    protected GSYBaseVideoPlayer mFullPlayer;
    /** In a fullscreen copy: the player it was made from. */
    protected GSYBaseVideoPlayer mOriginPlayer;
    protected OrientationUtils mFullOrientationUtils;
    private boolean mAddedFullscreenFlag;
    private boolean mHidSupportActionBar;
    private boolean mHidActionBar;

    protected boolean mTouchingProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    // touch gesture state
    private float mDownX;
    private float mDownY;
    private boolean mGestureDecided;
    private int mGesture;
    private long mDownPosition;
    private long mSeekTimePosition;
    private int mDownVolume;
    private float mDownBrightness;
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_POSITION = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        buildControls(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildControls(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildControls(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        buildControls(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the controls in code, unlike GSYVideoPlayer, which inflates them from the layout each
     * player names in getLayoutId().
     */
    private void buildControls(Context context) {
        mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));

        mThumbImageViewLayout = new FrameLayout(context);
        mThumbImageViewLayout.setId(ID_THUMB);
        mThumbImageViewLayout.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                    || mCurrentState == CURRENT_STATE_ERROR) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                prepareVideo();
            }
        });
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        mTopContainer.setPadding(pad, pad, pad, pad);
        mBackButton = new ImageView(context);
        mBackButton.setId(ID_BACK);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                Activity activity = GSYVideoManager.scanForActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setPadding(pad, 0, 0, 0);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(mTopContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setId(ID_START);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mBottomContainer.setPadding(pad, 0, pad, 0);
        mCurrentTimeTextView = timeText(context, ID_CURRENT);
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setId(ID_PROGRESS);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeTextView = timeText(context, ID_TOTAL);
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setId(ID_FULLSCREEN);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(mBottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        onStateUi(mCurrentState);
    }

    private TextView timeText(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setText(stringForTime(0));
        return view;
    }

    public static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    // ---- state shown in the controls ----

    @Override
    protected void onStateUi(int state) {
        if (mStartButton == null) {
            return; // still in the super constructor
        }
        if (mTitleTextView != null && mTitle != null && !mTitle.contentEquals(mTitleTextView.getText())) {
            mTitleTextView.setText(mTitle);
        }
        updateStartImage();
        mHandler.removeCallbacks(mProgressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(0);
                mCurrentTimeTextView.setText(stringForTime(0));
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                mHandler.post(mProgressTask);
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                updateProgress();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mProgressBar.setProgress(100);
                mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void changeUiToNormal() {
        mThumbImageViewLayout.setVisibility(VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        mThumbImageViewLayout.setVisibility(VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        mThumbImageViewLayout.setVisibility(INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        mThumbImageViewLayout.setVisibility(INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        mThumbImageViewLayout.setVisibility(VISIBLE);
    }

    protected void changeUiToError() {
        mThumbImageViewLayout.setVisibility(VISIBLE);
    }

    protected void updateStartImage() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START;
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (!isCurrentMediaListener()) {
            return;
        }
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        int secProgress = getGSYVideoManager().getBufferedPercentage();
        if (!mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        mProgressBar.setSecondaryProgress(secProgress);
        mTotalTimeTextView.setText(stringForTime(duration));
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mHandler.removeCallbacks(mProgressTask);
            mHandler.post(mProgressTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressTask);
    }

    // ---- taps ----

    /** The start button: start, pause or resume by state. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
            }
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            prepareVideo();
        }
    }

    /** Shows or hides the top and bottom bars. */
    protected void onClickUiToggle() {
        // In this stub, bars shown here stay until the next tap, whereas GSYVideoPlayer hides them
        // again after a timeout.
        int visibility = mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mGestureDecided = false;
                mGesture = GESTURE_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mDownX;
                float dy = y - mDownY;
                int slop = dp(16);
                boolean allowed = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
                if (!mGestureDecided && allowed && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    mGestureDecided = true;
                    startGesture(dx, dy);
                }
                moveGesture(dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mGesture = GESTURE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                mGesture = GESTURE_POSITION;
                mDownPosition = getCurrentPositionWhenPlaying();
                mSeekTimePosition = mDownPosition;
            }
        } else if (mDownX > getWidth() / 2f) {
            mGesture = GESTURE_VOLUME;
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mDownVolume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            Activity activity = GSYVideoManager.scanForActivity(getContext());
            if (activity != null) {
                mGesture = GESTURE_BRIGHTNESS;
                float current = activity.getWindow().getAttributes().screenBrightness;
                mDownBrightness = current < 0 ? 0.5f : current;
            }
        }
    }

    private void moveGesture(float dx, float dy) {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        if (mGesture == GESTURE_POSITION) {
            long duration = getDuration();
            mSeekTimePosition = Math.max(0, Math.min(duration, mDownPosition + (long) (dx * duration / width * mSeekRatio)));
            mCurrentTimeTextView.setText(stringForTime(mSeekTimePosition));
            if (duration > 0) {
                mProgressBar.setProgress((int) (mSeekTimePosition * 100 / duration));
            }
        } else if (mGesture == GESTURE_VOLUME) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = mDownVolume - (int) (dy * max * 3 / height);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
            }
        } else if (mGesture == GESTURE_BRIGHTNESS) {
            Activity activity = GSYVideoManager.scanForActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - dy / height));
                activity.getWindow().setAttributes(params);
            }
        }
    }

    private void endGesture() {
        int gesture = mGesture;
        mGesture = GESTURE_NONE;
        if (gesture == GESTURE_POSITION) {
            seekTo(mSeekTimePosition);
        } else if (gesture == GESTURE_NONE && !mGestureDecided) {
            onClickUiToggle();
        }
        if (mVideoAllCallBack == null) {
            return;
        }
        if (gesture == GESTURE_POSITION) {
            mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
        } else if (gesture == GESTURE_VOLUME) {
            mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
        } else if (gesture == GESTURE_BRIGHTNESS) {
            mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
        } else if (!mGestureDecided) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
    }

    // ---- seek bar ----

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            mCurrentTimeTextView.setText(stringForTime(duration * progress / Math.max(1, seekBar.getMax())));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            seekTo(getDuration() * seekBar.getProgress() / Math.max(1, seekBar.getMax()));
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
                }
            }
        }
    }

    // ---- cover ----

    /** Shows view as the cover until playback starts. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // ---- fullscreen ----

    /** The player showing the playback now: the fullscreen copy while there is one, else this. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * Shows a fullscreen copy of this player over the activity's content and moves the playback to it.
     *
     * @param actionBar hide the activity's action bar while fullscreen
     * @param statusBar hide the status bar while fullscreen
     * @return the fullscreen copy
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            return this;
        }
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full = newFullscreenPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mOriginPlayer = this;
        copySettingsTo(full);
        mFullPlayer = full;
        hideBars(activity, actionBar, statusBar);
        content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setLastListener(this);
            manager.setListener(full);
            if (full.mSurface != null) {
                manager.setDisplay(full.mSurface);
            }
            full.mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
            mHandler.removeCallbacks(mProgressTask);
        }
        full.setStateAndUi(mCurrentState);

        boolean verticalVideo = manager.getCurrentVideoHeight() > manager.getCurrentVideoWidth();
        if (mNeedOrientationUtils && (mLockLand || !(mAutoFullWithSize && verticalVideo))) {
            full.mFullOrientationUtils = new OrientationUtils(activity, full, null);
            full.mFullOrientationUtils.setEnable(mRotateViewAuto);
            full.mFullOrientationUtils.resolveByClick();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private GSYBaseVideoPlayer newFullscreenPlayer(Context context) {
        Class<? extends GSYBaseVideoPlayer> type = getClass();
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = type.getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // try the next constructor
        }
        try {
            return type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // try the next constructor
        }
        try {
            return type.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return new StandardGSYVideoPlayer(context, Boolean.TRUE);
        }
    }

    /** Gives a fullscreen copy this player's source, settings, listeners and state. */
    protected void copySettingsTo(GSYBaseVideoPlayer to) {
        to.mUrl = mUrl;
        to.mOriginUrl = mOriginUrl;
        to.mTitle = mTitle;
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mMapHeadData = mMapHeadData;
        to.mLooping = mLooping;
        to.mReleaseWhenLossAudio = mReleaseWhenLossAudio;
        to.mPlayTag = mPlayTag;
        to.mPlayPosition = mPlayPosition;
        to.mSeekRatio = mSeekRatio;
        to.mRotateViewAuto = mRotateViewAuto;
        to.mLockLand = mLockLand;
        to.mShowFullAnimation = mShowFullAnimation;
        to.mNeedLockFull = mNeedLockFull;
        to.mNeedOrientationUtils = mNeedOrientationUtils;
        to.mAutoFullWithSize = mAutoFullWithSize;
        to.mIsTouchWiget = mIsTouchWiget;
        to.mIsTouchWigetFull = mIsTouchWigetFull;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mGSYStateUiListener = mGSYStateUiListener;
        to.mGSYVideoProgressListener = mGSYVideoProgressListener;
        to.mTitleTextView.setText(mTitle);
        to.mCurrentState = mCurrentState;
    }

    /** Leaves fullscreen: removes the copy and moves the playback back to the small player. */
    public void clearFullscreenLayout() {
        if (mOriginPlayer != null) {
            mOriginPlayer.clearFullscreenLayout();
            return;
        }
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        int state = full.mCurrentState;
        if (full.mFullOrientationUtils != null) {
            // This stub ignores the delay backToProtVideo returns and removes the copy at once,
            // unlike GSYVideoPlayer, which waits that long before going back to the small player.
            full.mFullOrientationUtils.backToProtVideo();
            full.mFullOrientationUtils.releaseListener();
            full.mFullOrientationUtils = null;
        }
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == full) {
            manager.setListener(this);
            manager.setLastListener(null);
            manager.setDisplay(mSurface);
            mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
        } else if (manager.lastListener() == this) {
            manager.setLastListener(null);
        }
        full.mHandler.removeCallbacks(full.mProgressTask);
        ViewParent parent = full.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(full);
        }
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity != null) {
            restoreBars(activity);
        }
        setStateAndUi(manager.listener() == this ? state : CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    private void hideBars(Activity activity, boolean actionBar, boolean statusBar) {
        if (statusBar && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAddedFullscreenFlag = true;
        }
        if (actionBar) {
            if (activity instanceof AppCompatActivity) {
                androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null && bar.isShowing()) {
                    bar.hide();
                    mHidSupportActionBar = true;
                }
            }
            ActionBar bar = activity.getActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mHidActionBar = true;
            }
        }
    }

    private void restoreBars(Activity activity) {
        if (mAddedFullscreenFlag) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAddedFullscreenFlag = false;
        }
        if (mHidSupportActionBar && activity instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        mHidSupportActionBar = false;
        if (mHidActionBar && activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        mHidActionBar = false;
    }

    /**
     * Follows a rotation of the activity: landscape enters fullscreen, portrait leaves it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mFullPlayer != null) {
            clearFullscreenLayout();
        }
    }

    // ---- overrides that also cover the fullscreen copy ----

    @Override
    public void onCompletion() {
        if (mIfCurrentIsFullscreen && mOriginPlayer != null) {
            mCurrentState = CURRENT_STATE_NORMAL;
            mOriginPlayer.clearFullscreenLayout();
        } else if (mFullPlayer != null) {
            clearFullscreenLayout();
        }
        super.onCompletion();
    }

    @Override
    public void release() {
        if (mFullPlayer != null) {
            clearFullscreenLayout();
        }
        super.release();
    }

    // ---- getters and settings ----

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getCurrentTimeTextView() {
        return mCurrentTimeTextView;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /** A taller-than-wide video that setAutoFullWithSize keeps upright in fullscreen. */
    public boolean isVerticalFullByVideoSize() {
        GSYVideoManager manager = getGSYVideoManager();
        return mAutoFullWithSize && manager.getCurrentVideoHeight() > manager.getCurrentVideoWidth();
    }

    /** Whether drags on the small player seek / change volume / brightness. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** How far a horizontal drag over the whole width seeks, as a share of the duration. */
    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio > 0 ? seekRatio : 1f;
    }
}
