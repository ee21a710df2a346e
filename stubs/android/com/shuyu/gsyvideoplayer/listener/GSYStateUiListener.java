// Stand-in for GSYVideoPlayer's GSYStateUiListener (not served here): told each player state
// change (GSYVideoView.CURRENT_STATE_*).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
