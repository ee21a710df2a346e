/*
 * Shows prompt text in a floating overlay that can be dragged by its body and resized from a
 * corner handle, with two alternative layouts: rlShu holds tvContent in autoScrollView, and rlHeng
 * holds tvVertical in autoScrollViewH. initViews reads font size, color, scroll speed and prompt
 * mode from MMKV, and the settings dialog later writes them back through
 * showTextConfigDataMessage. In mode 1 both scroll views auto-scroll; in any other mode scrolling
 * is closed and speech results from RecordTranslateManager highlight the matching text in both
 * views. Touch listeners change margins and layoutParams, persist the resized size and report drag
 * and resize ends through onActionUpListener, while notVipStart/notVipStop meter free time through
 * MemberFeatureManager. initDefaultLayout must run before dragging or resizing, because it
 * registers the speech listener and sets currentWidth/currentHeight, which the move clamps and the
 * resize base depend on.
 */
package com.cyranor.camera.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyranor.camera.adapter.DialogsFloatSelectAdapter
import com.cyranor.camera.adapter.TextConfigFloatWindowAdapter
import com.cyranor.camera.db.DialogsEntity
import com.cyranor.camera.db.DialogsRepository
import com.cyranor.camera.entity.TextFloatConfigData
import com.cyranor.camera.utils.CountdownTimerUtil
import com.cyranor.camera.utils.DisplayManager
import com.cyranor.camera.utils.FeatureConfig
import com.cyranor.camera.utils.FloatingWindowManager
import com.cyranor.camera.utils.MMKV
import com.cyranor.camera.utils.MemberFeatureManager
import com.cyranor.camera.utils.RecordTranslateManager
import com.cyranor.camera.utils.TextConfigRepository
import com.cyranor.camera.utils.VipStatusManager
import com.cyranor.camera.utils.formatText
import com.cyranor.camera.utils.gotoEditActivity
import com.cyranor.camera.utils.logD
import com.cyranor.camera.utils.setOnDoubleClickListener
import com.cyranor.cameralibrary.R
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.launch

/**
 * 悬浮窗口
 */
class PlantView : FrameLayout {

    companion object {
        private const val TAG = "ProcedureView"

        /**
         * 背景透明度
         */
        const val DEFAULT_BG_ALPHA = 240

        /**
         * 默认宽度 dp
         */
        const val DEFAULT_WIDTH = 330

        /**
         * 默认高度 dp
         */
        const val DEFAULT_HEIGHT = 300

        private const val DEFAULT_X = 20

        private const val DEFAULT_Y = 14

        /**
         * 底部预留高度
         */
        const val DEFAULT_HEIGHT_CONSTRAINT = 240
    }

    /** 自动滚动的view-竖排 */
    private lateinit var autoScrollView: AutoScrollView

    /** 自动滚动的view-横排 */
    private lateinit var autoScrollViewH: AutoHScrollView

    /**
     * 空降按钮
     */
    lateinit var btnAddDialogs: TextView

    /** 提词文字颜色 */
    private var contentOriginColor = -1

    /** 记录当前高度 */
    private var currentHeight = 0

    /**
     * 滚动的当前索引
     */
    private var currentIndex = 0

    /** 旋转状态 0-3 */
    private var currentState = 0

    /** 记录当前宽度 */
    private var currentWidth = 0

    /**
     * 完整的提词内容
     */
    private var fullText = ""

    /** 竖板重置 */
    private lateinit var imageReset: IconTextView
    /** 横板重置 */
    private lateinit var imageResetH: IconTextView
    /** 竖板旋转 */
    private lateinit var imageRotation: IconTextView
    /** 横板旋转 */
    private lateinit var imageRotationH: IconTextView
    /** 竖板设置 */
    private lateinit var imageSetting: IconTextView
    /** 横板设置 */
    private lateinit var imageSettingH: IconTextView
    /** 竖板放大缩小 */
    private lateinit var imageSuofang: IconTextView
    /** 横板放大缩小 */
    private lateinit var imageSuofangH: IconTextView
    /** 竖板关闭 */
    private lateinit var imageDestroy: IconTextView
    /** 横板关闭 */
    private lateinit var imageDestroyH: IconTextView

    /**
     * 已使用时长
     */
    private var l = 0L

    /**
     * 调整大小的监听
     */
    private var listener: onActionUpListener? = null

    /**
     * 控制背景布局
     */
    private lateinit var llAll: RelativeLayout

    /**
     * Created by notVipStart; cancelled and set back to null by both notVipStop and destroy, so it
     * is non-null only while a free-time countdown may be running.
     */
    private var mCountdownTimerUtil: CountdownTimerUtil? = null

    /** 悬浮框 */
    private var mFloatingWindowManager: FloatingWindowManager? = null

    /**
     * Tracks daily free time for non-VIP users: new-day reset, used-up check, remaining time and
     * accumulated usage, all used by showView and the notVip methods.
     */
    private val mMemberFeatureManager by lazy { MemberFeatureManager() }

    /** 是否跟随语音识别高亮 */
    private var mStartRead = true

    /**
     * One adapter instance serves every settings dialog this view opens, so
     * showTextConfigDataMessage can insert or remove the speed row in whatever list the open
     * dialog is showing.
     */
    private val mTextConfigAdapter by lazy { TextConfigFloatWindowAdapter() }

    /**
     * Holds every persisted setting this view reads or writes: TEXT_SPEED, TEXT_TYPE, xfTvSize,
     * xfTvClr, xfsWidth and xfsHeight.
     */
    private val mmkv by lazy { MMKV.defaultMMKV() }

    /**
     * Last content passed to setContent.
     */
    private var pContent = ""

    /**
     * Id passed with the content; forwarded to gotoEditActivity by the reset buttons, and stays -1
     * until setContent is first called.
     */
    private var pId = -1L

    private var resetListener: (() -> Unit)? = null

    /**
     * 横板布局
     */
    private lateinit var rlHeng: RelativeLayout

    /**
     * 竖板布局
     */
    private lateinit var rlShu: RelativeLayout

    /** 竖板旋转按钮点击次数 */
    private var rotationSize = 0

    /** 横板旋转按钮点击次数 */
    private var rotationSizeh = 0

    /**
     * 屏幕高度
     */
    private val screenHeight by lazy { Resources.getSystem().displayMetrics.heightPixels }

    /**
     * 屏幕宽度
     */
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }

    /** 提词方式，1 为自动滚动 */
    private var textType = 0

    /**
     * 提词内容
     */
    private lateinit var tvContent: HighlightTextView

    /**
     * 提词提示
     */
    private lateinit var tvTip: TextView

    /**
     * 提词提示-横排
     */
    private lateinit var tvTipH: VerticalTextView

    /**
     * 提词内容-竖排文字
     */
    private lateinit var tvVertical: VerticalTextView

    /**
     * Last value passed to showView; 0 makes showTipView follow the stored prompt mode, any other
     * value makes it follow VIP status.
     */
    private var type = 0

    /**
     * 剩余可用时长
     */
    private var unUsedTime = 0L

    /**
     * 构造函数
     * @param context context
     */
    constructor(context: Context) : super(context) {
        // Every constructor ends in initViews, so child views, listeners and saved settings are
        // ready as soon as construction returns.
        initViews()
    }

    /**
     * 构造函数
     * @param context context
     * @param attrs 属性集合
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * 构造函数
     * @param context
     * @param attrs 属性集合
     * @param defStyleAttr 主题属性
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * 初始化布局
     */
    private fun initViews() {
        // attachToRoot is true, so the layout becomes this FrameLayout's child and the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_procedure_plant, this, true)
        btnAddDialogs = findViewById(R.id.btnAddDialogs)
        llAll = findViewById(R.id.ll_all)
        rlHeng = findViewById(R.id.rl_heng)
        rlShu = findViewById(R.id.rl_shu)
        tvTipH = findViewById(R.id.tvTipH)
        tvTip = findViewById(R.id.tvTip)
        tvContent = findViewById(R.id.tv_content)
        tvVertical = findViewById(R.id.tv_vertical)
        imageDestroy = findViewById(R.id.image_destroy)
        imageDestroyH = findViewById(R.id.image_h_destroy)
        imageRotation = findViewById(R.id.image_rotation)
        imageRotationH = findViewById(R.id.image_h_rotation)
        imageSetting = findViewById(R.id.image_setting)
        imageSettingH = findViewById(R.id.image_h_setting)
        imageReset = findViewById(R.id.image_reset)
        imageResetH = findViewById(R.id.image_h_reset)
        imageSuofang = findViewById(R.id.image_suofang)
        imageSuofangH = findViewById(R.id.image_h_suofang)
        autoScrollView = findViewById(R.id.autoScrollView)
        autoScrollViewH = findViewById(R.id.autoScrollViewh)

        //初始化文字滚动速度
        val speed = mmkv?.decodeLong("TEXT_SPEED", 50L) ?: 50L
        // Prompt mode: 1 means auto-scroll; any other value, including the 0 used when mmkv is
        // null, means speech-following mode.
        textType = mmkv?.decodeInt("TEXT_TYPE") ?: 0

        // 更新提词提示
        showTipView()

        //设置自动滚动
        if (textType == 1) {
            // Auto-scroll mode opens scrolling on both views and applies the saved speed; the
            // other mode closes scrolling and clears the scrolled flag so nothing moves until the
            // mode changes.
            autoScrollView.setOpenScroll(true)
            autoScrollViewH.setOpenScroll(true)

            autoScrollView.setSpeed(speed)
            autoScrollViewH.setSpeed(speed)
        } else {
            autoScrollView.setOpenScroll(false)
            autoScrollViewH.setOpenScroll(false)

            autoScrollView.setScrolled(false)
            autoScrollViewH.setScrolled(false)
        }

        //初始化字号
        val savedSize = mmkv?.decodeInt("xfTvSize") ?: 16
        // A saved size of zero or below falls back to 16sp; for example, saved 0 gives 16 and
        // saved 22 gives 22. Both text views always get the same size.
        val size = if (savedSize > 0) savedSize else 16
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        tvVertical.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())

        //初始化颜色
        val savedColor = mmkv?.decodeInt("xfTvClr") ?: Color.LTGRAY
        // A saved color of 0 keeps the field's initial value instead of being applied; any other
        // value replaces it. This is also the color restored later when highlighting is cleared.
        contentOriginColor = if (savedColor == 0) contentOriginColor else savedColor
        logD("浮窗 字体 颜色 $savedColor")
        tvContent.setTextColor(contentOriginColor)
        tvVertical.setTextColor(contentOriginColor)

        //初始化透明度
        mmkv?.decodeInt("xfBgAlpha")
        // The background alpha is set to DEFAULT_BG_ALPHA (240 of 255) on every construction,
        // whatever is stored.
        llAll.background.alpha = DEFAULT_BG_ALPHA

        // 初始化各种点击监听事件
        onViewClick()
    }

    /**
     * 根据提词方式和会员状态显示提示
     */
    private fun showTipView() {
        // Read fresh on each call, so a mode change written by the settings dialog is reflected
        // the next time this runs.
        val storedType = mmkv.decodeInt("TEXT_TYPE")
        logD("----------$type-----${storedType == 1}")
        // With type 0 both tips are visible only in auto-scroll mode (stored 1); otherwise both
        // are visible only for non-VIP users. The two tip views always end up with the same
        // visibility.
        if (type == 0) {
            tvTip.visibility = if (storedType == 1) VISIBLE else GONE
            tvTipH.visibility = if (storedType != 1) GONE else VISIBLE
        } else {
            val isVip = VipStatusManager.getInstance().isVip
            tvTip.visibility = if (!isVip) VISIBLE else GONE
            tvTipH.visibility = if (isVip) GONE else VISIBLE
        }
    }

    /**
     * 监听语音识别结果并高亮对应文字
     */
    private fun initSpeechRecognizer() {
        // Highlighting is on unless the stored mode is 1, so auto-scroll mode ignores recognition
        // results.
        mStartRead = mmkv.decodeInt("TEXT_TYPE", 0) != 1
        // Registers with the RecordTranslateManager singleton; results arrive through onResult for
        // as long as that registration lasts.
        RecordTranslateManager.getInstance().setListener(object : RecordTranslateManager.OnResultListener {
            override fun onResult(result: String?) {
                super.onResult(result)
                // A null result becomes an empty string; formatText is applied before the text is
                // matched against the prompt.
                val text = result?.formatText() ?: ""
                logD("返回内容:$text")
                if (mStartRead) {
                    // Both layouts are highlighted on every result, including the hidden one, so
                    // switching layouts keeps the highlighted position. Each call gets its own
                    // text view, its scroll container and that view's current text.
                    tvVertical.highlightText(tvVertical, autoScrollViewH, tvVertical.text.toString(), text)
                    tvContent.highlightText(tvContent, autoScrollView, tvContent.text.toString(), text)
                }
            }
        })
    }

    /**
     * 初始化点击监听事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onViewClick() {
        // Opens the saved-entry list; choosing an entry replaces the prompt content.
        btnAddDialogs.setOnClickListener { showDialogsList() }
        imageSetting.setOnClickListener { showSettingDialog() }
        imageSettingH.setOnClickListener { showSettingDialog() }

        // 双击切换滚动，跟随语音时不处理
        autoScrollView.setOnDoubleClickListener({
            logD("autoScrollView双击---")
            if (mStartRead) {
                return@setOnDoubleClickListener
            }
            logD(" tvContent.setOnDoubleClickListener")
            if (autoScrollView.isScrolled()) {
                autoScrollView.setScrolled(false)
            } else {
                autoScrollView.setScrolled(true)
            }
            if (autoScrollViewH.isScrolled()) {
                autoScrollViewH.setScrolled(false)
            } else {
                autoScrollViewH.setScrolled(true)
            }
        })

        // Same toggle from the other layout, so a double-tap on either view pauses or resumes
        // both.
        autoScrollViewH.setOnDoubleClickListener({
            logD("autoScrollViewH双击---")
            if (mStartRead) {
                return@setOnDoubleClickListener
            }
            logD(" tvVertical.setOnDoubleClickListener")
            if (autoScrollView.isScrolled()) {
                autoScrollView.setScrolled(false)
            } else {
                autoScrollView.setScrolled(true)
            }
            if (autoScrollViewH.isScrolled()) {
                autoScrollViewH.setScrolled(false)
            } else {
                autoScrollViewH.setScrolled(true)
            }
        })

        // Each click switches to rlHeng and alternates its rotation: the first click (count 1)
        // gives 180°, the second gives 0°, and so on. The counter only grows and is never reset
        // here.
        imageRotation.setOnClickListener {
            when (++rotationSize % 2) {
                0 -> {
                    rlHeng.visibility = VISIBLE
                    rlShu.visibility = GONE
                    rlHeng.rotation = 0f
                }

                1 -> {
                    rlHeng.visibility = VISIBLE
                    rlShu.visibility = GONE
                    rlHeng.rotation = 180f
                }
            }
        }

        // Switches back to rlShu, alternating its rotation between 180° and 0° with its own
        // counter, and then restores the stored overlay size.
        imageRotationH.setOnClickListener {
            when (++rotationSizeh % 2) {
                0 -> {
                    rlShu.visibility = VISIBLE
                    rlHeng.visibility = GONE
                    rlShu.rotation = 0f
                }

                1 -> {
                    rlShu.visibility = VISIBLE
                    rlHeng.visibility = GONE
                    rlShu.rotation = 180f
                }
            }
            // 恢复保存的尺寸，没有则使用默认尺寸
            var width = DisplayManager.dp2px(DEFAULT_WIDTH)
            var height = DisplayManager.dp2px(DEFAULT_HEIGHT)
            // A non-zero saved width means a size was saved on a resize release, so both saved
            // width and height are used; otherwise the 330×300 dp defaults go through dp2px.
            // currentWidth/currentHeight are not changed here, so the move clamps and the next
            // resize still use the earlier values.
            if (mmkv?.decodeInt("xfsWidth") != 0) {
                width = mmkv?.decodeInt("xfsWidth") ?: width
                height = mmkv?.decodeInt("xfsHeight") ?: height
            }
            layoutParams.width = width
            layoutParams.height = height
            requestLayout()
        }

        // 移动监听方式
        setOnTouchListener(MoveListener())
        // 缩放监听方式
        imageSuofang.setOnTouchListener(ScaleListener())
        // Each resize handle gets its own ScaleListener, so the down-position anchors of the two
        // handles never mix.
        imageSuofangH.setOnTouchListener(ScaleListener())
    }

    /**
     * Steps currentState around 0..3. Adding 4 keeps the value non-negative when direction is -1;
     * for example, state 0 with direction -1 gives (0 - 1 + 4) % 4 = 3, and state 3 with +1 gives
     * 0.
     */
    private fun rotate(direction: Int) {
        currentState = (currentState + direction + 4) % 4
        updateView()
    }

    /**
     * The states alternate layouts: 0 shows rlShu upright, 1 shows rlHeng at 180°, 2 shows rlShu
     * at 180°, and 3 shows rlHeng upright. Only state 0 also sets the rotation directly after
     * starting the animation.
     */
    private fun updateView() {
        when (currentState) {
            0 -> {
                animateRotation(rlShu, 0f)
                rlShu.visibility = VISIBLE
                rlHeng.visibility = GONE
                rlShu.rotation = 0f
            }

            1 -> {
                animateRotation(rlHeng, 180f)
                rlShu.visibility = GONE
                rlHeng.visibility = VISIBLE
            }

            2 -> {
                animateRotation(rlShu, 180f)
                rlShu.visibility = VISIBLE
                rlHeng.visibility = GONE
            }

            3 -> {
                animateRotation(rlHeng, 0f)
                rlShu.visibility = GONE
                rlHeng.visibility = VISIBLE
            }
        }
    }

    /**
     * Animates only when the rotation actually changes. The 10 ms duration makes the turn nearly
     * instant; ofFloat drives the View "rotation" property through setRotation.
     */
    private fun animateRotation(view: View, targetRotation: Float) {
        if (view.rotation != targetRotation) {
            val animator = ObjectAnimator.ofFloat(view, "rotation", view.rotation, targetRotation)
            animator.duration = 10L
            animator.interpolator = DecelerateInterpolator()
            animator.start()
        }
    }

    /**
     * 恢复完整内容并重置滚动
     */
    private fun pauseRecognize() {
        if (rotationSize % 2 == 0) {
            tvContent.text = pContent
            tvContent.setTextColor(contentOriginColor)
            autoScrollView.reset()
        } else {
            tvVertical.text = pContent
            tvVertical.setTextColor(contentOriginColor)
            autoScrollViewH.reset()
        }
    }

    private fun startAudioRecognize() {}

    /**
     * 开始滚动
     */
    fun startAutoScroll() {
        // Starts both scroll views together, whichever layout is currently visible.
        autoScrollView.startAutoScroll()
        autoScrollViewH.startAutoScroll()
    }

    /**
     * 停止滚动
     */
    fun stopAutoScroll() {
        // Stops both scroll views together, so the hidden layout does not keep scrolling.
        autoScrollView.stopAutoScroll()
        autoScrollViewH.stopAutoScroll()
    }

    /**
     * 按提词方式设置滚动状态
     */
    fun setScrolled() {
        // The scrolled flag is true only in auto-scroll mode (textType 1). textType holds the
        // value read in initViews or at the last prompt-mode change.
        autoScrollView.setScrolled(textType == 1)
        autoScrollViewH.setScrolled(textType == 1)
    }

    /**
     * 初始化默认尺寸
     */
    fun initDefaultLayout() {
        // Registers the speech listener and sets the size base. currentWidth/currentHeight start
        // at 0, and MoveListener's clamps and ScaleListener's growth both read them, so this
        // should run before the user drags or resizes.
        initSpeechRecognizer()
        currentWidth = DisplayManager.dp2px(DEFAULT_WIDTH)
        currentHeight = DisplayManager.dp2px(DEFAULT_HEIGHT)
    }

    /**
     * 移动监听方式
     */
    private inner class MoveListener : View.OnTouchListener {
        /**
         * Last raw touch position. It is updated on every MOVE, so each move applies only the step
         * since the previous event.
         */
        private var x = 0
        private var y = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw coordinates are screen-based, so they do not shift as the view moves
                    // under the finger.
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                }

                MotionEvent.ACTION_UP -> {
                    // Reports the end of a drag so the owner can react, for example by syncing the
                    // overlay position.
                    if (listener != null) {
                        listener?.moveUp()
                    }
                    layoutParams as ViewGroup.MarginLayoutParams
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    // Step since the previous event; for example, rawX going from 400 to 430 gives
                    // movedX = 30.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY

                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    // Keeps leftMargin within 0..screenWidth - currentWidth. For example, with
                    // screenWidth 1080, currentWidth 990 and leftMargin 80, a +30 step gives 110,
                    // which exceeds 90, so 90 is used. The lower bound is checked first, so a
                    // negative upper bound yields 0 only for steps that would go below 0.
                    val newX = when {
                        params.leftMargin + movedX < 0 -> 0
                        params.leftMargin + movedX > screenWidth - currentWidth -> screenWidth - currentWidth
                        else -> params.leftMargin + movedX
                    }
                    //控制底部位置
                    val newY = when {
                        // The top margin runs from 0 to screenHeight - currentHeight -
                        // DEFAULT_HEIGHT_CONSTRAINT, keeping 240 px clear at the bottom. For
                        // example, 2400 - 900 - 240 gives a maximum top of 1260.
                        params.topMargin + movedY < 0 -> 0
                        params.topMargin + movedY > screenHeight - currentHeight - DEFAULT_HEIGHT_CONSTRAINT ->
                            screenHeight - currentHeight - DEFAULT_HEIGHT_CONSTRAINT
                        else -> params.topMargin + movedY
                    }
                    logD("左边----$newX")
                    params.leftMargin = newX
                    params.topMargin = newY
                    // Reassigning layoutParams through setLayoutParams makes the parent lay the
                    // view out again at the new margins.
                    layoutParams = params
                }
            }
            // Every event is consumed, so this view keeps receiving the MOVE and UP events of the
            // gesture.
            return true
        }
    }

    /**
     * 销毁
     */
    fun destroy() {
        // Cancels the countdown without adding elapsed time to usage; only notVipStop and the
        // countdown's end callback record it.
        mCountdownTimerUtil?.cancel()
        mCountdownTimerUtil = null
        autoScrollView.destroy()
        autoScrollViewH.destroy()
    }

    /**
     * 缩放监听方式
     */
    private inner class ScaleListener : View.OnTouchListener {
        /**
         * Set only on DOWN, so movedX/movedY measure the total drag since the finger went down and
         * are added to the size committed at the last UP.
         */
        private var x = 0
        private var y = 0
        var movedX = 0
        var movedY = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                }

                MotionEvent.ACTION_UP -> {
                    // 记录新的宽高
                    currentWidth = layoutParams.width
                    currentHeight = layoutParams.height
                    mmkv?.encode("xfsWidth", currentWidth)
                    mmkv?.encode("xfsHeight", currentHeight)
                    listener?.scaleUp(currentWidth, currentHeight)
                }

                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()

                    movedX = nowX - x
                    movedY = nowY - y

                    // Resizes only while base width plus drag exceeds 200 px; each side is then
                    // capped at the screen size and raised to at least 300. For example, base 990
                    // and drag -400 give width 590, base 990 and drag -750 give 240, raised to
                    // 300, and drag -800 gives 190, so the size stays as it was. Height is updated
                    // only inside this width check.
                    if (currentWidth + movedX > 200) {
                        if (currentWidth + movedX >= screenWidth) {
                            layoutParams.width = screenWidth.coerceAtLeast(300)
                        } else {
                            layoutParams.width = (currentWidth + movedX).coerceAtLeast(300)
                        }
                        if (currentHeight + movedY >= screenHeight) {
                            layoutParams.height = screenHeight.coerceAtLeast(300)
                        } else {
                            layoutParams.height = (currentHeight + movedY).coerceAtLeast(300)
                        }
                    }
                    // The layoutParams were changed in place rather than reassigned, so
                    // requestLayout is what applies the new size.
                    requestLayout()
                }
            }
            return true
        }
    }

    /**
     * 获取隐藏按钮控制器-竖板
     *
     */
    fun getCloseView(onClick: () -> Unit): View {
        // Wires both close buttons. Each one clears the scrolled flag of both scroll views and
        // then runs onClick. Only the portrait button is returned; getCloseViewH returns the other
        // one.
        imageDestroy.setOnClickListener {
            if (autoScrollView.isScrolled()) {
                autoScrollView.setScrolled(false)
            }
            if (autoScrollViewH.isScrolled()) {
                autoScrollViewH.setScrolled(false)
            }
            onClick()
        }

        imageDestroyH.setOnClickListener {
            if (autoScrollView.isScrolled()) {
                autoScrollView.setScrolled(false)
            }
            if (autoScrollViewH.isScrolled()) {
                autoScrollViewH.setScrolled(false)
            }
            onClick()
        }
        return imageDestroy
    }

    /**
     * 获取隐藏按钮控制器-横板
     *
     */
    fun getCloseViewH(): View {
        return imageDestroyH
    }

    /**
     * 获取缩放大小按钮控制器-竖板
     *
     */
    fun getResizeView(): View {
        return imageSuofang
    }

    /**
     * 获取缩放大小按钮控制器-横板
     *
     */
    fun getResizeViewH(): View {
        return imageSuofangH
    }

    /**
     * 设置重置按钮点击，点击后进入编辑
     *
     */
    fun gotoEditView(onClick: () -> Unit) {
        // Both reset buttons run the callback first and then open the editor for pId with the flag
        // true; pId is -1 if setContent was never called.
        imageReset.setOnClickListener {
            onClick()
            context.gotoEditActivity(pId, true)
        }
        imageResetH.setOnClickListener {
            onClick()
            context.gotoEditActivity(pId, true)
        }
    }

    /**
     * 根据类型显示提示
     */
    fun showView(type: Int) {
        // Stored so that later showTipView calls choose between mode-based and VIP-based tips.
        this.type = type
        if (type == 0) {
            showTipView()
            tvTipH.text = "双击暂停/开始提词"
            tvTip.text = "双击暂停/开始提词"
        } else if (VipStatusManager.getInstance().isVip) {
            tvTip.visibility = GONE
            tvTipH.visibility = GONE
        } else {
            // The day check runs before the remaining time is read, so the first call on a new day
            // shows the fresh allowance.
            if (mMemberFeatureManager.resetIfNewDay()) {
                logD("新的一天，重置用户体验时间")
            }
            tvTip.visibility = VISIBLE
            tvTipH.visibility = VISIBLE
            // Both tips show the same text: either the used-up message or the remaining time from
            // the manager.
            if (mMemberFeatureManager.isFreeTimeUsedUp()) {
                tvTipH.text = "今日免费时长已用完"
                tvTip.text = "今日免费时长已用完"
            } else {
                tvTipH.text = "今日免费时长${mMemberFeatureManager.getUnUsedTimeText()}"
                tvTip.text = "今日免费时长${mMemberFeatureManager.getUnUsedTimeText()}"
            }
        }
    }

    /**
     * 设置悬浮窗口管理者
     *
     */
    fun setFloatingManager(floatingWindowManager: FloatingWindowManager) {
        mFloatingWindowManager = floatingWindowManager
    }

    /**
     * 设置屏幕监听方式
     *
     */
    fun setOnActionUpListener(listener: onActionUpListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.listener = listener
    }

    /**
     * moveUp fires when a drag ends; scaleUp fires when a resize ends, with the new width and
     * height in pixels.
     */
    interface onActionUpListener {
        fun moveUp()
        fun scaleUp(w: Int, h: Int)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * 设置显示布局
     * @param vh true 显示竖板
     */
    fun switchHV(vh: Boolean) {
        // Changes only visibility; rotations and the rotation counters stay as they were.
        if (vh) {
            rlHeng.visibility = GONE
            rlShu.visibility = VISIBLE
        } else {
            rlHeng.visibility = VISIBLE
            rlShu.visibility = GONE
        }
    }

    /**
     * 开始免费时长倒计时
     */
    fun notVipStart(onEnd: () -> Unit) {
        // Counts down the remaining free time in 1000 ms ticks. Each tick sets l to the elapsed
        // time; for example, total 600000 and remaining 540000 give l = 60000. Both tips show the
        // formatted remaining time.
        unUsedTime = mMemberFeatureManager.getUnUsedTime()
        mCountdownTimerUtil = CountdownTimerUtil(
            unUsedTime,
            1000L,
            { formattedTime: String, remainingMillis: Long ->
                l = unUsedTime - remainingMillis
                tvTipH.text = "今日免费时长$formattedTime"
                tvTip.text = "今日免费时长$formattedTime"
            }, {
                logD("MemberFeatureManager 倒计时结束 强制暂停 已用时间:$l")
                // When time runs out, the elapsed time is added to the day's usage before onEnd
                // runs, so the owner sees updated usage.
                mMemberFeatureManager.addUsedTime(l)
                onEnd()
            })
        mCountdownTimerUtil?.start()
    }

    /**
     * 停止倒计时并记录使用时长
     */
    fun notVipStop() {
        // Adds the elapsed time from the latest tick to usage, then cancels and drops the timer.
        logD("MemberFeatureManager 每次已用时间:$l")
        mMemberFeatureManager.addUsedTime(l)
        mCountdownTimerUtil?.cancel()
        mCountdownTimerUtil = null
    }

    /**
     * 设置提词内容
     */
    fun setContent(id: Long, content: String) {
        // Both text views get the same content, and fullText is what startReading checks. The
        // add-entry button is shown only when the content is empty.
        pId = id
        pContent = content
        fullText = content
        tvContent.text = content
        tvVertical.text = content
        logD("setContent --${content.isEmpty()}")
        btnAddDialogs.visibility = if (content.isNotEmpty()) GONE else VISIBLE
    }

    /**
     * 处理设置项的修改
     */
    fun showTextConfigDataMessage(item: TextFloatConfigData?) {
        // A null item maps to -1, which matches no branch, so nothing changes.
        when (item?.id ?: -1) {
            TextFloatConfigData.ID_TEXT_TYPE -> {
                logD("选择的->${item?.textType ?: 0}")
                // Checked before the mode change, so the speed row is inserted only when the list
                // does not already contain one.
                val hasSpeed = mTextConfigAdapter.data.any { it?.id == TextFloatConfigData.ID_TEXT_SPEED }
                // The new mode comes from the stored TEXT_TYPE, not from item.textType, which is
                // only logged.
                textType = mmkv.decodeInt("TEXT_TYPE", 0)
                if (textType == 1) {
                    // 自动滚动
                    RecordTranslateManager.getInstance().stopRecognize()
                    showTipView()
                    autoScrollView.setOpenScroll(true)
                    autoScrollViewH.setOpenScroll(true)
                    mStartRead = false
                    autoScrollView.setScrolled(true)
                    autoScrollViewH.setScrolled(true)
                    // The speed item is inserted at position 1 of the settings list when it is
                    // not already present, and later removed from wherever it sits.
                    if (!hasSpeed) {
                        mTextConfigAdapter.addData(1, TextFloatConfigData(TextFloatConfigData.ID_TEXT_SPEED))
                    }
                } else {
                    // 跟随语音
                    RecordTranslateManager.getInstance().startRecognize()
                    showTipView()
                    autoScrollView.setOpenScroll(false)
                    autoScrollViewH.setOpenScroll(false)
                    mStartRead = true
                    startReading()
                    autoScrollView.setScrolled(false)
                    startReading()
                    autoScrollViewH.setScrolled(false)
                    // The speed row is removed 100 ms later, and its index is looked up at that
                    // moment, so a list that changed in the meantime is handled.
                    postDelayed({
                        val index = mTextConfigAdapter.data.indexOfFirst { it?.id == TextFloatConfigData.ID_TEXT_SPEED }
                        if (index >= 0) mTextConfigAdapter.removeAt(index)
                    }, 100L)
                }
            }

            TextFloatConfigData.ID_TEXT_SPEED -> {
                // The item's speed is stored inverted; for example, 30 stores 70, and a null speed
                // stores 100. The same value is persisted and applied to both scroll views.
                val speed = (100 - (item?.speed ?: 0)).toLong()
                mmkv.encode("TEXT_SPEED", speed)
                autoScrollView.setSpeed(speed)
                autoScrollViewH.setSpeed(speed)
            }

            TextFloatConfigData.ID_FONT_COLOR -> {
                // Persists and applies the color, defaulting to light gray; contentOriginColor is
                // not updated here.
                mmkv.encode("xfTvClr", item?.color ?: Color.LTGRAY)
                logD("-----${item?.color?.toString() ?: 10000}")
                tvContent.setTextColor(item?.color ?: Color.LTGRAY)
                tvVertical.setTextColor(item?.color ?: Color.LTGRAY)
            }

            TextFloatConfigData.ID_FONT_SIZE -> {
                // Persisted under xfTvSize, which initViews reads back on the next construction.
                mmkv.encode("xfTvSize", item?.size ?: 16)
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, (item?.size ?: 18).toFloat())
                tvVertical.setTextSize(TypedValue.COMPLEX_UNIT_SP, (item?.size ?: 18).toFloat())
            }

            TextFloatConfigData.ID_ROTATION -> {
                // Passes 0 for one direction and any other value for the other, as rotation90
                // decides.
                rotation90(item?.rotation ?: 0)
            }
        }
    }

    /**
     * 显示空降列表弹窗
     * */
    private fun showDialogsList() {
        // Bottom-aligned list of saved entries; ivClose dismisses it.
        CustomDialog.show(object :
            OnBindView<CustomDialog>(R.layout.dialog_float_window_dialogs) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener { dialog?.dismiss() }
                v?.findViewById<RecyclerView>(R.id.rvList)?.let { rvList ->
                    val dialosFloatSelectAdapter = DialogsFloatSelectAdapter()
                    rvList.adapter = dialosFloatSelectAdapter
                    lateinit var dialogsList: List<DialogsEntity>
                    (rvList.context as AppCompatActivity).lifecycleScope.launch {
                        dialogsList = DialogsRepository.getAll()
                        dialosFloatSelectAdapter.setList(dialogsList)
                    }
                    // Choosing an entry replaces the prompt text and keeps the current pId, so the
                    // reset buttons still open the same id.
                    dialosFloatSelectAdapter.setOnItemClickListener { _, _, position ->
                        setContent(pId, dialosFloatSelectAdapter.getItem(position).content)
                    }
                }
            }
        }).setAlign(CustomDialog.ALIGN.BOTTOM)
    }

    /**
     * 显示设置弹窗
     * */
    fun showSettingDialog() {
        // These are DialogX global settings, so they stay in effect for any later DialogX dialog
        // as well.
        DialogX.implIMPLMode = DialogX.IMPL_MODE.WINDOW
        DialogX.globalHoverWindow = false
        CustomDialog.show(object :
            OnBindView<CustomDialog>(R.layout.dialog_float_window_setting) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // 关闭
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener { dialog?.dismiss() }
                // 设置适配
                v?.findViewById<RecyclerView>(R.id.rvList)?.apply {
                    adapter = mTextConfigAdapter
                    addItemDecoration(SpaceItemDecoration(15))
                    layoutManager = LinearLayoutManager(context)
                    // The list always leaves out ID_TEXT_TYPE_CHECK, and also leaves out the speed
                    // row when FeatureConfig.hideTextSpeed() is true. setList replaces any speed
                    // row inserted earlier.
                    val dataList = if (FeatureConfig.hideTextSpeed()) {
                        TextConfigRepository.getList().filter {
                            it.id != TextFloatConfigData.ID_TEXT_SPEED && it.id != TextFloatConfigData.ID_TEXT_TYPE_CHECK
                        }
                    } else {
                        TextConfigRepository.getList().filter {
                            it.id != TextFloatConfigData.ID_TEXT_TYPE_CHECK
                        }
                    }
                    mTextConfigAdapter.setList(dataList)
                }
            }
        }, CustomDialog.ALIGN.BOTTOM)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {})
            .setCancelable(true)
    }

    /**
     * 从头开始提词
     */
    fun startReading() {
        // With no content, the reading index is left unchanged.
        if (fullText.isEmpty()) {
            return
        }
        currentIndex = 0
    }

    /**
     * 旋转，0：向右，其他向左
     */
    fun rotation90(type: Int) {
        // 0 steps currentState forward by one; any other value steps it back, wrapping through
        // 0..3.
        if (type == 0) {
            rotate(1)
        } else {
            rotate(-1)
        }
    }

    fun scale() {}
}
