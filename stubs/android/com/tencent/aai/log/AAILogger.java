// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): SDK log output, to logcat.
package com.tencent.aai.log;

import android.util.Log;

public final class AAILogger {
    private AAILogger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
