// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): what to recognise; the
// recognition settings are accepted and unused, as the stand-in recognises what is spoken as it is.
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

        public Builder pcmAudioDataSource(PcmAudioDataSource source) {
            pcmAudioDataSource = source;
            return this;
        }

        public Builder setEngineModelType(String type) {
            return this;
        }

        public Builder setFilterDirty(int value) {
            return this;
        }

        public Builder setFilterModal(int value) {
            return this;
        }

        public Builder setFilterPunc(int value) {
            return this;
        }

        public Builder setConvert_num_mode(int value) {
            return this;
        }

        public Builder setVadSilenceTime(int millis) {
            return this;
        }

        public Builder setNeedvad(int value) {
            return this;
        }

        public Builder setWordInfo(int value) {
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
