// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): one line of ffmpeg output.
package com.arthenica.ffmpegkit;

public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
