// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): global network settings (accepted and unused: there is no service to connect to).
package com.tencent.aai.config;

public final class ClientConfiguration {
    private ClientConfiguration() {
    }

    public static void setAudioRecognizeConnectTimeout(int millis) {
    }

    public static void setAudioRecognizeWriteTimeout(int millis) {
    }
}
