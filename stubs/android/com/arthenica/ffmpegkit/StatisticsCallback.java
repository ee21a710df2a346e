// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): receives each progress report.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
