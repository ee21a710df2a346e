package com.quanera.twe.ffmpeg;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.SessionState;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.quanera.twe.contract.ActionCallbacks;
import com.quanera.twe.contract.BaseView;
import com.quanera.twe.ffmpeg.ConvertCallback;
import com.quanera.twe.utils.GsonUtils;

import common.util.log.LogUtil;

/**
 * Runs one ffmpeg command line; the subclasses build it. The callback hears onSuccess(0, outPath)
 * when ffmpeg ends with code 0 and onError(code, log) otherwise.
 */
public class FFmpegCommand implements FfmpegTask, ActionCallbacks, BaseView {
    protected FFmpegSession session;
    protected String command = "";
    /**
     * The file the command writes; reported to onSuccess (ffmpeg's output when unset).
     */
    protected String outPath;
    protected String[] segments;
    public static final boolean DEBUG_FLAG = false;
    public static final int CANCEL_CODE = -1001;

    public FFmpegSession execute(ConvertCallback callback, String cmd) {
        FFmpegSession mSession = FFmpegKit.execute(cmd);
        if (callback != null) {
            report(callback, mSession);
        }
        this.session = mSession;
        return mSession;
    }

    public FFmpegSession executeAsync(ConvertCallback callback, String cmd) {
        return this.session = FFmpegKit.executeAsync(cmd,
                new FFmpegSessionCompleteCallback() {
                    @Override
                    public void apply(FFmpegSession session) {
                        post(() -> {
                            SessionState mSessionState = session.getState();
                            ReturnCode returnCode = session.getReturnCode();
                            LogUtil.log(GsonUtils.beanToJson(session));
                            LogUtil.log(String.format("FFmpeg process exited with state %s and rc %s %s cmd::%s", mSessionState, returnCode, session.getFailStackTrace(), cmd));
                            if (callback != null) {
                                report(callback, session);
                            }
                        });
                    }
                },
                new LogCallback() {
                    @Override
                    public void apply(Log log) {
                        LogUtil.log(log.getMessage());
                    }
                },
                new StatisticsCallback() {
                    @Override
                    public void apply(Statistics statistics) {
                        LogUtil.log(GsonUtils.beanToJson(statistics));
                    }
                });
    }

    /**
     * Runs the built command: on this thread when there is no callback, else in the background.
     */
    protected void start(ConvertCallback callback) {
        LogUtil.log("command :: " + command);
        if (callback == null) {
            execute(null, command);
        } else {
            executeAsync(callback, command);
        }
    }

    /**
     * The path in double quotes, as one argument of the command line.
     */
    protected static String quote(String path) {
        return "\"" + path + "\"";
    }

    /**
     * A pixel size rounded down to an even number (H.264 needs even frame sizes).
     */
    protected static int even(float size) {
        int value = (int) size;
        return Math.max(2, value - value % 2);
    }

    /**
     * A run that completed with code 0 is a success; a non-zero code (ffmpeg's own error, or 255
     * when cancelled) or a run that could not start is an error.
     */
    private void report(ConvertCallback callback, FFmpegSession session) {
        ReturnCode returnCode = session.getReturnCode();
        int code = returnCode == null ? CANCEL_CODE : returnCode.getValue();
        if (session.getState() == SessionState.COMPLETED && ReturnCode.isSuccess(returnCode)) {
            callback.onSuccess(code, outPath != null ? outPath : session.getOutput());
        } else if (session.getState() == SessionState.FAILED) {
            callback.onError(code, session.getFailStackTrace());
        } else {
            callback.onError(code, session.getOutput());
        }
    }

    @Override
    public void cancel() {
        FFmpegKit.cancel();
    }
}
