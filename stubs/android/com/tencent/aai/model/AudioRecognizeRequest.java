// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): what to recognise and how.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    private final PcmAudioDataSource pcmAudioDataSource;

    private AudioRecognizeRequest(Builder b) {
        pcmAudioDataSource = b.pcmAudioDataSource;
    }

    public PcmAudioDataSource getPcmAudioDataSource() {
        return pcmAudioDataSource;
    }

    public static class Builder {
        private PcmAudioDataSource pcmAudioDataSource;
        private String engineModelType = "16k_zh";
        private int filterDirty;
        private int filterModal;
        private int filterPunc;
        private int convertNumMode = 1;
        private int vadSilenceTime = 1000;
        private int needvad;
        private int wordInfo;

        public Builder pcmAudioDataSource(PcmAudioDataSource source) {
            pcmAudioDataSource = source;
            return this;
        }

        public Builder setEngineModelType(String type) {
            engineModelType = type;
            return this;
        }

        public Builder setFilterDirty(int value) {
            filterDirty = value;
            return this;
        }

        public Builder setFilterModal(int value) {
            filterModal = value;
            return this;
        }

        public Builder setFilterPunc(int value) {
            filterPunc = value;
            return this;
        }

        public Builder setConvert_num_mode(int value) {
            convertNumMode = value;
            return this;
        }

        public Builder setVadSilenceTime(int millis) {
            vadSilenceTime = millis;
            return this;
        }

        public Builder setNeedvad(int value) {
            needvad = value;
            return this;
        }

        public Builder setWordInfo(int value) {
            wordInfo = value;
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
