package com.fenvero.record.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.fenvero.record.core.OnRecordListener
import java.io.File

/**
 * Records the microphone into an AAC file (.m4a) at the path given by the start intent. The stop
 * intent finishes the file; the restart intent drops it and leaves the service ready for a new
 * start. Bound by InvisibleRecordFragment, which sets the listener before starting.
 */
class RecordingService : Service() {

    private var recorder: MediaRecorder? = null
    private var recordPath: String? = null
    private var listener: OnRecordListener? = null

    inner class RecordingBinder : Binder() {
        fun getService(): RecordingService = this@RecordingService
    }

    private val binder = RecordingBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    fun setOnRecordListener(listener: OnRecordListener) {
        this.listener = listener
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> start(intent.getStringExtra(EXTRA_PATH) ?: "")
            ACTION_STOP -> {
                stop()
                stopSelf()
            }
            ACTION_RESTART -> {
                discard()
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    private fun start(path: String) {
        if (recorder != null) return
        if (path.isEmpty()) {
            listener?.onRecordError("no record path")
            return
        }
        File(path).parentFile?.mkdirs()
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setAudioSamplingRate(SAMPLE_RATE)
            mediaRecorder.setAudioEncodingBitRate(BIT_RATE)
            mediaRecorder.setOutputFile(path)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            recordPath = path
        } catch (e: Exception) {
            Log.e(TAG, "start", e)
            mediaRecorder.release()
            listener?.onRecordError(e.message ?: "start failed")
        }
    }

    private fun stop() {
        val mediaRecorder = recorder ?: return
        recorder = null
        try {
            mediaRecorder.stop()
            recordPath?.let { listener?.onRecordStop(it) }
        } catch (e: RuntimeException) {
            // stop() throws when nothing was captured; the file is unusable then
            Log.e(TAG, "stop", e)
            listener?.onRecordError(e.message ?: "stop failed")
        } finally {
            mediaRecorder.release()
        }
    }

    private fun discard() {
        recorder?.let {
            recorder = null
            try {
                it.stop()
            } catch (e: RuntimeException) {
                Log.w(TAG, "discard", e)
            }
            it.release()
        }
        recordPath?.let { File(it).delete() }
        recordPath = null
    }

    override fun onDestroy() {
        stop()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RecordingService"
        private const val ACTION_START = "com.fenvero.record.action.START"
        private const val ACTION_STOP = "com.fenvero.record.action.STOP"
        private const val ACTION_RESTART = "com.fenvero.record.action.RESTART"
        private const val EXTRA_PATH = "path"
        private const val SAMPLE_RATE = 44100
        private const val BIT_RATE = 128000

        fun bindIntent(context: Context) = Intent(context, RecordingService::class.java)

        fun startIntent(context: Context, path: String) =
            Intent(context, RecordingService::class.java).setAction(ACTION_START).putExtra(EXTRA_PATH, path)

        fun stopIntent(context: Context) = Intent(context, RecordingService::class.java).setAction(ACTION_STOP)

        fun restartIntent(context: Context) = Intent(context, RecordingService::class.java).setAction(ACTION_RESTART)
    }
}
