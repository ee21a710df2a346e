/*
 * Scrolls its content downward by itself, one pixel per tick, and lets touch pause or resume that
 * motion. A Handler reposts a runnable that advances currentIndex and scrolls to it while
 * isScrolled is true, and setScrolled flips that flag and restarts the schedule. When isOpenScroll
 * is set, a double tap toggles scrolling, a drag stops it, and lifting the finger restarts it
 * after 200 ms.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ScrollView
import com.cyranor.camera.utils.loge
import kotlin.math.abs

class AutoScrollView : ScrollView {

    companion object {

        private val TAG = AutoScrollView::class.java.simpleName
    }


    /**
     * 设置是否双击了滑动屏
     */
    private var isDoubleTapped = false

    // 起下点
    private var downX = 0.0

    // 当前位置偏移
    private var currentIndex = 0

    private var downY = 0.0
    /** 是否正在自动滚动 */
    private var isScrolled = false
    /** 是否开启滚动，开启的话，默认的时候不会滚动 */
    private var isOpenScroll = false

    /** 滚动的时间间隔 */
    private var duration: Long = 70

    /**
     * Only stored and returned here; nothing in this class times anything with it.
     */
    private var period: Long = 50

    private var type = -1
    private var handler: Handler? = Handler()

    /**
     * Gets every event from both the intercept and touch paths, so a double tap is caught even
     * over child views.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            loge("onTouchEvent", "双击事件")
            // The flag stays set for 300 ms, longer than the 200 ms wait in ACTION_UP, so the
            // finger lift ending a double tap does not undo the toggle.
            isDoubleTapped = true
            postDelayed({
                loge("onTouchEvent", "重置了 isDoubleTapped =false")
                isDoubleTapped = false
            }, 300)
            loge("onTouchEvent", "300ms 后重置 isDoubleTapped =false")
            if (isOpenScroll) {
                setScrolled(!isScrolled)
            }
            return true
        }

    })

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * Each tick reposts itself before moving, so scrolling goes on until isScrolled turns false;
     * at the default 70 ms that is about 14 px per second.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (isScrolled) {
                handler?.postDelayed(this, duration)
                currentIndex = currentIndex + 1
                scrollTo(0, currentIndex * 1)
            }
        }

    }

    private fun scheduleAutoScroll() {
        // Clearing the queue first keeps only one pending tick when setScrolled is called
        // repeatedly.
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed(autoScrollRunnable, duration)
    }

    override fun fling(velocityY: Int) {
        // Integer division shrinks the fling, e.g. a velocity of 4500 becomes 4.
        val duration = velocityY / 1000
        super.fling(duration)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { gestureDetector.onTouchEvent(it) }
        Log.d("test","onInterceptTouchEvent")
        // Returning true sends every gesture to this view's onTouchEvent rather than to its
        // children.
        return true
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        when (ev.action) {
            //当手指按下的时候
            MotionEvent.ACTION_DOWN -> {
                Log.e(TAG, "onTouchEvent: ACTION_DOWN")
                downX = ev.x.toDouble()
                downY = ev.y.toDouble()
            }
            //当手指松开的时候
            MotionEvent.ACTION_UP -> {
                postDelayed( {
                    Log.e(TAG, "300 ms 后  onTouchEvent: ACTION_UP:$isDoubleTapped")
                    if (!isDoubleTapped) {
                        if (!isScrolled && isOpenScroll) {
                            setScrolled(true)
                        }
                        // Syncs the tick counter with where the user dragged to, so auto-scroll
                        // resumes from there instead of jumping back.
                        currentIndex = scrollY
                    }
                }, 200)
            }
            MotionEvent.ACTION_MOVE -> {
                var moveY = ev.y - downY
                val moveX = ev.x - downX
                Log.d("test","moveY = $moveY moveX = $moveX")
                // Only a drag over 20 px vertically and over 50 px horizontally stops the parent
                // from intercepting.
                if (abs(moveY) > 20 && abs(moveX) > 50) {
                    if (this.parent != null) {
                        this.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }

                // Any drag over 6 px on either axis counts as manual scrolling and pauses
                // auto-scroll.
                if (abs(moveY) > 6 || abs(moveX) > 6) {
                    if (isScrolled && isOpenScroll) {
                        setScrolled(false)
                    }
                }
            }
        }

        return super.onTouchEvent(ev)
    }



    fun getPeriod() = period

    /**
     * 获取滚动的时间间隔
     */
    fun getSpeed() = duration

    /**
     * 该滚动页面是否已经在滚动
     */
    fun isScrolled() = isScrolled

    fun reset() {
        // Both are zeroed together, or the next tick would jump back to the old counter.
        currentIndex = 0
        scrollTo(0, 0)
    }

    /**
     * 设置外部是否开启滚动的控制方法
     */
    fun setOpenScroll(openScroll: Boolean) {
        this.isOpenScroll = openScroll
    }

    fun setPeriod(period: Long) {
        this.period = period
    }

    /**
     * 设置是否开始已经滚动
     */
    fun setScrolled(scrolled: Boolean) {
        loge("onTouchEvent","setScrolled $scrolled")
        isScrolled = scrolled
        // When false, the posted tick sees isScrolled false and does not repost, ending the loop.
        scheduleAutoScroll()
    }

    /**
     * 设置动画滚动的时间间隔
     */
    fun setSpeed(speed: Long) {
        this.duration = speed
    }

    /**
     * 设置类型的方法
     */
    fun setType(type: Int) {
        this.type = type
    }

    /**
     * 开启自动滚动跑马灯
     */
    fun startAutoScroll() {
        setScrolled(true)
        duration?.let { dur ->
            handler?.removeCallbacks(autoScrollRunnable)
            handler?.postDelayed(autoScrollRunnable, dur)
        }
    }

    /**
     * 停止自动滚动的动画
     */
    fun stopAutoScroll() {
        isScrolled = false
        // Unlike setScrolled, this drops the pending tick without posting another.
        handler?.removeCallbacks(autoScrollRunnable)
    }


    fun destroy() {
        if (handler != null) {
            handler?.removeCallbacks(autoScrollRunnable)
            handler?.removeCallbacksAndMessages(null)
            // With the Handler gone, every later handler call is skipped, so auto-scroll cannot
            // start again.
            handler = null
        }
    }
}
