// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): global network settings (kept, though there is no service to connect to).
package com.tencent.aai.config;

public final class ClientConfiguration {
    private static int audioRecognizeConnectTimeout = 5000;
    private static int audioRecognizeWriteTimeout = 5000;

    private ClientConfiguration() {
    }

    public static void setAudioRecognizeConnectTimeout(int millis) {
        audioRecognizeConnectTimeout = millis;
    }

    public static int getAudioRecognizeConnectTimeout() {
        return audioRecognizeConnectTimeout;
    }

    public static void setAudioRecognizeWriteTimeout(int millis) {
        audioRecognizeWriteTimeout = millis;
    }

    public static int getAudioRecognizeWriteTimeout() {
        return audioRecognizeWriteTimeout;
    }
}
