package com.cyranor.camera.utils

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.tencent.aai.audio.data.PcmAudioDataSource
import com.tencent.aai.exception.ClientException

/**
 * The microphone as the speech recognizer's source: 16 kHz mono 16-bit PCM read from AudioRecord.
 * [saveAudio] tells whether the caller keeps the recorded chunks (RecordTranslateManager writes
 * them itself); the source only reads.
 */
class MicPcmDataSource(private val saveAudio: Boolean) : PcmAudioDataSource {

    private var audioRecord: AudioRecord? = null

    @SuppressLint("MissingPermission")
    @Throws(ClientException::class)
    override fun start() {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, READ_LENGTH * 4))
        } catch (e: RuntimeException) {
            throw ClientException(-1, "麦克风不可用: ${e.message}")
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw ClientException(-1, "麦克风初始化失败")
        }
        record.startRecording()
        audioRecord = record
    }

    override fun read(audioPcmData: ShortArray, length: Int): Int {
        val record = audioRecord ?: return -1
        val n = record.read(audioPcmData, 0, minOf(length, audioPcmData.size))
        return if (n < 0) -1 else n
    }

    override fun stop() {
        audioRecord?.let {
            try {
                it.stop()
            } catch (_: IllegalStateException) {
            }
            it.release()
        }
        audioRecord = null
    }

    override fun maxLengthOnceRead(): Int = READ_LENGTH

    companion object {
        const val SAMPLE_RATE = 16000
        /** 100 ms of audio. */
        const val READ_LENGTH = 1600
    }
}
