// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): recording state and audio.
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    void onStopRecord(AudioRecognizeRequest request);

    /** Volume 0..100. */
    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    /** Each chunk of PCM read from the data source. */
    void onNextAudioData(short[] data, int len);

    /** No voice for the configured time; recording stops. */
    void onSilentDetectTimeOut();

    /** Loudness of the latest chunk in dB over one sample step (silence 0, full scale about 90). */
    void onVoiceDb(float db);
}
