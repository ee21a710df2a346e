// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): receives each output line.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface LogCallback {
    void apply(Log log);
}
