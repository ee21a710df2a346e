// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): called once an async session ends.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
