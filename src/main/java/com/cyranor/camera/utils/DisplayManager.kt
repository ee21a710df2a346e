/*
 * Holds screen size and density captured by init, and scales sizes designed against a 1080 by 1920
 * layout to the real screen. It also reads a video file's frame size and duration through
 * MediaMetadataRetriever. Call init before any scaling method: until then screen width and height
 * stay 0, so every scaled size comes out 0, and dip2px throws.
 */
package com.cyranor.camera.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.DisplayMetrics
import kotlin.math.max
import kotlin.math.min

object DisplayManager {

    /**
     * Both stay 0 until init runs, and the scaling methods multiply by them.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * The design width and height that getPaintSize and getRealHeight(px) scale from.
     */
    private val STANDARD_WIDTH = 1080
    private val STANDARD_HEIGHT = 1920
    private var displayMetrics: DisplayMetrics? = null
    private var screenDpi: Int? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels ?: 0
        screenHeight = displayMetrics?.heightPixels ?: 0
        screenDpi = displayMetrics?.densityDpi
    }

    /**
     * 获取视频文件的真实分辨率（宽度和高度）
     *
     * @param videoPath The path of video file.
     * @param isPortrait Whether the video is in portrait mode.
     * @return A pair containing the actual width and height of the video.
     */
    fun getVideoDimensions(videoPath: String, isPortrait: Boolean): Pair<Int, Int>? {
        // A new retriever is made each call and released in finally, whether metadata reading
        // succeeds or throws.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            // 获取视频的真实宽度和高度
            val actualWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            val actualHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0

            // 根据视频方向返回正确的宽高
            if (isPortrait) {
                // Stored 1920x1080 becomes (1080, 1920) for portrait and (1920, 1080) otherwise,
                // whatever order the file reports.
                Pair(min(actualWidth, actualHeight), max(actualWidth, actualHeight))  // 竖屏视频
            } else {
                Pair(max(actualWidth, actualHeight), min(actualWidth, actualHeight))  // 横屏视频
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果获取失败，返回null
            null
        } finally {
            retriever.release()  // 释放资源
        }
    }

    /**
     * 从给定的视频文件中获取视频时长。
     * 注意：每次调用此方法都会创建一个新的MediaMetadataRetriever实例，并在完成后释放资源。
     * 如果在短时间内多次使用此方法，请考虑缓存Retriever或时长结果以提高效率。
     *
     * @param videoPath 视频文件的路径。
     * @return 视频的时长（微秒）。如果无法获取时长，则返回0。
     */
    fun getVideoDurationInMicroseconds(videoPath: String): Long {
        val retriever = MediaMetadataRetriever()
        // There is no catch here, so a setDataSource failure propagates to the caller once finally
        // releases the retriever.
        return try {
            retriever.setDataSource(videoPath)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            // A duration of "1500" ms gives 1,500,000 µs. A missing or non-numeric value gives 0.
            durationMs * 1000  // 将毫秒转换为微秒
        } finally {
            retriever.release()
        }
    }

    fun dip2px(dipValue: Int): Int {
        // The 0.5 makes the cast round to the nearest pixel. For example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28.
        return (dipValue * this.displayMetrics?.density!! + 0.5f).toInt()
    }

    fun getPaintSize(size: Int): Int {
        // Scales by width. For example, 54 on a 1440-wide screen gives 54 / 1080 * 1440 = 72.
        return getRealWidth(size, STANDARD_WIDTH.toFloat())
    }

    fun getRealWidth(px: Int): Int {
        // Scales by screen height against 1920, exactly like getRealHeight(px), not by width.
        return getRealHeight(px)
    }

    fun getRealHeight(px: Int): Int {
        return getRealHeight(px, STANDARD_HEIGHT.toFloat())
    }

    fun getRealWidth(px: Int, parentWidth: Float): Int {
        // Integer px is divided by a Float, so the math is fractional and the result is truncated.
        // For example, 100 / 1920 * 2400 = 125.
        return (px / parentWidth * screenWidth).toInt()
    }

    fun getRealHeight(px: Int, parentHeight: Float): Int {
        return (px / parentHeight * screenHeight).toInt()
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }
}
