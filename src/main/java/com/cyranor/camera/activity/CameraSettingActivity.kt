/*
 * Shows three on/off rows backed by the "camera_setting" preferences and flips one option per tap.
 * Each change is written first, and then refresh() reads all three values again to redraw the
 * labels. watermark() builds the watermark bitmap from a Context alone, so it can be called
 * without this activity.
 */
package com.cyranor.camera.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyranor.cameralibrary.R
import com.cyranor.cameralibrary.binding.CameraSettingBinding

/**
 * The camera's settings (activity_camera_setting): show the frame rate, show the face points, add
 * the watermark. Each row switches its option, kept in the "camera_setting" preferences that the
 * camera screen reads when it comes back.
 */
class CameraSettingActivity : AppCompatActivity() {

    private lateinit var binding: CameraSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutShowFps.setOnClickListener { toggle(KEY_SHOW_FPS) }
        binding.layoutShowFacePoints.setOnClickListener { toggle(KEY_SHOW_FACE_POINTS) }
        binding.layoutSelectWatermark.setOnClickListener { toggle(KEY_WATERMARK) }
        refresh()
    }

    /**
     * A missing key reads as false, so the first tap stores true. apply() updates the in-memory
     * values at once, so refresh() right after it already sees the new value.
     */
    private fun toggle(key: String) {
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply()
        refresh()
    }

    private fun refresh() {
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        binding.tvShowFps.text = onOff(prefs.getBoolean(KEY_SHOW_FPS, false))
        binding.tvShowFacePoints.text = onOff(prefs.getBoolean(KEY_SHOW_FACE_POINTS, false))
        // Looked up by id with a safe call, so a layout without this view leaves the row
        // unlabelled instead of failing.
        binding.root.findViewById<android.widget.TextView>(R.id.tv_watermark_state)?.text =
            onOff(prefs.getBoolean(KEY_WATERMARK, false))
    }

    private fun onOff(on: Boolean) = getString(if (on) R.string.camera_on else R.string.camera_off)

    companion object {
        const val PREFS = "camera_setting"
        const val KEY_SHOW_FPS = "show_fps"
        const val KEY_SHOW_FACE_POINTS = "show_face_points"
        const val KEY_WATERMARK = "watermark"

        /** The watermark drawn into recordings: the app's name in white on a translucent band. */
        fun watermark(context: Context): Bitmap {
            val text = context.getString(R.string.camera_watermark_text)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = 36f
            }
            // Adds 16 px of padding on each side of the measured text. Text 200 px wide gives a
            // 232 × 56 bitmap, drawn with its baseline 40 px down.
            val width = paint.measureText(text).toInt() + 32
            val bitmap = Bitmap.createBitmap(width, 56, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(0x66000000)
            canvas.drawText(text, 16f, 40f, paint)
            return bitmap
        }
    }
}
