// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (not served here): playback progress while
// playing; progress and secProgress (buffered) are percentages, positions in milliseconds.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
