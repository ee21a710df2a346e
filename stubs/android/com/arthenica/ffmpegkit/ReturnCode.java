// Stand-in for com.arthenica.ffmpegkit (FFmpegKit, withdrawn; not served here): exit code of an ffmpeg run.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.isValueSuccess();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
