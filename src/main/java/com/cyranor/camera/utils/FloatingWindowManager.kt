/*
 * Shows a draggable, resizable overlay window that hosts a CameraFloatWindowView, and meters
 * free-tier usage while it is open. createFloatingWindow checks overlay permission, inflates the
 * layout once, starts the countdown and reading, adds the view through WindowManager and wires the
 * touch handlers. removeFloatingWindow undoes this and stops the service passed to setService.
 * Both touch handlers share layoutParams and the initial* fields, so createFloatingWindow must run
 * before any gesture. Non-VIP time is counted by a CountdownTimerUtil, saved under "nowUseTime",
 * recorded through MemberFeatureManager on removal, and broadcast with EventBus events.
 */
package com.cyranor.camera.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.cyranor.camera.widget.CountDownTextView
import com.cyranor.camera.widget.CameraFloatWindowView
import com.cyranor.cameralibrary.R
import com.cyranor.camera.event.FloatWindowEvent
import com.cyranor.camera.event.FloatWindowTimeEvent
import org.greenrobot.eventbus.EventBus

class FloatingWindowManager(private val context: Context) {

    companion object {
        /**
         * Request code for startActivityForResult when the context is an AppCompatActivity; that
         * activity receives the result.
         */
        const val REQUEST_OVERLAY_PERMISSION = 1001
        const val CLOSE_ACTIVITY="com.my.teleprompter.CLOSE_ACTIVITY"
    }

    private var windowManager: WindowManager? = null
    private var floatingView: View? = null
    private var procedureView: CameraFloatWindowView? = null // Store the reference here
    /**
     * Assigned only in createFloatingWindow, before the touch listeners are attached, so the
     * handlers never read it uninitialised.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams

    private var initialX: Int = 0
    /**
     * Raw screen coordinates of the touch anchor: the resize gesture keeps the DOWN position, the
     * drag gesture moves it on every MOVE.
     */
    private var initialFloatingX = 0f
    private var initialY: Int = 0
    private var initialFloatingY = 0f
    private var initialHeight: Int = 0
    private var initialWidth: Int = 0
    /**
     * Holds the window size set on creation and committed at the end of each resize gesture.
     */
    var currentHeight: Int = DisplayManager.dip2px(300)
    var currentWidth: Int = DisplayManager.dip2px(330)

    private var floatingWindowService: FloatingWindowService? = null
    private var isFloatingWindowVisible = false
    fun setService(service: FloatingWindowService) {
        floatingWindowService = service
    }
    fun getFloatWindowView(): CameraFloatWindowView? {
        return procedureView
    }

    private var tvTime: CountDownTextView? = null
    /**
     * Read once and used as the upper bound of a resize.
     */
    private val screenWidth by lazy {
        DisplayManager.getScreenWidth()
    }
    private val screenHeight by lazy {
        DisplayManager.getScreenHeight()
    }
    protected val mmkv by lazy { SharedPrefsHelper.openDefault() }
    private val mMemberFeatureManager by lazy { MemberFeatureManager(context) }
    /**
     * Elapsed time this session, computed as the starting allowance in remainingTime minus what
     * the timer reports left; for example 600000 minus 540000 gives 60000.
     */
    private var unUsedTime = 0L
    private var remainingTime=0L
    private var mCountdownTimerUtil: CountdownTimerUtil? = null
    private var content=""
    /**
     * Resets the stored "nowUseTime" to zero, then ticks once per 1000 ms from the allowance
     * MemberFeatureManager reports. Each tick saves the elapsed time and, only while the user is
     * still not VIP, posts the remaining time. When the timer finishes it posts "00:00", shows a
     * toast and closes the window.
     */
    private fun notVipTimeStart() {
        mmkv.putString2("nowUseTime", "0")
        remainingTime = mMemberFeatureManager.getUnUsedTime()
        mCountdownTimerUtil = CountdownTimerUtil(remainingTime, 1000L, { time, remainingTime ->
            // 更新计时器
            unUsedTime = this@FloatingWindowManager.remainingTime - remainingTime
            mmkv.putLong2("nowUseTime", unUsedTime)
            if (!VipStatusManager.getInstance().isVip()) {
                EventBus.getDefault().post(FloatWindowTimeEvent(time, remainingTime))
            }
        }, {
            // 计时结束
            logInfo(this, "MemberFeatureManager 倒计时结束 强制暂停 已用时间:${unUsedTime}")
            if (!VipStatusManager.getInstance().isVip()) {
                EventBus.getDefault().post(FloatWindowTimeEvent("00:00", 0))
                showSystemToast("今日免费时长已用完")
                removeFloatingWindow()
            }
        })
        mCountdownTimerUtil?.start()
    }

    /**
     * Adds the last elapsed value from the tick callback to the persisted usage total.
     */
    private fun notVipTimeStop() {
        logInfo(this, "MemberFeatureManager 每次已用时间:${unUsedTime}")
        mMemberFeatureManager.addUsedTime(unUsedTime)
    }
    /**
     * The text is kept even when no window exists yet, in which case only the field changes.
     */
    fun setContent(content: String, id: Long) {
        procedureView?.setContent(id, content)
        this.content = content
    }
    fun canDrawOverlaysCompat(): Boolean {
        // Before API 23 overlay permission is granted at install, so the check only runs from
        // Marshmallow on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            true
        }
    }

    fun createFloatingWindow() {
        // Fetched before the permission check, so it is set even when the method returns early to
        // ask for permission.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (!canDrawOverlaysCompat()) {
            requestOverlayPermission()
            return
        }

        // Only one window at a time; removeFloatingWindow clears floatingView so the next call can
        // create it again.
        if (floatingView != null) return

        floatingView = LayoutInflater.from(context).inflate(R.layout.floating_view_layout, null)

        procedureView = floatingView?.findViewById(R.id.procedureView)
        tvTime = floatingView?.findViewById(R.id.tvTime)
        // Stored delay passed to the countdown text; when it ends the view is switched to
        // scrolling and the label hidden.
        val countTime= mmkv.getLongOr("Countdown", 0L)
        procedureView?.initDefaultLayout()
        if (tvTime != null) {
            tvTime!!.visibility = View.VISIBLE
            tvTime!!.visibility = View.VISIBLE
            tvTime!!.startCountdown(countTime){
                procedureView?.setScrolled()
                tvTime!!.visibility = View.GONE
            }
        }
        procedureView?.startReading()
        procedureView?.getCloseView {
            removeFloatingWindow()
        }
        procedureView?.gotoEditView {
            removeFloatingWindow()
        }
        // The initial size overrides the 300/330 dp defaults so that resizing starts from the real
        // size; on a 1080 px screen at density 3 the width is 1080 - 90 = 990.
        var  height=DisplayManager.dip2px(225)
        val width=DisplayManager.getScreenWidth()-DisplayManager.dip2px(30)
        currentHeight = height
        currentWidth = width

        // TYPE_APPLICATION_OVERLAY is required from Android O on. FLAG_NOT_FOCUSABLE leaves keys
        // and input focus with the app underneath, and FLAG_NOT_TOUCH_MODAL passes touches outside
        // the window through to it.
        layoutParams = WindowManager.LayoutParams(
            width,
            height,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.x = 0
        layoutParams.y =  DisplayManager.dip2px(80)
        // With CENTER_HORIZONTAL, x is an offset from the centre and y an offset from the top.
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        windowManager?.addView(floatingView, layoutParams)
        EventBus.getDefault().post(FloatWindowEvent(true))

        initTouchListener(procedureView?.getResizeView())
        initTouchListener(procedureView?.getResizeViewH())

        if (!VipStatusManager.getInstance().isVip()) {
            notVipTimeStart()
        }
    }
    /**
     * Does nothing below API 23, where the permission never needs to be requested.
     */
    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${context.packageName}")
            )

            if (context is AppCompatActivity) {
                // If context is an Activity, use startActivityForResult
                context.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION)
            } else {
                // Otherwise open the settings screen in a new task
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    /**
     * The closed event is posted on every call, but teardown runs only while a view exists, so
     * repeated calls only repost the event. The timer is stopped and usage recorded before the
     * view is destroyed and removed, and the references are cleared last.
     */
    fun removeFloatingWindow() {
        EventBus.getDefault().post(FloatWindowEvent(false))

        if (floatingView != null) {
            notVipTimeStop()
            mCountdownTimerUtil?.stop()
            mCountdownTimerUtil = null
            tvTime?.visibility = View.GONE
            tvTime?.stopCountdown()
            procedureView?.notVipStop()
            procedureView?.destroy()

            windowManager?.removeView(floatingView)

            floatingWindowService?.stopSelf()
            floatingView = null
            floatingWindowService = null
            windowManager = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener(view: View?) {
        view?.setOnTouchListener { v, event ->
            onResizeViewTouch(v, event)
        }
        // On the float view itself: it consumes its touches, so the window root would never see a drag.
        procedureView?.setOnTouchListener { v, event ->
            onFloatingViewTouch(v, event)
        }
    }

    /**
     * The size is computed from the committed currentWidth and currentHeight plus the total offset
     * since DOWN, not from layoutParams, so MOVE events do not compound. For example, 990 + 200 ≥
     * 1080 gives 1080, while 990 - 800 = 190 is raised to the 300 px minimum.
     */
    private fun onResizeViewTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialWidth = layoutParams.width
                initialHeight = layoutParams.height
                initialFloatingX = event.rawX
                initialFloatingY = event.rawY
                logInfo(this,"-------"+initialFloatingX)
                initialX = layoutParams.x
                initialY = layoutParams.y

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - initialFloatingX
                val dy = event.rawY - initialFloatingY

                if (currentWidth + dx >= screenWidth) {
                    layoutParams.width = (screenWidth).coerceAtLeast(300)
                } else {
                    layoutParams.width = (currentWidth + dx.toInt()).coerceAtLeast(300)
                }

                if (currentHeight + dy >= screenHeight) {
                    layoutParams.height = (screenHeight).coerceAtLeast(300)
                } else {

                    layoutParams.height = (currentHeight + dy.toInt()).coerceAtLeast(300)
                }

                windowManager?.updateViewLayout(floatingView, layoutParams)

                return true
            }
            // Commits the new size, so the next resize starts from it.
            MotionEvent.ACTION_UP -> {
                currentWidth = layoutParams.width
                currentHeight = layoutParams.height
                return true
            }

            else -> return false
        }
    }



    /**
     * Moves the window by the delta since the previous event and then resets the anchor. A DOWN at
     * 500 followed by a MOVE to 520 shifts x by 20 and sets the anchor to 520. Returning true
     * stops the view's own onTouchEvent from running for DOWN and MOVE. The position has no
     * bounds.
     */
    private fun onFloatingViewTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialFloatingX = event.rawX
                initialFloatingY = event.rawY

                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - initialFloatingX
                val dy = event.rawY - initialFloatingY

                layoutParams.x += dx.toInt()
                layoutParams.y += dy.toInt()

                windowManager?.updateViewLayout(floatingView, layoutParams)

                initialFloatingX = event.rawX
                initialFloatingY = event.rawY

                return true
            }
            else -> return false
        }
    }
}
