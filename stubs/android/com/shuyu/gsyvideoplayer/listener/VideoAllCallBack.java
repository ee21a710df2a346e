// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served here): every player event. url is the
// player's URL; objects[0] is its title and objects[1] the player (small or fullscreen) that fired.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** Preparing has started. */
    void onStartPrepared(String url, Object... objects);

    /** Prepared; playback starts now (unless paused meanwhile). */
    void onPrepared(String url, Object... objects);

    /** Start button tapped in the normal state. */
    void onClickStartIcon(String url, Object... objects);

    /** Start button tapped after an error. */
    void onClickStartError(String url, Object... objects);

    /** Playing video paused by the start button (small window). */
    void onClickStop(String url, Object... objects);

    /** Playing video paused by the start button (fullscreen). */
    void onClickStopFullscreen(String url, Object... objects);

    /** Paused video resumed by the start button (small window). */
    void onClickResume(String url, Object... objects);

    /** Paused video resumed by the start button (fullscreen). */
    void onClickResumeFullscreen(String url, Object... objects);

    /** Seek bar released (small window). */
    void onClickSeekbar(String url, Object... objects);

    /** Seek bar released (fullscreen). */
    void onClickSeekbarFullscreen(String url, Object... objects);

    /** Played to the end. */
    void onAutoComplete(String url, Object... objects);

    /** Stopped because another player took over or all players were released. */
    void onComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);

    void onEnterSmallWidget(String url, Object... objects);

    /** Volume changed by a vertical drag on the right half. */
    void onTouchScreenSeekVolume(String url, Object... objects);

    /** Position changed by a horizontal drag. */
    void onTouchScreenSeekPosition(String url, Object... objects);

    /** Brightness changed by a vertical drag on the left half. */
    void onTouchScreenSeekLight(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    /** Cover (thumb) tapped, which starts playback. */
    void onClickStartThumb(String url, Object... objects);

    /** Video area tapped (small window). */
    void onClickBlank(String url, Object... objects);

    /** Video area tapped (fullscreen). */
    void onClickBlankFullscreen(String url, Object... objects);
}
