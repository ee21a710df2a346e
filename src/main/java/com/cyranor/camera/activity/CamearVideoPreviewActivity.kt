/*
 * Plays one recorded video in a VideoView added at runtime to the card view, with a play/pause
 * toggle and a seek bar counted in milliseconds. Once the player is prepared, the seek bar gets
 * its range, the end time is shown and playback starts. play() then runs a 200 ms polling loop
 * that moves the bar and the start time while the video plays. A drag on the bar seeks, and
 * leaving the screen pauses. save() runs the album copy on the IO dispatcher, then the toast step
 * on the main thread.
 */
package com.cyranor.camera.activity

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cyranor.cameralibrary.binding.ActivityCameraVideoPreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Plays the recorded video (extra "VideoPath") with play/pause and a seek bar; "save" copies it
 * into the album and closes the screen.
 */
class CamearVideoPreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraVideoPreviewBinding
    private lateinit var videoView: VideoView
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first save() so later taps return at once; nothing here clears it.
     */
    private var saving = false

    /**
     * Reposts itself every 200 ms only while the video is playing, so the loop ends on its own
     * after a pause or at the end, and play() must start it again.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (videoView.isPlaying) {
                binding.seekScroll.progress = videoView.currentPosition
                binding.tvStartTime.text = formatTime(videoView.currentPosition.toLong())
                handler.postDelayed(this, 200)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoView = VideoView(this)
        binding.cardView.addView(videoView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding.tvStartTime.text = formatTime(0)
        binding.tvEndTime.text = formatTime(0)
        // The seek bar's max is the duration in milliseconds, so progress values are positions
        // that seekTo() and formatTime() take as they are.
        videoView.setOnPreparedListener { player: MediaPlayer ->
            binding.seekScroll.max = player.duration
            binding.tvEndTime.text = formatTime(player.duration.toLong())
            play()
        }
        // The polling loop stops once playback ends and can miss the final position, so the bar is
        // pushed to its end here.
        videoView.setOnCompletionListener {
            binding.ivVideoPlay.isSelected = false
            binding.seekScroll.progress = binding.seekScroll.max
        }
        // Returning false leaves the error to VideoView's default handling.
        videoView.setOnErrorListener { _, _, _ -> false }
        // With no path the video is never prepared, so the bar and both times stay at 00:00.
        getOutputPath(this).takeIf { it.isNotEmpty() }?.let { videoView.setVideoPath(it) }

        binding.ivBack.setOnClickListener { finish() }
        binding.ivVideoPlay.setOnClickListener { if (videoView.isPlaying) pause() else play() }
        binding.seekScroll.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by the polling loop also lands here and must
                // not seek the video back.
                if (fromUser) {
                    videoView.seekTo(progress)
                    binding.tvStartTime.text = formatTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.btSave.setOnClickListener { save() }
    }

    private fun play() {
        videoView.start()
        binding.ivVideoPlay.isSelected = true
        // Removing the pending tick first keeps a repeated play() from running two loops at once.
        handler.removeCallbacks(progressUpdater)
        handler.post(progressUpdater)
    }

    private fun pause() {
        videoView.pause()
        binding.ivVideoPlay.isSelected = false
    }

    /** Copies the video into the album off the main thread, then says so and closes. */
    private fun save() {
        if (saving) return
        saving = true
        binding.btSave.isEnabled = false
        lifecycleScope.launch {
            // The album copy runs on the IO dispatcher, and the toast step starts only after it
            // returns, back on lifecycleScope's main thread.
            withContext(Dispatchers.IO) { SaveToAlbumCoroutine(this@CamearVideoPreviewActivity).invokeSuspend() }
            ShowSavedToastCoroutine(this@CamearVideoPreviewActivity).invokeSuspend()
        }
    }

    override fun onPause() {
        super.onPause()
        if (videoView.isPlaying) pause()
    }

    override fun onDestroy() {
        // Pending progress ticks are dropped before playback stops, so none reads the stopped
        // VideoView afterwards.
        handler.removeCallbacksAndMessages(null)
        videoView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        /** The previewed video's path (extra "VideoPath"); empty when none was given. */
        @JvmStatic
        fun getOutputPath(activity: Activity): String = activity.intent.getStringExtra("VideoPath") ?: ""

        /** mm:ss of a duration in milliseconds. */
        @JvmStatic
        fun formatTime(millis: Long): String {
            // Integer division drops the remainder: 125999 ms gives 125 s, which prints as 02:05.
            val seconds = millis / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
