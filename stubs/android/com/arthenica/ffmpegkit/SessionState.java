// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): lifecycle of a session.
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED,
    RUNNING,
    FAILED,
    COMPLETED
}
