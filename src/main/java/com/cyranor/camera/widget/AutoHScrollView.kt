/*
 * Scrolls its content one pixel to the right every `speed` ms while `scrolling` is true, and lets
 * the user pause or resume this by touch. Each assignment to `scrolling` reposts
 * autoScrollRunnable, and the runnable keeps reposting itself until it sees `scrolling` false. All
 * touch events are taken from the children. A move of more than 6 px stops scrolling, a double tap
 * toggles it, and a finger lift resumes it 200 ms later from wherever the user left the content.
 * Scrolling reacts to touch only after setOpenScroll(true).
 */
package com.cyranor.camera.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.cyranor.camera.utils.loge
import kotlin.math.abs

/**
 * 自动滚动的视图组件，继承自 HorizontalScrollView，可以实现自动滚动效果。
 *
 * @constructor 构造函数
 * @param context 上下文对象
 * @param attrs 属性集合，可从 XML 布局文件中自定义属性
 * @param defStyle 默认样式
 */
class AutoHScrollView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    companion object {
        private val TAG = AutoScrollView::class.java.simpleName
    }

    var period: Long = 50 // 间隔时间

    private var speed: Long = 70 // 滚动速度

    private var type = -1

    // 使用 Handler 实现自动滚动的延迟
    private var handler: Handler? = Handler()

    // 用于存储上一次的滚动位置
    private var lastScrollX = 0

    // 标记是否开启自动滚动
    private var isOpenScroll = false

    // 标记是否正在进行滚动
    private var scrolling = false
        set(scrolled) {
            loge("onTouchEvent", "setScrolled $scrolled")
            field = scrolled
            // Runs on both true and false. With false, the posted runnable fires once, sees false
            // and stops.
            restartAutoScroll()
        }

    // 用于处理手势事件的 GestureDetector
    private val gestureDetector: GestureDetector

    // 用于存储手指按下时的 y 坐标
    private var downY = 0.0
    private var downX = 0.0

    // 标记是否进行了双击
    private var isDoubleTapped = false

    fun setType(type: Int) {
        this.type = type
    }

    fun setOpenScroll(isOpenScroll: Boolean) {
        this.isOpenScroll = isOpenScroll
    }

    /** Whether the text is scrolling by itself now (same API as AutoScrollView). */
    fun isScrolled() = scrolling

    fun setScrolled(scrolled: Boolean) {
        this.scrolling = scrolled
    }

    /** Delay in ms between one-pixel steps; smaller is faster. */
    fun setSpeed(speed: Long) {
        this.speed = speed
    }

    fun getSpeed() = speed

    private fun handleActionUp(scrollView: AutoHScrollView) {
        Log.e(TAG, "300 ms 后  onTouchEvent: ACTION_UP" + scrollView.isDoubleTapped)
        //双击不处理
        if (!scrollView.isDoubleTapped) {
            // Delayed by 200 ms, this runs while a double tap's 300 ms flag is still set, so the
            // lift that ends a double tap does not undo the toggle.
            if (!scrollView.scrolling&& scrollView.isOpenScroll) { //但是没有开启滚动，则开启
                scrollView.scrolling = true
            }
            // Scrolling continues from where the drag left the content, not from the old offset.
            scrollView.lastScrollX = scrollView.scrollX
        }
    }

    /**
     * 重新开启自动滚动
     */
    private fun restartAutoScroll() {
        // Clearing all pending messages first keeps at most one runnable chain alive when the
        // setter and startAutoScroll both call this.
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed(autoScrollRunnable, speed)
    }


    override fun fling(velocityY: Int) {
        // A velocity of 5000 becomes 5, so a fling barely moves the content.
        super.fling(velocityY / 1000)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            gestureDetector.onTouchEvent(it)
        }
        Log.d("test", "onInterceptTouchEvent")
        // Intercepting every event routes touches over child views to onTouchEvent here, where
        // they reach the gesture detector and the stop, resume and double-tap rules.
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 将触摸事件传递给手势检测器处理
        gestureDetector.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e(TAG, "onTouchEvent: ACTION_DOWN")
                downX = ev.x.toDouble()
                downY = ev.y.toDouble()
            }

            MotionEvent.ACTION_UP -> {
                this.postDelayed({
                    handleActionUp(this)
                }, 200)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = ev.y - downY
                val deltaX = ev.x - downX

                Log.d("test", "moveY = $deltaY moveX = $deltaX")
                // 处理父容器 ScrollView 的滑动冲突
                if ((deltaY > 20 || deltaY < -20) && (deltaX < 50 && deltaX > -50) && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // 如果手指移动超过一定距离，停止自动滚动
                if ((abs(deltaY) > 6 || abs(deltaX) > 6) && scrolling && isOpenScroll) {
                    // The setter reposts the runnable, which then finds the flag false and does
                    // nothing.
                    scrolling = false
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * 启动自动滚动，每次滚动一个单位像素
     */
    fun startAutoScroll() {
        scrolling = true
        restartAutoScroll()
    }

    /**
     * 停止自动滚动
     */
    fun stopAutoScroll() {
        scrolling = false
        // Removes the runnable that the setter just posted, so no step runs at all.
        handler?.removeCallbacks(autoScrollRunnable)
    }

    /**
     * 自动滚动的任务
     */
    private val autoScrollRunnable: Runnable = object : Runnable {


        override fun run() {

            if (scrolling) {
                handler?.postDelayed(this, speed)
                // Each step adds one pixel. The next step is queued before this one scrolls.
                lastScrollX++

                scrollTo(lastScrollX * 1, 0)
            }
        }
    }

    fun reset() {

    }

    /**
     * 销毁方法，用于清理资源
     */
    fun destroy() {
        handler?.removeCallbacks(autoScrollRunnable)
        // The second call also clears runnables queued by restartAutoScroll.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            /**
             * 触发双击事件时调用
             *
             * @param e MotionEvent 对象
             * @return true 表示已处理该事件，false 表示未处理
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                loge("onTouchEvent", "双击事件")
                isDoubleTapped = true
                // 300ms 后标记是否进行了双击

                postDelayed({
                    loge("onTouchEvent","重置了 isDoubleTapped =false")
                    // The flag lasts 300 ms, long enough to cover handleActionUp's 200 ms delay.
                    isDoubleTapped = false
                },300)
                loge("onTouchEvent","300ms 后重置 isDoubleTapped =false")
                // 将标记是否进行滚动取反
                if (isOpenScroll) {
                    // Toggling through the setter restarts or ends the runnable chain immediately.
                    scrolling = !scrolling
                }
                return true
            }
        })
    }
}
