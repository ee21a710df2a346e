// Stand-in for the EpMedia video editor library (package VideoHandle, repackaged under
// com.cyranor.media; not served here): runs one ffmpeg command through the FFmpegKit stand-in
// (Debian's ffmpeg) and reports progress against the input's duration.
package com.cyranor.media.VideoHandle;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

public final class FFmpegCmd {

    private FFmpegCmd() {
    }

    /**
     * Starts the command (ffmpeg's arguments, without the program name) in the background.
     *
     * @param durationUs the input's duration in microseconds, for the progress; 0 if unknown
     */
    public static void execute(String command, long durationUs, OnEditorListener listener) {
        FFmpegKit.executeAsync(command, session -> {
            if (listener == null) {
                return;
            }
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, null, statistics -> {
            if (listener != null && durationUs > 0) {
                float progress = (float) (statistics.getTime() * 1000 / durationUs);
                listener.onProgress(Math.max(0f, Math.min(1f, progress)));
            }
        });
    }
}
