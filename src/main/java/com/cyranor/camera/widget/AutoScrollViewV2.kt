/*
 * A ScrollView that scrolls itself down by a fixed pixel step about once per frame while
 * auto-scrolling is on. Auto-scrolling is switched by a double tap when enabled, or by the public
 * start, stop, toggle and setScrolled calls. A self-reposting Runnable on the main-looper Handler
 * does each step, and isAutoScrolling is the shared flag it checks before stepping and reposting.
 * A finger press or a detach only removes the pending Runnable and leaves the flag set, so lifting
 * the finger or reattaching reposts it.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 支持双击自动滚动
 */
class AutoScrollViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var isAutoScrolling = false  // 控制自动滚动状态，true表示自动滚动，false表示暂停
    private var scrollSpeed = 1  // 自动滚动速度，单位为每次移动的像素数
    private val handler = Handler(Looper.getMainLooper())
    private val gestureDetector: GestureDetector  // 手势检测器
    private var lastScrollY = 0  // 记录上次滚动位置

    private var isOpenScroll = false
    // 自动滚动任务
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // Checking the flag here ends the loop even if a run was already queued when
            // stopAutoScroll was called.
            if (isAutoScrolling) {
                smoothScrollBy(0, scrollSpeed)  // 平滑滚动
                // At speed 1 this gives roughly 1000/16 ≈ 62 pixels per second.
                handler.postDelayed(this, 16)  // 16毫秒后再次滚动
            }
        }
    }

    init {
        gestureDetector = GestureDetector(context, GestureListener())  // 初始化手势监听器
    }

    /**
     * 自定义手势监听器，处理双击切换自动滚动状态
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // When isOpenScroll is false the double tap is still consumed (returns true) but
            // changes nothing.
            if (isOpenScroll) {
                toggleAutoScroll()  // 双击时切换自动滚动状态
            }
            return true
        }
    }

    /**
     * 是否正在自动滚动
     */
    fun isScrolled(): Boolean {
        return isAutoScrolling
    }

    /**
     * 开始自动滚动
     */
    fun startAutoScroll() {
        // Without this guard a second start would post a second Runnable chain and double the step
        // rate.
        if (!isAutoScrolling) {  // 防止重复启动
            isAutoScrolling = true
            handler.post(autoScrollRunnable)  // 使用Handler启动自动滚动
        }
    }

    /**
     * 停止自动滚动
     */
    fun stopAutoScroll() {
        isAutoScrolling = false
        handler.removeCallbacks(autoScrollRunnable)  // 停止自动滚动任务
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only if the flag stayed true across a detach, because onDetachedFromWindow
        // clears callbacks but not the flag.
        resumeAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(autoScrollRunnable)  // 清理自动滚动任务
    }

    private fun resumeAutoScroll() {
        if (isAutoScrolling) {
            // Removing first keeps a single Runnable chain, so repeated UP or CANCEL events cannot
            // stack extra chains.
            handler.removeCallbacks(autoScrollRunnable)
            handler.post(autoScrollRunnable)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event first, its result is ignored, and the superclass still
        // handles dragging.
        gestureDetector.onTouchEvent(ev)  // 将触摸事件传递给手势检测器
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Pauses without clearing isAutoScrolling, so the user can drag freely and UP or
                // CANCEL restarts the loop.
                handler.removeCallbacks(autoScrollRunnable)  // 按下时暂停自动滚动
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastScrollY = scrollY
                resumeAutoScroll()  // 松开时恢复滚动
            }
        }

        return super.onTouchEvent(ev)
    }

    /**
     * 切换自动滚动状态
     */
    fun toggleAutoScroll() {
        if (!isAutoScrolling) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * 设置滚动是否支持视图的双击事件
     * @param openScroll true：双击滚动，false:禁用双击事件
     */
    fun setOpenScroll(openScroll: Boolean) {
        isOpenScroll = openScroll
    }

    /**
     * 设置自动滚动速度
     * @param speed 每次滚动的像素数，数值越大滚动越快
     */
    fun setScrollSpeed(speed: Int) {
        // No bounds are applied: a negative value scrolls upward, and zero keeps the loop posting
        // without moving.
        this.scrollSpeed = speed
    }

    /**
     * 跟随滚动的策略设置
     * @param scroll true:开启滚动，false：暂停滚动
     */
    fun setScrolled(scroll: Boolean) {
        if (scroll) {
            startAutoScroll()
        } else {
            stopAutoScroll()

        }
    }
}
