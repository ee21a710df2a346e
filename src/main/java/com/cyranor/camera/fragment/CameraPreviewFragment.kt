/*
 * Connects a CameraController, a CameraRenderer and a VideoRecorder. The camera's preview texture
 * goes to the renderer, which draws to a TextureView and hands each rendered texture to the
 * recorder through rendererCallback. Recording happens in segments: the recorder keeps the segment
 * list and totals, and the progress bar and time label are redrawn from it after each stop, delete
 * or change in the dialog. Finishing combines the segments, crops them when the ratio needs it and
 * opens the preview activity. The camera opens in onResume and after permissions are granted and
 * closes in onPause; onDestroyView releases the renderer and recorder and resets the shared
 * config.
 */
package com.cyranor.camera.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.opengl.EGLContext
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.FaceAuth
import app.holder.RendererCallback
import app.permission.helper.PermissionHelper
import app.permission.helper.PermissionInfo
import app.pose.PoseStore
import app.sticker.render.StickerNormalRenderer
import camera.callback.BitmapListener
import camera.control.CameraConfig
import camera.control.CameraController
import camera.render.CameraRenderer
import camera.settings.AspectRatio
import camera.settings.CaptureMode
import com.cyranor.camera.activity.CamearVideoPreviewActivity
import com.cyranor.camera.activity.CameraSettingActivity
import com.cyranor.camera.activity.startCamearVideoPreviewActivity
import com.cyranor.camera.effect.EffectPanel
import com.cyranor.camera.utils.AlbumSaver
import com.cyranor.camera.utils.CropVideoCoroutine
import com.cyranor.camera.widget.CameraPreviewTopbar
import com.cyranor.camera.widget.RecordSpeedLevelBar
import com.cyranor.cameralibrary.R
import com.cyranor.cameralibrary.binding.CameraVideoItemBinding
import com.cyranor.cameralibrary.binding.DialogVideoRatioBinding
import com.cyranor.cameralibrary.binding.FinishCameraDialogBinding
import com.cyranor.cameralibrary.binding.FragmentCameraPreviewBinding
import com.cyranor.cameralibrary.binding.FragmentPreviewSettingBinding
import com.cyranor.cameralibrary.binding.ViewPreviewCombineLoadingBinding
import com.cyranor.media.VideoHandle.OnEditorListener
import com.cyranor.media.recorder.RecordSegment
import com.cyranor.media.recorder.SegmentConfig
import com.cyranor.media.recorder.VideoRecorder
import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.PickerConfig
import com.dmcbig.mediapicker.entity.Media
import dialog.db.DialogDatabaseHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * The camera recorder (fragment_camera_preview): the camera preview through the GL effect
 * pipeline with the teleprompter text on top, recorded in segments at a chosen speed, with flash,
 * front/back, pinch zoom, tap focus, countdown, ratio and effect panels. "Next" lists the segments,
 * joins them, crops them to the ratio and opens the preview screen.
 */
class CameraPreviewFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Code that can run after the view is
     * gone, such as posted callbacks and openCamera, checks _binding, because binding would throw
     * there.
     */
    private var _binding: FragmentCameraPreviewBinding? = null
    private val binding get() = _binding!!

    private lateinit var camera: CameraController
    private lateinit var recorder: VideoRecorder
    /**
     * Set to null in onDestroyView. The effect panel reads this field through a lambda, so from
     * then on it sees null.
     */
    private var renderer: CameraRenderer? = null
    /**
     * A singleton shared with the renderer and EffectPanel. The listeners and flags this fragment
     * sets on it are cleared in onDestroyView.
     */
    private val config = CameraConfig.getInstance()
    /**
     * Main-thread handler used for the recording ticker and to bring callbacks from other threads
     * back to the views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set only after startCamera succeeds. Zoom, focus and camera switching are skipped while it
     * is false.
     */
    private var cameraStarted = false
    private var permissionsGranted = false
    private var torchOn = false
    /**
     * When this is on, a tap on the preview acts as the record button.
     */
    private var touchTake = false
    /**
     * Seconds of countdown before recording starts, cycled through COUNTDOWNS.
     */
    private var countdownSeconds = 0
    /**
     * The multiplier from the speed bar. It is passed to each segment's config and divides the
     * live duration, so at 2x a running segment's 4000 ms shows as 2000 ms.
     */
    private var speed = 1f
    private var mode = CaptureMode.VIDEO_15S
    private var ratio = AspectRatio.Ratio_16_9
    /**
     * -1 means no script; the value is read from the arguments in onViewCreated.
     */
    private var scriptId = -1L
    private var effectPanel: EffectPanel? = null
    private var settingPanel: FragmentPreviewSettingBinding? = null
    /**
     * The sticker found under the finger at ACTION_DOWN, which later MOVE events drag. lastX and
     * lastY hold the previous touch point used for the deltas.
     */
    private var draggedSticker: StickerNormalRenderer? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set by any pinch step, so the ACTION_UP that ends the pinch is not taken as a tap.
     */
    private var zooming = false

    /**
     * Once its EGL context is ready, the renderer hands it to the recorder. After that it passes
     * each rendered texture with its timestamp in nanoseconds.
     */
    private val rendererCallback = object : RendererCallback {
        // Returns the application context rather than the fragment's context.
        override fun getContext(): Context = requireContext().applicationContext

        override fun onEglContextReady(eglContext: EGLContext?) {
            recorder.setSharedContext(eglContext)
        }

        override fun onFrameRendered(textureId: Int, timestampNanos: Long) {
            recorder.onFrame(textureId, timestampNanos)
        }
    }

    /**
     * Refreshes the time every TICK_MS (100 ms) and reschedules itself only while the recorder
     * reports recording. stopRecording also removes it, so a stop between ticks ends the loop.
     */
    private val ticker = object : Runnable {
        override fun run() {
            updateRecordingTime()
            if (recorder.isRecording) handler.postDelayed(this, TICK_MS)
        }
    }

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment is created. Only the first picked item is used, and only when the picker returns
     * its own result code.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == PickerConfig.RESULT_CODE) {
            val picked: ArrayList<Media>? = result.data?.getParcelableArrayListExtra(PickerConfig.EXTRA_RESULT)
            picked?.firstOrNull()?.path?.let { requireActivity().startCamearVideoPreviewActivity(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCameraPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives -1, which loadScript treats as having no script.
        scriptId = arguments?.getLong(EXTRA_ID, -1L) ?: -1L
        camera = CameraController(requireActivity())
        recorder = VideoRecorder(requireContext())
        // Created and started before setupPreview so that the surface listener finds it. The
        // camera opens later, after permissions.
        renderer = CameraRenderer(rendererCallback).also { it.startRendering() }
        setupPreview()
        setupControls()
        loadScript()
        // Called last because its grant callback opens the camera, which needs the renderer and
        // the views set up above.
        requestPermissions()
        // face points, makeup and face stickers follow tracked faces, which need the Face++ licence
        FaceAuth.authorize(requireContext()) {
            if (!FaceAuth.isAuthorized()) PoseStore.getInstance().clearFrames()
        }
    }

    /** The TextureView the renderer draws to, inside the ratio-keeping frame. */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPreview() {
        val preview = TextureView(requireContext())
        binding.layoutCameraPreview.addView(preview, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        preview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Size changes go through postRunnable rather than a direct call, and each surface
                // change asks for a frame.
                val r = renderer ?: return
                r.queueSurfaceTexture(surface)
                r.postRunnable { r.setSize(width, height) }
                r.requestFrame()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                val r = renderer ?: return
                r.postRunnable { r.setSize(width, height) }
                r.requestFrame()
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Asks the renderer to shut down. Returning true lets the TextureView release the
                // surface texture.
                renderer?.requestShutdown()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        val scaleDetector = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Zoom needs a running camera. Returning false lets the detector keep accumulating
                // the scale factor.
                if (!cameraStarted) return false
                zooming = true
                // Each scale event steps the zoom one way, chosen by direction only; the size of
                // the factor is not used.
                if (detector.scaleFactor > 1f) camera.zoomIn() else camera.zoomOut()
                return true
            }
        })
        // Every event goes to both the scale detector and the tap and drag handling. Returning
        // true keeps the gesture's later events coming.
        preview.setOnTouchListener { v, event ->
            scaleDetector.onTouchEvent(event)
            onPreviewTouch(v, event)
            true
        }
    }

    /** A touch on a sticker drags it; a tap elsewhere closes a panel, records (touch-take) or focuses. */
    private fun onPreviewTouch(v: View, event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture clears the pinch flag and asks the renderer which sticker, if any,
                // is under the finger.
                zooming = false
                lastX = event.x
                lastY = event.y
                draggedSticker = renderer?.handleTouch(event)
            }
            MotionEvent.ACTION_MOVE -> draggedSticker?.let {
                // The deltas are previous minus current, so moving the finger 20 px to the right
                // gives scrollBy(-20, 0).
                it.scrollBy(lastX - event.x, lastY - event.y)
                lastX = event.x
                lastY = event.y
                renderer?.requestFrame()
            }
            MotionEvent.ACTION_UP -> {
                // Counts as a tap only when no sticker was dragged and no pinch happened. The drag
                // target is cleared either way.
                if (draggedSticker == null && !zooming) onPreviewTap(event.x, event.y, v.width, v.height)
                draggedSticker = null
            }
        }
    }

    private fun onPreviewTap(x: Float, y: Float, width: Int, height: Int) {
        // The order of priority is: an open bottom panel is closed first, then touch-take records,
        // and only then does the tap focus.
        if (binding.fragmentBottomContainer.childCount > 0) {
            hideBottomPanel()
            return
        }
        if (touchTake) {
            onRecordClick()
            return
        }
        // Focus needs a started camera, a view with a measured size and autofocus support. The
        // area is computed from the tap point, the view size and FOCUS_AREA_SIZE.
        if (cameraStarted && width > 0 && height > 0 && camera.isAutoFocusSupported) {
            camera.setFocusArea(camera.calculateFocusArea(x, y, width, height, FOCUS_AREA_SIZE))
        }
    }

    private fun setupControls() {
        binding.cameraPreviewTopbar.setOnTopbarListener(object : CameraPreviewTopbar.OnTopbarListener {
            override fun onClose() = close()
            override fun onSwitchCamera() = switchCamera()
            override fun onSpeed() {
                binding.recordSpeedBar.visibility =
                    if (binding.recordSpeedBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            override fun onSetting() = showSettingPanel()
            override fun onEffect() = showEffectPanel(EffectPanel.TAB_EFFECT)
        })
        binding.btnClose.setOnClickListener { close() }
        binding.btnSwitch.setOnClickListener { switchCamera() }
        binding.btnRecord.setOnClickListener { onRecordClick() }
        binding.btnRecordDelete.setOnClickListener { deleteLastSegment() }
        binding.btnGotoEdit.setOnClickListener { showFinishDialog() }
        binding.btnRatio.setOnClickListener { showRatioDialog() }
        binding.btnFilter.setOnClickListener { showEffectPanel(EffectPanel.TAB_BEAUTY) }
        binding.btnStickers.setOnClickListener { showEffectPanel(EffectPanel.TAB_STICKER) }
        binding.layoutMedia.setOnClickListener { pickVideo() }
        binding.btnMedia.setOnClickListener { pickVideo() }
        // level indexes the array of speed names, and value is the multiplier stored in speed.
        binding.recordSpeedBar.setOnSpeedChangedListener { level, value ->
            speed = value
            binding.cameraPreviewTopbar.setSpeedText(resources.getStringArray(R.array.camera_speed_names)[level])
        }
        binding.recordSpeedBar.visibility = View.GONE
        // The tab list and MODES share indices, so camera_mode_names must list the modes in the
        // same order as MODES.
        binding.tlCameraTab.setTabs(resources.getStringArray(R.array.camera_mode_names), MODES.indexOf(mode))
        binding.tlCameraTab.setOnTabSelectedListener { selectMode(MODES[it]) }
        // Applied once at start so that the progress bar gets the default mode's limit.
        selectMode(mode)
        updateSegmentButtons()
        binding.tvTime.text = formatTime(0)
    }

    private fun loadScript() {
        // A non-positive id or a missing database row hides the teleprompter view.
        if (scriptId <= 0) {
            binding.procedureView.visibility = View.GONE
            return
        }
        val dialog = DialogDatabaseHelper.getInstance().getDialogById(scriptId)
        if (dialog == null) {
            binding.procedureView.visibility = View.GONE
            return
        }
        binding.procedureView.setContent(scriptId, dialog.content)
    }

    private fun requestPermissions() {
        PermissionHelper.request(
            requireActivity(),
            listOf(
                PermissionInfo(Manifest.permission.CAMERA, getString(R.string.camera_permission_camera)),
                PermissionInfo(Manifest.permission.RECORD_AUDIO, getString(R.string.camera_permission_audio)),
            ),
            {
                // onResume may already have called openCamera, which returned early on this flag,
                // so the camera is opened here as well.
                permissionsGranted = true
                openCamera()
            },
            { toast(getString(R.string.camera_permission_denied)) },
        )
    }

    /** Starts the camera and hands its frames to the renderer. */
    private fun openCamera() {
        // Returns early when the camera is already open, permissions are missing or the view is
        // gone, so both onResume and the grant callback can call it.
        if (cameraStarted || !permissionsGranted || _binding == null) return
        val r = renderer ?: return
        camera.setPreviewListener { surfaceTexture ->
            r.setSurfaceTextureAsync(surfaceTexture)
            // the sensor is landscape: the portrait image is the preview size turned
            r.queueViewSize(camera.previewHeight, camera.previewWidth)
            r.requestFrame()
        }
        // Each camera frame asks the renderer for a frame.
        camera.setFrameListener { r.requestFrame() }
        try {
            camera.startCamera()
            // cameraStarted is set only after startCamera returns. The torch is reapplied because
            // its state is kept only in torchOn across closeCamera.
            cameraStarted = true
            if (torchOn) camera.setTorch(true)
        } catch (e: RuntimeException) {
            toast(getString(R.string.camera_open_failed))
        }
    }

    private fun closeCamera() {
        // A running segment is stopped before the camera is released.
        if (recorder.isRecording) stopRecording()
        camera.release()
        cameraStarted = false
    }

    private fun switchCamera() {
        // No switching while recording or before the camera is running.
        if (!cameraStarted || recorder.isRecording) return
        try {
            camera.refreshFlash()
        } catch (e: RuntimeException) {
            // After a failure the camera counts as not started, so camera actions stay off until
            // openCamera succeeds again.
            cameraStarted = false
            toast(getString(R.string.camera_open_failed))
            return
        }
        // Mirroring follows the facing the controller reports after the call.
        renderer?.queueMirror(camera.isFrontFacing)
    }

    private fun close() {
        if (recorder.isRecording) stopRecording()
        requireActivity().finish()
    }

    private fun selectMode(newMode: CaptureMode) {
        mode = newMode
        binding.recordProgress.setMaxDuration(maxDuration())
        // Picture mode hides both the progress bar and the time label.
        binding.recordProgress.visibility = if (mode == CaptureMode.PICTURE) View.INVISIBLE else View.VISIBLE
        binding.tvTime.visibility = binding.recordProgress.visibility
    }

    /** Longest video of the mode in milliseconds; 0 for no limit. */
    fun maxDuration(): Long = when (mode) {
        // PICTURE and VIDEO_MAX_S fall to 0, which startRecording and updateRecordingTime treat as
        // having no limit.
        CaptureMode.VIDEO_15S -> 15_000L
        CaptureMode.VIDEO_60S -> 60_000L
        else -> 0L
    }

    fun onRecordClick() {
        // Checked in this order: picture mode captures, a running recording stops, a running
        // countdown is cancelled, and otherwise a countdown of countdownSeconds starts and records
        // when it ends.
        when {
            mode == CaptureMode.PICTURE -> takePicture()
            recorder.isRecording -> stopRecording()
            binding.countDownView.isCounting -> binding.countDownView.cancel()
            else -> binding.countDownView.start(countdownSeconds) { startRecording() }
        }
    }

    private fun takePicture() {
        val r = renderer ?: return
        val appContext = requireContext().applicationContext
        // The listener is set on the shared config before the capture is requested. Only the
        // application context is captured for saving.
        config.bitmapListener = BitmapListener { bitmap -> savePicture(appContext, bitmap) }
        r.requestCapture()
    }

    private fun savePicture(context: Context, bitmap: Bitmap) {
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        // Written as a JPEG at quality 95 in the cache folder, then handed to AlbumSaver. A null
        // result from saveToAlbum counts as failure.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val saved = AlbumSaver.saveToAlbum(context, file, AlbumSaver.FLAG_IMAGE) != null
        // The toast is posted to the main thread.
        handler.post { toast(getString(if (saved) R.string.camera_picture_saved else R.string.camera_save_failed)) }
    }

    fun startRecording() {
        val max = maxDuration()
        // When the mode has a limit, recording refuses to start once the kept segments already
        // fill it.
        if (max > 0 && recorder.totalDuration >= max) {
            toast(getString(R.string.camera_max_reached))
            return
        }
        // Width and height are the preview's height and width, each rounded down to even, so a
        // 1920 by 1080 preview gives a 1080 by 1920 segment.
        val width = evenSize(camera.previewHeight)
        val height = evenSize(camera.previewWidth)
        // Segment files go to the segments cache folder and are named by the current time.
        val file = File(segmentDir(), "segment_${System.currentTimeMillis()}.mp4")
        try {
            recorder.startSegment(file.path, SegmentConfig(speed, width, height))
        } catch (e: IOException) {
            // When startSegment throws an IOException, only a toast is shown and the controls are
            // left as they were.
            toast(getString(R.string.camera_record_failed))
            return
        }
        // Hides the segment, speed, media and next controls while recording, and closes any bottom
        // panel.
        binding.btnRecord.isSelected = true
        binding.groupRecording.visibility = View.GONE
        binding.recordSpeedBar.visibility = View.GONE
        binding.layoutDelete.visibility = View.INVISIBLE
        binding.btnGotoEdit.visibility = View.INVISIBLE
        binding.layoutMedia.visibility = View.INVISIBLE
        hideBottomPanel()
        // The ticker starts at once. The teleprompter waits TELEPROMPTER_DELAY_MS (3 s) on its own
        // countdown before it starts reading.
        handler.post(ticker)
        binding.tvCountDownTime.visibility = View.VISIBLE
        binding.tvCountDownTime.startCountdown(TELEPROMPTER_DELAY_MS) {
            binding.tvCountDownTime.visibility = View.GONE
            binding.procedureView.startReading()
        }
    }

    fun stopRecording() {
        // The recorder may return null. In that case no segment is added and the live part of the
        // bar is reset.
        val segment = recorder.stopSegment()
        handler.removeCallbacks(ticker)
        binding.tvCountDownTime.stopCountdown()
        binding.tvCountDownTime.visibility = View.GONE
        binding.procedureView.stopAutoScroll()
        binding.btnRecord.isSelected = false
        binding.groupRecording.visibility = View.VISIBLE
        if (segment != null) {
            binding.recordProgress.addSegment(VideoRecorder.playDuration(segment))
        } else {
            binding.recordProgress.setCurrentDuration(0)
        }
        // From here the label shows only the kept total.
        binding.tvTime.text = formatTime(recorder.totalDuration)
        updateSegmentButtons()
    }

    private fun updateRecordingTime() {
        // Live time is the running segment's duration divided by speed, added to the kept total.
        // For example, in 15 s mode with 12000 ms kept and 6000 ms current at 2x, current is 3000
        // and total is 15000, so recording stops and the finish dialog opens.
        val current = (recorder.currentDuration / speed).toLong()
        val total = recorder.totalDuration + current
        binding.recordProgress.setCurrentDuration(current)
        binding.tvTime.text = formatTime(total)
        val max = maxDuration()
        if (max > 0 && total >= max) {
            stopRecording()
            showFinishDialog()
        }
    }

    private fun deleteLastSegment() {
        if (recorder.isRecording) return
        // Nothing changes when the recorder returns null.
        recorder.deleteLastSegment() ?: return
        binding.recordProgress.removeLastSegment()
        binding.tvTime.text = formatTime(recorder.totalDuration)
        updateSegmentButtons()
    }

    private fun updateSegmentButtons() {
        // With segments, the delete and next buttons show and the media button hides; with none,
        // the reverse.
        val hasSegments = recorder.segments.isNotEmpty()
        binding.layoutDelete.visibility = if (hasSegments) View.VISIBLE else View.INVISIBLE
        binding.btnGotoEdit.visibility = if (hasSegments) View.VISIBLE else View.INVISIBLE
        binding.layoutMedia.visibility = if (hasSegments) View.INVISIBLE else View.VISIBLE
    }

    /** The kept segments with a delete button each, and "complete". */
    private fun showFinishDialog() {
        // The dialog is not shown when there are no segments.
        if (recorder.segments.isEmpty()) return
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBinding = FinishCameraDialogBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.rvList.layoutManager = LinearLayoutManager(requireContext())
        // Deleting any segment rebuilds the whole bar from the recorder, because removeLastSegment
        // covers only the last one. The dialog closes once the list is empty.
        dialogBinding.rvList.adapter = SegmentAdapter { position ->
            recorder.deleteSegment(position)
            rebuildProgress()
            if (recorder.segments.isEmpty()) dialog.dismiss()
        }
        dialogBinding.btComplete.setOnClickListener {
            dialog.dismiss()
            combineAndPreview()
        }
        dialog.show()
    }

    /**
     * Reads recorder.segments at every bind and count, so it shows whatever the recorder currently
     * holds.
     */
    private inner class SegmentAdapter(private val onDelete: (Int) -> Unit) :
        RecyclerView.Adapter<SegmentAdapter.Holder>() {
        inner class Holder(val item: CameraVideoItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CameraVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val segment: RecordSegment = recorder.segments[position]
            holder.item.videoTime.text = getString(R.string.camera_segment_item, position + 1,
                formatTime(VideoRecorder.playDuration(segment)))
            holder.item.videoDelImage.setOnClickListener {
                // notifyDataSetChanged is used after a delete because the number of every later
                // row (position + 1) shifts.
                onDelete(holder.bindingAdapterPosition)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = recorder.segments.size
    }

    private fun rebuildProgress() {
        // Re-adds every kept segment in the recorder's order, then refreshes the time and the
        // buttons.
        binding.recordProgress.clear()
        recorder.segments.forEach { binding.recordProgress.addSegment(VideoRecorder.playDuration(it)) }
        binding.tvTime.text = formatTime(recorder.totalDuration)
        updateSegmentButtons()
    }

    /** Joins the segments, crops to the chosen ratio and opens the preview screen. */
    fun combineAndPreview() {
        // The overlay blocks the screen until the combine, and any crop, finishes.
        val loading = showLoading(getString(R.string.camera_combining))
        val output = File(outputDir(), "camera_${System.currentTimeMillis()}.mp4").path
        var result: String? = null
        // combine returns the output path, which is kept in result for the success callback. Both
        // callbacks are posted to the main thread because they touch views.
        result = recorder.combine(output, object : OnEditorListener {
            override fun onSuccess() {
                handler.post { result?.let { cropAndPreview(it, loading) } }
            }

            override fun onFailure() {
                handler.post {
                    hideLoading(loading)
                    toast(getString(R.string.camera_combine_failed))
                }
            }

            override fun onProgress(progress: Float) {}
        })
    }

    private fun cropAndPreview(path: String, loading: View) {
        // The posted callback can run after the view is gone. In that case nothing happens, not
        // even hiding the overlay.
        if (_binding == null) return
        val segment = recorder.segments.firstOrNull()
        // The crop width is the first segment's width, or the preview height rounded to even when
        // there is no segment.
        val width = segment?.config?.width ?: evenSize(camera.previewHeight)
        // These are portrait crop heights. 1:1 uses the width; 4:3 uses width * 4 / 3 rounded to
        // even, so 1080 gives 1440. Any other ratio gives 0 and skips the crop.
        val cropHeight = when (ratio) {
            AspectRatio.RATIO_1_1 -> width
            AspectRatio.RATIO_4_3 -> evenSize(width * 4 / 3)
            else -> 0
        }
        if (cropHeight == 0) {
            hideLoading(loading)
            openPreview(path)
            return
        }
        val cropped = File(outputDir(), "camera_${System.currentTimeMillis()}_crop.mp4").path
        // the listener's callbacks are launched in this scope, so it must outlive the call
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            // On success the cropped file opens. On failure a toast is shown and the uncropped
            // combined file opens instead.
            scope.CropVideoCoroutine(true, path, "crop=$width:$cropHeight", cropped,
                {
                    hideLoading(loading)
                    openPreview(cropped)
                },
                {
                    hideLoading(loading)
                    toast(getString(R.string.camera_crop_failed))
                    openPreview(path)
                },
                {})
        }
    }

    private fun openPreview(path: String) {
        activity?.startCamearVideoPreviewActivity(path)
    }

    private fun showLoading(hint: String): View {
        // The overlay fills the root view and stays until hideLoading removes it.
        val loading = ViewPreviewCombineLoadingBinding.inflate(layoutInflater)
        loading.tvHint.text = hint
        (binding.root as ViewGroup).addView(loading.root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return loading.root
    }

    /**
     * Does nothing when the overlay is already detached.
     */
    private fun hideLoading(loading: View) {
        (loading.parent as? ViewGroup)?.removeView(loading)
    }

    private fun showRatioDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val ratioBinding = DialogVideoRatioBinding.inflate(layoutInflater)
        dialog.setContentView(ratioBinding.root)
        val names = resources.getStringArray(R.array.camera_ratio_names)
        // RATIOS and camera_ratio_names share indices, and the current ratio is shown in the
        // highlight colour.
        RATIOS.forEachIndexed { index, value ->
            val option = TextView(requireContext())
            option.text = names[index]
            option.textSize = 16f
            option.setPadding(48, 32, 48, 32)
            option.setTextColor(if (value == ratio) Color.parseColor("#FF4D6A") else Color.BLACK)
            option.setOnClickListener {
                setRatio(value)
                dialog.dismiss()
            }
            ratioBinding.ratioLayout.addView(option)
        }
        ratioBinding.closeImage.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun setRatio(value: AspectRatio) {
        ratio = value
        when (value) {
            AspectRatio.RATIO_1_1 -> binding.layoutCameraPreview.setAspectRatio(1, 1)
            // The frame takes width then height, so 4:3 is passed as 3, 4 for a portrait frame;
            // any other ratio passes 0, 0.
            AspectRatio.RATIO_4_3 -> binding.layoutCameraPreview.setAspectRatio(3, 4)
            else -> binding.layoutCameraPreview.setAspectRatio(0, 0)
        }
        // The button label is looked up through the ratio's index in RATIOS.
        binding.btnRatio.text = resources.getStringArray(R.array.camera_ratio_names)[RATIOS.indexOf(value)]
    }

    private fun showEffectPanel(tab: Int) {
        // Created once and kept, so its pages and list highlights survive closing the panel. The
        // lambda reads the renderer field on every call.
        val panel = effectPanel ?: EffectPanel(requireContext()) { renderer }.also { effectPanel = it }
        showBottomPanel(panel.binding.root)
        panel.showTab(tab)
    }

    private fun showSettingPanel() {
        // Inflated and wired once. Later calls only refresh the texts and show the panel again.
        val panel = settingPanel ?: FragmentPreviewSettingBinding.inflate(layoutInflater).also { setting ->
            settingPanel = setting
            setting.layoutFlash.setOnClickListener {
                torchOn = !torchOn
                // The torch choice is kept even while the camera is off, and openCamera reapplies
                // it.
                if (cameraStarted) camera.setTorch(torchOn)
                updateSettingTexts()
            }
            setting.layoutTimeLapse.setOnClickListener {
                // Steps to the next countdown: 0 to 3, 3 to 10, and 10 back to 0.
                countdownSeconds = COUNTDOWNS[(COUNTDOWNS.indexOf(countdownSeconds) + 1) % COUNTDOWNS.size]
                updateSettingTexts()
            }
            setting.layoutTouchTake.setOnClickListener {
                touchTake = !touchTake
                updateSettingTexts()
            }
            setting.layoutCameraSetting.setOnClickListener {
                startActivity(Intent(requireContext(), CameraSettingActivity::class.java))
            }
            // Turning this on queues a blur overlay item; turning it off queues null.
            setting.swEdgeBlur.setOnCheckedChangeListener { _, checked ->
                renderer?.queueSurfaceItem(if (checked) app.graphics.overlay.source.SurfaceItem(
                    getString(R.string.camera_edge_blur), app.graphics.overlay.source.SurfaceItem.EFFECT_MULTI_BLUR) else null)
            }
            setting.swLuminousCompensation.setOnCheckedChangeListener { _, checked ->
                val window = requireActivity().window
                // 1 sets the window to full brightness; -1 gives brightness back to the system
                // setting.
                window.attributes = window.attributes.apply { screenBrightness = if (checked) 1f else -1f }
            }
        }
        updateSettingTexts()
        showBottomPanel(panel.root)
    }

    private fun updateSettingTexts() {
        val setting = settingPanel ?: return
        setting.tvFlash.text = getString(if (torchOn) R.string.camera_flash_on else R.string.camera_flash_off)
        setting.tvTimeLapse.text = if (countdownSeconds == 0) getString(R.string.camera_countdown_off)
        else getString(R.string.camera_countdown_seconds, countdownSeconds)
        setting.tvTouchTake.text = getString(if (touchTake) R.string.camera_touch_take_on else R.string.camera_touch_take_off)
        // The flash row is dimmed to 0.4 alpha when the controller reports that the torch is
        // skipped for the current facing.
        setting.layoutFlash.alpha = if (camera.shouldSkipTorch(camera.isFrontFacing)) 0.4f else 1f
    }

    private fun showBottomPanel(panel: View) {
        // A reused panel may still be attached from an earlier show, so it is detached first,
        // because a view can have only one parent.
        binding.fragmentBottomContainer.removeAllViews()
        (panel.parent as? ViewGroup)?.removeView(panel)
        binding.fragmentBottomContainer.addView(panel)
        binding.fragmentBottomContainer.visibility = View.VISIBLE
    }

    private fun hideBottomPanel() {
        binding.fragmentBottomContainer.removeAllViews()
        binding.fragmentBottomContainer.visibility = View.GONE
    }

    private fun pickVideo() {
        // Opens the picker for a single video.
        val intent = Intent(requireContext(), PickerActivity::class.java)
        intent.putExtra(PickerConfig.SELECT_MODE, PickerConfig.PICKER_VIDEO)
        intent.putExtra(PickerConfig.MAX_SELECT_COUNT, 1)
        pickVideo.launch(intent)
    }

    override fun onResume() {
        super.onResume()
        // The settings are read again on each resume, since the settings screen may have changed
        // them. The camera closed in onPause is then reopened.
        applyCameraSettings()
        openCamera()
    }

    /** The options of the camera settings screen: FPS display, face points, watermark. */
    private fun applyCameraSettings() {
        val prefs = requireContext().getSharedPreferences(CameraSettingActivity.PREFS, Context.MODE_PRIVATE)
        val showFps = prefs.getBoolean(CameraSettingActivity.KEY_SHOW_FPS, false)
        binding.tvFps.visibility = if (showFps) View.VISIBLE else View.GONE
        // The FPS text is posted to the main thread and written through _binding, which may be
        // null by then.
        config.fpsListener = if (showFps) CameraConfig.FpsListener { fps ->
            handler.post { _binding?.tvFps?.text = String.format(Locale.US, "%.1f FPS", fps) }
        } else null
        // The face-points option is stored in stickerParams and the watermark option in
        // textureParams, which is null when the option is off.
        config.stickerParams = prefs.getBoolean(CameraSettingActivity.KEY_SHOW_FACE_POINTS, false)
        config.textureParams = if (prefs.getBoolean(CameraSettingActivity.KEY_WATERMARK, false))
            CameraSettingActivity.watermark(requireContext()) else null
    }

    override fun onPause() {
        super.onPause()
        // The countdown is cancelled so that it cannot start recording after the pause.
        // closeCamera stops any running segment.
        binding.countDownView.cancel()
        closeCamera()
    }

    override fun onDestroyView() {
        // Pending ticker runs and posted callbacks are removed first, then the renderer and
        // recorder are released. The shared config is reset so that no listener from this fragment
        // stays on the singleton.
        handler.removeCallbacksAndMessages(null)
        renderer?.stopRendering()
        renderer = null
        recorder.release()
        binding.procedureView.destroy()
        config.fpsListener = null
        config.bitmapListener = null
        config.rawPreview = false
        config.collageEnabled = false
        _binding = null
        super.onDestroyView()
    }

    /**
     * Segments go to the cache folder, and the folder is created on each call.
     */
    private fun segmentDir() = File(requireContext().cacheDir, "camera_segments").apply { mkdirs() }

    /**
     * Uses the external app folder when one is available and the internal files folder otherwise,
     * created on each call.
     */
    private fun outputDir() = (requireContext().getExternalFilesDir("camera") ?: File(requireContext().filesDir, "camera"))
        .apply { mkdirs() }

    private fun toast(text: String) {
        // Does nothing once the fragment has no context.
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    // for the screen's tests
    fun getRecorder(): VideoRecorder = recorder
    /**
     * Null until the effect panel is first opened.
     */
    fun getEffectPanel(): EffectPanel? = effectPanel

    companion object {
        const val EXTRA_ID = "id"
        private const val TICK_MS = 100L
        private const val FOCUS_AREA_SIZE = 200
        private const val TELEPROMPTER_DELAY_MS = 3000L
        /**
         * The order must match camera_mode_names and the mode tab list.
         */
        private val MODES = listOf(CaptureMode.PICTURE, CaptureMode.VIDEO_15S, CaptureMode.VIDEO_60S, CaptureMode.VIDEO_MAX_S)
        private val RATIOS = listOf(AspectRatio.Ratio_16_9, AspectRatio.RATIO_4_3, AspectRatio.RATIO_1_1)
        private val COUNTDOWNS = listOf(0, 3, 10)

        fun newInstance(scriptId: Long) = CameraPreviewFragment().apply {
            arguments = Bundle().apply { putLong(EXTRA_ID, scriptId) }
        }

        fun formatTime(millis: Long): String = CamearVideoPreviewActivity.formatTime(millis)

        /**
         * Clears the lowest bit, which rounds down to even: 1081 becomes 1080, and 1080 stays as
         * it is.
         */
        private fun evenSize(size: Int) = size and 1.inv()
    }
}
