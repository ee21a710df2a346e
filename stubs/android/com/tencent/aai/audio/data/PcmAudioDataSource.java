// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): a source of 16 kHz mono 16-bit PCM.
package com.tencent.aai.audio.data;

import com.tencent.aai.exception.ClientException;

public interface PcmAudioDataSource {
    /** Called when recognition starts. */
    void start() throws ClientException;

    /** Copies up to length samples into audioPcmData; returns how many, or -1 at the end of the data. */
    int read(short[] audioPcmData, int length);

    /** Called when recognition ends. */
    void stop();

    /** Largest number of samples read at once. */
    int maxLengthOnceRead();
}
