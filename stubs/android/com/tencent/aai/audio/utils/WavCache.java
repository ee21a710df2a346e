// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): writes PCM samples to a stream.
package com.tencent.aai.audio.utils;

import java.io.DataOutputStream;
import java.io.IOException;

public final class WavCache {
    private WavCache() {
    }

    /** Appends len samples as little-endian 16-bit PCM. A null stream (nothing open) writes nothing. */
    public static void savePcmData(DataOutputStream outputStream, short[] data, int len) {
        if (outputStream == null || data == null) {
            return;
        }
        try {
            byte[] bytes = new byte[Math.min(len, data.length) * 2];
            for (int i = 0; i < bytes.length / 2; i++) {
                bytes[2 * i] = (byte) (data[i] & 0xff);
                bytes[2 * i + 1] = (byte) ((data[i] >> 8) & 0xff);
            }
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
