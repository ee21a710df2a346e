// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): recognised text of one slice or segment.
package com.tencent.aai.model;

public class AudioRecognizeResult {
    private final String text;
    private final String voiceId;
    private final long startTime;
    private final long endTime;
    private final String resultJson;

    public AudioRecognizeResult(String text, String voiceId, long startTime, long endTime, String resultJson) {
        this.text = text;
        this.voiceId = voiceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultJson = resultJson;
    }

    public String getText() {
        return text;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getResultJson() {
        return resultJson;
    }
}
