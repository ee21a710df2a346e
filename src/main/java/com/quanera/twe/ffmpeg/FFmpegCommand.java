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

public class FFmpegCommand implements ActionCallbacks, BaseView {
    protected FFmpegSession session;
    protected String command = "";
    protected String[] segments;
    public static final boolean DEBUG_FLAG = false;
    public static final int CANCEL_CODE = -1001;

    public FFmpegSession execute(ConvertCallback callback, String cmd) {
        FFmpegSession mSession = FFmpegKit.execute(cmd);
        if (callback != null) {
            SessionState mSessionState = mSession.getState();
            ReturnCode returnCode = mSession.getReturnCode();
            if (mSessionState == SessionState.COMPLETED) {
                callback.onSuccess(returnCode.getValue(), mSession.getOutput());
            } else if (mSessionState == SessionState.FAILED) {
                callback.onError(returnCode.getValue(), mSession.getFailStackTrace());
            }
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
                                if (mSessionState == SessionState.COMPLETED) {
                                    callback.onSuccess(returnCode.getValue(), session.getOutput());
                                } else if (mSessionState == SessionState.FAILED) {
                                    callback.onError(returnCode.getValue(), session.getFailStackTrace());
                                }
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

    public void cancel() {
        FFmpegKit.cancel();
    }
}
