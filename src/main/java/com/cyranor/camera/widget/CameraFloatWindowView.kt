/*
 * Shows a script text in a draggable, resizable floating panel. The text appears either in the
 * rl_heng layout (tvContent inside autoScrollView) or in the rl_shu layout (tvVertical inside
 * autoScrollViewH). The stored TEXT_TYPE chooses the mode: 1 turns on auto-scrolling, and any
 * other value starts RecordTranslateManager recording, whose recognized text is highlighted in
 * both text views. Settings are read from the mmkv store once at construction. Later changes
 * arrive through EventBus as TextConfigData and DBEvent messages, so the host must call
 * initDefaultLayout to register and destroy to unregister. For non-VIP users, notVipStart and
 * notVipStop wrap a CountdownTimerUtil and report the time used to MemberFeatureManager.
 */
package com.cyranor.camera.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyranor.camera.adapter.DialogSelectAdapter
import com.cyranor.camera.adapter.TextConfigAdapter
import dialog.db.Dialog2
import dialog.db.DialogDatabaseHelper
import com.cyranor.camera.entity.TextConfigData
import com.cyranor.camera.event.DBEvent
import com.cyranor.camera.utils.CountdownTimerUtil
import com.cyranor.camera.utils.DisplayManager
import com.cyranor.camera.utils.FeatureConfig
import com.cyranor.camera.utils.FloatingWindowManager
import com.cyranor.camera.utils.SharedPrefsHelper
import com.cyranor.camera.utils.MemberFeatureManager
import com.cyranor.camera.utils.RecordTranslateManager
import com.cyranor.camera.utils.TextConfigRepository
import com.cyranor.camera.utils.VipStatusManager
import com.cyranor.camera.utils.logInfo
import com.cyranor.camera.utils.cleanString
import com.cyranor.camera.utils.startDialogueLinesEditActivity
import com.cyranor.camera.utils.setOnDoubleClickListener
import com.cyranor.cameralibrary.R
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraFloatWindowView : FrameLayout {

    /**
     * Assigned by setFloatingManager.
     */
    private var mFloatingWindowManager: FloatingWindowManager? = null

    private lateinit var image_destroy: IconTextView
    private lateinit var image_destroyH: IconTextView
    private var resetListener: (() -> Unit)? = null

    private lateinit var imageSuofang: IconTextView
    private lateinit var imageSuofangH: IconTextView
    private lateinit var imageSetting: IconTextView
    private lateinit var imageSettingH: IconTextView
    private lateinit var imageReset: IconTextView
    private lateinit var imageResetH: IconTextView
    private lateinit var imageRotation: IconTextView
    /**
     * Counts taps on imageRotation. Its parity picks a rlHeng rotation of 0 or 180 degrees, and
     * refreshTextContent uses it to pick which text view to refill.
     */
    private var rotationSize = 0
    private lateinit var imageRotationH: IconTextView
    /**
     * Tap counter for imageRotationH; its parity picks a rlShu rotation of 0 or 180 degrees.
     */
    private var rotationSizeh = 0
    /**
     * Set by showView. When 0, the tips follow TEXT_TYPE; any other value makes them follow VIP
     * status.
     */
    private var type = 0
    private lateinit var tvTip: TextView
    private lateinit var tvTipH: VerticalTextView
    private lateinit var llAll: RelativeLayout
    private lateinit var tvContent: HighlightTextView
    private lateinit var tvVertical: VerticalTextView
    private lateinit var autoScrollView: AutoScrollView
    private lateinit var autoScrollViewH: AutoHScrollView
    private lateinit var rlHeng:RelativeLayout
    private lateinit var rlShu:RelativeLayout
    lateinit var btnAddDialogs: TextView

    /**
     * Size baseline in px. It is set to 330x300 dp by initDefaultLayout and replaced on every
     * resize release. Dragging clamps against it and resizing adds the finger offset to it.
     */
    private var currentHeight = 0
    private var currentWidth = 0

    // 对话框ID
    private var dialogId: Long = -1

    // 原始字体颜色
    private var contentOriginColor = Color.WHITE
    private var pContent = ""          // 保存整句/文段
    private var fullText = ""          // 完整原文

    private var unUsedTime = 0

    /**
     * True in voice mode (TEXT_TYPE not 1). While it is true, double taps are ignored and speech
     * results are highlighted.
     */
    private var mStartRead2: Boolean = true

    /**
     * Exists only between notVipStart and notVipStop or destroy, which cancel it and null it.
     */
    private var mCountdownTimerUtil: CountdownTimerUtil ?= null
    /**
     * Total free time obtained when notVipStart runs, in the same unit as the countdown's
     * millisUntilFinished.
     */
    private var freeTime = 0L

    /**
     * Elapsed part of freeTime, recomputed on every tick as freeTime minus the remaining time.
     */
    private var usedTime = 0L


    /**
     * Gets moveUp when a drag ends and scaleUp with the new px size when a resize ends.
     */
    private var listener: onActionUpListener? = null

    companion object {
        private const val DEFAULT_X = 20
        private const val DEFAULT_Y = 14

        /**
         * DEFAULT_BG_ALPHA is on the 0–255 background alpha scale, so 240 is nearly opaque.
         * DEFAULT_HEIGHT_CONSTRAINT is the px margin kept free below the panel when dragging.
         */
        const val DEFAULT_WIDTH = 300
        const val DEFAULT_HEIGHT = 330
        const val DEFAULT_BG_ALPHA = 240
        const val DEFAULT_HEIGHT_CONSTRAINT = 240
        private const val TAG = "ProcedureView"
    }

    interface onActionUpListener {
        fun moveUp()
        fun scaleUp(w: Int, h: Int)
    }

    /**
     * Every constructor calls initViews, so the views are bound whichever constructor the inflater
     * uses.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews()
    }

    // 刷新文本内容
    private fun refreshTextContent() {
        // Even rotationSize means the horizontal layout is in use. The text and the original color
        // are written back, which removes any highlight, and the scroll position is reset.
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

    private fun initViews() {
        // Attaches the layout to this view, so every findViewById below searches the inflated
        // tree.
        LayoutInflater.from(context).inflate(R.layout.view_procedure, this, true)

        btnAddDialogs = findViewById(R.id.btnAddDialogs)

        llAll = findViewById(R.id.ll_all)

        rlHeng = findViewById(R.id.rl_heng)
        rlShu = findViewById(R.id.rl_shu)

        tvTipH = findViewById(R.id.tvTipH)

        tvTip = findViewById(R.id.tvTip)
        tvContent = findViewById(R.id.tv_content)
        tvVertical = findViewById(R.id.tv_vertical)
        image_destroy = findViewById(R.id.image_destroy)
        image_destroyH = findViewById(R.id.image_h_destroy)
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


        // Speed comes from TEXT_SPEED with a default of 50. The TYPE_SPEED handler stores 100
        // minus the slider value under the same key.
        var speed = 50L

        speed = mmkv?.getLongOr("TEXT_SPEED", 50L) ?: speed
        // TEXT_TYPE 1 means auto-scroll mode; any other value means voice-following mode.
        textType = mmkv?.getInt("TEXT_TYPE") ?: 0

        // 根据滚动状态更新提示显示
        updateTipVisibility()

        //更新滚动视图的显示
        if (textType == 1) {
            // Auto-scroll mode opens both scroll views at the stored speed and stops recording.
            // The other branch starts recording and leaves both views closed and not scrolling.
            autoScrollView.setOpenScroll(true)
            autoScrollViewH.setOpenScroll(true)
            autoScrollView.setSpeed(speed) // 设置滚动速度
            autoScrollViewH.setSpeed(speed) // 设置滚动速度
            RecordTranslateManager.getInstance().cancelRecording()


        } else {
            RecordTranslateManager.getInstance().startRecording()
            autoScrollView.setOpenScroll(false)
            autoScrollViewH.setOpenScroll(false)
            autoScrollView.setScrolled(false)
            autoScrollViewH.setScrolled(false)
        }


        val textSize = mmkv?.getInt("xfTvSize") ?: 16
        val defaultTextSize = 16

        // A stored size of 0 or less falls back to 16sp for both text views.
        val size = if (textSize > 0) textSize else defaultTextSize
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        tvVertical.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())

        // 加载当前选中的颜色
        val couColor = mmkv?.getInt("xfTvClr") ?: 0xFFCCCCCC.toInt()
        // A stored color of 0 keeps the Color.WHITE default.
        contentOriginColor = if (couColor == 0) contentOriginColor else couColor
        logInfo(this, "浮窗 字体 颜色 $couColor" )

        tvContent.setTextColor(contentOriginColor)
        tvVertical.setTextColor(contentOriginColor)

        val alpha = mmkv?.getInt("xfBgAlpha")

        // Background alpha is fixed at DEFAULT_BG_ALPHA.
        llAll.background.alpha = DEFAULT_BG_ALPHA

        // Runs last because the listeners need every lateinit view already bound.
        setupListeners()
    }

    /**
     * Stepped by rotate modulo 4. Even states show rlShu and odd states show rlHeng.
     */
    private var currentState: Int = 0 // 0: 竖向, 1: 横向180°, 2: 竖向180°, 3: 横向

    /**
     * A single adapter is shared by the settings dialog and showTextConfigDataMessage, which
     * inserts and removes the speed row in it.
     */
    private val mTextConfigAdapter by lazy {
        TextConfigAdapter()
    }

    /**
     * Sets DialogX to window mode with no global hover before each show. These are global DialogX
     * settings, so they remain in effect afterward.
     */
    private fun showSettingDialog() {

        // 全局窗口模式
        DialogX.implIMPLMode = DialogX.IMPL_MODE.WINDOW
        DialogX.globalHoverWindow = false

        // 使用 CustomDialog
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_float_window_setting) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
                    dialog?.dismiss()
                }
                val rv = v?.findViewById<RecyclerView>(R.id.rvList) ?: return
                rv.adapter = mTextConfigAdapter
                // 添加自定义装饰器
                rv.addItemDecoration(SpaceItemDecoration(15))

                rv.layoutManager = LinearLayoutManager(rv.context)
                // TYPE_DEFAULT rows are always excluded. TYPE_SPEED rows are also dropped when
                // FeatureConfig.isSpeedConfigHidden returns true.
                val list = if (FeatureConfig.isSpeedConfigHidden()) {
                    TextConfigRepository.getAll().filter {
                        it.type != TextConfigData.TYPE_SPEED && it.type != TextConfigData.TYPE_DEFAULT
                    }
                } else {
                    TextConfigRepository.getAll().filter { it.type != TextConfigData.TYPE_DEFAULT }
                }
                mTextConfigAdapter.setList(list)
            }
        }, CustomDialog.ALIGN.BOTTOM)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {})
            .setCancelable(true)


    }

    private var textType: Int = 0

    // 切换旋转状态
    private fun onRotateClick() {
        // Always shows rlHeng and hides rlShu. Tap parity sets the rotation: for example, after
        // three taps rotationSize is 3, parity is 1, and the layout turns 180 degrees.
        rotationSize++
        var parity = rotationSize % 2
        if (parity == 0) {
            // 恢复默认方向
            rlHeng.visibility = View.VISIBLE
            rlShu.visibility = View.GONE
            rlHeng.rotation = 0f
        } else if (parity == 1) {
            // 水平旋转180°
            rlHeng.visibility = View.VISIBLE
            rlShu.visibility = View.GONE
            rlHeng.rotation = 180f
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        btnAddDialogs.setOnClickListener {
            showDialogsList()
        }

        imageSetting.setOnClickListener { showSettingDialog() }
        imageSettingH.setOnClickListener { showSettingDialog() }

        // In auto-scroll mode, a double tap on either scroll view flips the scrolled flag of both,
        // so they stay in step when they start equal. In voice mode the gesture does nothing.
        autoScrollView.setOnDoubleClickListener({
            logInfo(this, "autoScrollView双击---")
            if (mStartRead2) return@setOnDoubleClickListener
            logInfo(this,  " tvContent.setOnDoubleClickListener" )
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

        autoScrollViewH.setOnDoubleClickListener({
            logInfo(this, "autoScrollViewH双击---")
            if (mStartRead2) return@setOnDoubleClickListener
            logInfo(this,  " tvVertical.setOnDoubleClickListener" )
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

        imageRotation.setOnClickListener { onRotateClick() }

        imageRotationH.setOnClickListener { onRotateHClick() }

        // Dragging anywhere on the panel that does not consume the touch itself moves the whole
        // window.
        val moveListener = MoveListener()
        this.setOnTouchListener(moveListener)

        // Each resize handle gets its own ScaleListener, so each keeps its own touch origin.
        imageSuofang.setOnTouchListener(ScaleListener())
        imageSuofangH.setOnTouchListener(ScaleListener())

    }

    // 切换旋转状态
    private fun onRotateHClick() {
        // Shows rlShu and hides rlHeng, with parity choosing 0 or 180 degrees. It then resizes the
        // window to the saved xfsWidth/xfsHeight, or to 330x300 dp when the saved width is 0.
        rotationSizeh++
        var parity = rotationSizeh % 2
        when (parity) {
            0 -> {
                rlShu.visibility = View.VISIBLE
                rlHeng.visibility = View.GONE
                rlShu.rotation = 0f
            }
            1 -> {
                rlShu.visibility = View.VISIBLE
                rlHeng.visibility = View.GONE
                rlShu.rotation = 180f
            }
        }
        val defaultWidth = DisplayManager.dip2px(330)
        val defaultHeight = DisplayManager.dip2px(300)
        var xfsWidth = defaultWidth
        var xfsHeight = defaultHeight
        if (mmkv?.getInt("xfsWidth") != 0) {
            xfsWidth = mmkv?.getInt("xfsWidth") ?: xfsWidth
            xfsHeight = mmkv?.getInt("xfsHeight") ?: xfsHeight
        }
        layoutParams.width = xfsWidth
        layoutParams.height = xfsHeight
        // The layoutParams fields are edited in place, so a layout pass must be requested
        // explicitly.
        this.requestLayout()

    }

    // 动画效果
    private fun animateRotation(view: View, targetRotation: Float) {
        // Starts an animation only when the angle actually changes. At 10 ms it looks almost
        // instant.
        if (view.rotation != targetRotation) {
            val rotation = ObjectAnimator.ofFloat(view, "rotation", view.rotation, targetRotation)
            rotation.duration = 10
            rotation.interpolator = DecelerateInterpolator()
            rotation.start()
        }
    }

    // 更新布局显示
    private fun updateRotationLayout() {


        // States 0 and 2 show rlShu at 0 and 180 degrees; states 1 and 3 show rlHeng at 180 and 0
        // degrees.
        when (currentState) {
            0 -> {
                // 默认正常显示
                animateRotation(rlShu, 0f)
                rlShu.visibility = View.VISIBLE
                rlHeng.visibility = View.GONE
                rlShu.rotation = 0f
            }
            1 -> {
                animateRotation(rlHeng, 180f)
                rlShu.visibility = View.GONE
                rlHeng.visibility = View.VISIBLE
            }

            2 -> {
                // 旋转180°
                animateRotation(rlShu, 180f)
                rlShu.visibility = View.VISIBLE
                rlHeng.visibility = View.GONE

            }
            3 -> {
                animateRotation(rlHeng, 0f)
                rlShu.visibility = View.GONE
                rlHeng.visibility = View.VISIBLE
            }
        }
    }

    fun rotation90(type: Int) {
        // Type 0 steps the state forward; any other value steps it back.
        if (type == 0) {
            rotate(1)

        } else {
            rotate(-1)

        }
    }

    private fun rotate(direction: Int) {
        // 切换状态
        currentState = (currentState + direction + 4) % 4
        updateRotationLayout()
    }

    private fun showDialogsList() {

        // 使用 CustomDialog
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_float_window_dialogs) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
                    dialog?.dismiss()
                }
                // The list is loaded in the lifecycleScope of rv.context, which must be an
                // AppCompatActivity for the cast to succeed.
                val rv = v?.findViewById<RecyclerView>(R.id.rvList) ?: return

                val adapter = DialogSelectAdapter()
                rv.adapter = adapter
                var dialogs: List<Dialog2>? = null
                (rv.context as AppCompatActivity).lifecycleScope.launch {
                    //加载对话列表
                    dialogs = DialogDatabaseHelper.getInstance().getAllDialogs()
                    adapter.setList(dialogs)

                }

                // item点击事件
                adapter.setOnItemClickListener { _, _, position ->
                    val item = adapter.getItem(position)

                    // Passes the item's id and content to setContent. If the content is empty,
                    // setContent loads it from the database by id.
                    setContent(item.id ,item.content)
                }
            }
        }).setMaskColor(Color.parseColor("#4D000000"))
            .setAlign(CustomDialog.ALIGN.BOTTOM)

    }

    private fun initSpeechRecognizer() {
        // Sets the mode flag from TEXT_TYPE before the callback is installed, so the first results
        // are filtered correctly.
        mStartRead2 = mmkv.getIntOr("TEXT_TYPE", 0) != 1
        RecordTranslateManager.getInstance()
            .setCallback(object : RecordTranslateManager.RecordCallback {
                override fun onResult(s: String?) {
                    super.onResult(s)
                    // A null result becomes an empty string. Highlighting then compares the
                    // recognized text with each view's current text.
                    val text = s?.cleanString() ?: ""
                    logInfo(this, "返回内容:$text")
                    if (mStartRead2) {
                        tvVertical.highlightVerticalText(
                            tvVertical,
                            autoScrollViewH,
                            tvVertical.text.toString(),
                            text
                        )
                        tvContent.highlightReadTextWithErrorTolerance(
                            tvContent,
                            autoScrollView,
                            tvContent.text.toString(),
                            text
                        )
                    }
                }
            })

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    /**
     * Undoes initDefaultLayout and any timer: it unregisters from EventBus, stops recording, drops
     * the callback, cancels the countdown, and releases both scroll views.
     */
    fun destroy(){
        EventBus.getDefault().unregister(this)
        RecordTranslateManager.getInstance().cancelRecording()
        RecordTranslateManager.getInstance().setCallback(null)

        // 取消倒计时
        mCountdownTimerUtil?.cancel()
        mCountdownTimerUtil = null


        // 清理自动滚动视图资源
        autoScrollView.destroy()
        autoScrollViewH.destroy()
    }

    // 设置关闭按钮的点击监听
    fun getCloseView(onClick: () -> Unit): View {
        // Both close buttons run the same callback through onDestroyClick. Only the horizontal
        // button is returned.
        image_destroy.setOnClickListener { onDestroyClick(onClick) }
        image_destroyH.setOnClickListener { onDestroyClick(onClick) }


        return image_destroy
    }

    fun getCloseViewH(): View {
        return image_destroyH
    }


    /**
     * When content is empty, the text is loaded by id. For example, setContent(5, "") shows the
     * stored content of dialog 5. If nothing is found, the text stays empty and btnAddDialogs
     * appears.
     */
    fun setContent(id: Long, content: String) {
        var content2 = content
        dialogId = id
        // 内容为空时通过id查询
        if (content2.isEmpty()) {
            val storedContent =
                DialogDatabaseHelper.getInstance()
                    .getDialogById(id)
                        ?.content
            if (storedContent != null) {
                content2 = storedContent
            }
            }
        pContent = content2
        fullText = pContent
        tvContent.text = pContent
        tvVertical.text = pContent
        logInfo(this, "setContent${pContent}")
        logInfo(this, "setContent --${pContent.length == 0}----${id}")

        // The add button is visible only while there is no text to show.
        btnAddDialogs.isVisible = pContent.isEmpty()

    }

    /**
     * Delivered on the main thread. It reloads the current text from the database by the id the
     * event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: DBEvent) {
        setContent(e.id, "")

    }

    /**
     * Stops both scroll views before the host callback runs.
     */
    private fun onDestroyClick(function: () -> Unit) {

        if (autoScrollView.isScrolled()) {
            autoScrollView.setScrolled(false)
        }
        if (autoScrollViewH.isScrolled()) {
            autoScrollViewH.setScrolled(false)
        }

        function.invoke()

    }

    fun gotoEditView(onClick: () -> Unit) {
        // 设置复位按钮的点击监听
        imageReset.setOnClickListener { onResetClick(onClick) }
        imageResetH.setOnClickListener { onResetClick(onClick) }
    }

    private fun onResetClick(listener: () -> Unit) {
        listener.invoke()
        context.startDialogueLinesEditActivity(dialogId, true)
    }

    fun stopAutoScroll() {
        autoScrollView.stopAutoScroll()
        autoScrollViewH.stopAutoScroll()
    }

    fun getDialogsId(): Long {
        return dialogId
    }

    /**
     * 获取加减号视图
     */
    fun getResizeView(): View {
        return imageSuofang
    }

    /**
     * 获取加减号视图
     */
    fun getResizeViewH(): View {
        return imageSuofangH
    }

    /**
     * 一次性把滚动状态刷到 AutoScrollView
     */
    fun setScrolled() {
         // Both views scroll exactly when the cached textType is 1.
         autoScrollView.setScrolled(textType == 1)
         autoScrollViewH.setScrolled(textType == 1)
    }

    fun startReading() {
        // Returns without resetting the counter when no text has been set.
        if (fullText.isEmpty()) return

        unUsedTime = 0
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun setFloatingManager(floatingWindowManager: FloatingWindowManager) {
        mFloatingWindowManager = floatingWindowManager
    }

    fun setOnActionUpListener(listener: onActionUpListener) {
        this.listener = listener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTextConfigDataMessage(item: TextConfigData?) {

        // A null item maps to -1 and falls through to the empty else branch.
        when (item?.type ?: -1) {
            TextConfigData.TYPE_ADD -> {
                logInfo(this, "选择的->${item?.selected ?: 0}")
                // Checked before inserting so that repeated mode events add at most one speed row.
                val hasSpeed = mTextConfigAdapter.data.any {
                    it.type == TextConfigData.TYPE_SPEED
                }
                // Reads the new mode from the store, not from the event, so TEXT_TYPE must already
                // hold the new value.
                textType = mmkv.getIntOr("TEXT_TYPE", 0)
                if (textType == 1) {
                    RecordTranslateManager.getInstance().cancelRecording()
                    updateTipVisibility()
                    autoScrollView.setOpenScroll(true)
                    autoScrollViewH.setOpenScroll(true)
                    mStartRead2 = false
                    autoScrollView.setScrolled(true)
                    autoScrollViewH.setScrolled(true)
                    if (!hasSpeed) {
                        mTextConfigAdapter.addData(1, TextConfigData(TextConfigData.TYPE_SPEED))
                    }
                } else {
                    RecordTranslateManager.getInstance().startRecording()
                    updateTipVisibility()
                    autoScrollView.setOpenScroll(false)
                    autoScrollViewH.setOpenScroll(false)
                    mStartRead2 = true
                    startReading()
                    autoScrollView.setScrolled(false)
                    startReading()
                    autoScrollViewH.setScrolled(false)
                    // Runs after 100 ms and finds the speed row by type at that moment, so earlier
                    // list changes cannot shift it to a wrong index.
                    postDelayed({
                        val index = mTextConfigAdapter.data.indexOfFirst { it.type == TextConfigData.TYPE_SPEED }
                        if (index >= 0) mTextConfigAdapter.removeAt(index)
                    }, 100L)
                }
            }
            TextConfigData.TYPE_SPEED -> {
                // Inverts the slider value: a slider of 80 stores and applies 20, so a larger
                // slider value sends a smaller number to setSpeed.
                val speed = 100 - (item?.speed ?: 0)
                mmkv.putLong2("TEXT_SPEED",speed.toLong() )

                autoScrollView.setSpeed(speed.toLong())
                autoScrollViewH.setSpeed(speed.toLong())
            }
            TextConfigData.TYPE_COLOR -> {
                // Saves the color under the same key initViews reads, so it is used again on the
                // next construction.
                val color = item?.color ?: 0xFFCCCCCC.toInt()
                mmkv.putInt2("xfTvClr",color )
                logInfo(this, "-----${item?.color?.toString() ?: 10000}")

                tvContent.setTextColor(color)
                tvVertical.setTextColor(color)
            }
            TextConfigData.TYPE_SIZE -> {
                val size = item?.fontSize ?: 16
                // Saves the size under xfTvSize and applies it in sp to both text views.
                mmkv.putInt2("xfTvSize",size )

                tvContent.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (item?.fontSize ?: 18).toFloat()
                )
                tvVertical.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (item?.fontSize ?: 18).toFloat()
                )
            }
            TextConfigData.TYPE_ROTATE -> {
                // Rotate 0 moves currentState forward one step; any other value moves it back.
                val rotate = item?.rotate ?: 0
                rotation90(rotate)
            }
            else -> {}
        }
    }

    /**
     * 启动横屏的自动滚动
     */
    fun startAutoScroll() {
        autoScrollView.startAutoScroll()
        autoScrollViewH.startAutoScroll()
    }

    fun notVipStart(onEnd: () -> Unit) {

        // Counts down freeTime in 1-second ticks. Each tick updates usedTime and both tips. When
        // the countdown finishes, it records usedTime and then calls onEnd.
        freeTime = mMemberFeatureManager.getFreeTime()

        mCountdownTimerUtil = CountdownTimerUtil(
            freeTime,
            1000L,
            { formattedTime, millisUntilFinished ->
                usedTime = freeTime - millisUntilFinished
                tvTipH.text = "今日免费时长"  + formattedTime
                tvTip.text = "今日免费时长"  + formattedTime
            },
            {
                // 时间到，强制暂停
                logInfo(this, "MemberFeatureManager 倒计时结束 强制暂停 已用时间:${usedTime}")
                mMemberFeatureManager.addUsedTime(usedTime)
                onEnd.invoke()
            }
        )

        mCountdownTimerUtil?.start()


    }

    /**
     * Records the elapsed time and discards the timer. A later notVipStart creates a new one.
     */
    fun notVipStop() {
        logInfo(this, "MemberFeatureManager 每次已用时间:${usedTime}")
        mMemberFeatureManager.addUsedTime(usedTime)
        mCountdownTimerUtil?.cancel()
        mCountdownTimerUtil = null
    }

    fun initDefaultLayout() {
        // 注册EventBus
        EventBus.getDefault().register(this)

        // 初始化语音识别器
        initSpeechRecognizer()

        currentWidth = DisplayManager.dip2px(330)
        currentHeight = DisplayManager.dip2px(300)
    }

    /**
     * Created lazily on first access, before initViews runs, because property initializers run
     * ahead of the constructor bodies.
     */
    private val mmkv by lazy { SharedPrefsHelper.openDefault() }
    private val mMemberFeatureManager by lazy {
        MemberFeatureManager(context)
    }
    private val screenHeight by lazy { DisplayManager.getScreenHeight() }
    private val screenWidth by lazy { DisplayManager.getScreenWidth() }

    /**
     * Moves the window by the raw-coordinate change since the previous event, clamping the margins
     * to the screen. For example, with screenWidth 1080 and currentWidth 900, leftMargin stays
     * within 0–180. Top is bounded by screenHeight - currentHeight - 240. The view's layoutParams
     * must be MarginLayoutParams.
     */
    private inner class MoveListener : View.OnTouchListener {
        private var x = 0
        private var y = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY
                    val layoutParams2 = layoutParams as ViewGroup.MarginLayoutParams
                    val left = if (layoutParams2.leftMargin + movedX < 0) {
                        0
                    } else if (layoutParams2.leftMargin + movedX > screenWidth - currentWidth) {
                        screenWidth - currentWidth
                    } else {
                        layoutParams2.leftMargin + movedX
                    }
                    val top = if (layoutParams2.topMargin + movedY < 0) {
                        0
                    } else if (layoutParams2.topMargin + movedY > screenHeight - currentHeight - DEFAULT_HEIGHT_CONSTRAINT) {
                        screenHeight - currentHeight - DEFAULT_HEIGHT_CONSTRAINT
                    } else {
                        layoutParams2.topMargin + movedY
                    }
                    logInfo(this, "左边----$left")
                    layoutParams2.leftMargin = left
                    layoutParams2.topMargin = top
                    // Assigning layoutParams again triggers the relayout that moves the view.
                    layoutParams = layoutParams2
                }
                MotionEvent.ACTION_UP -> {
                    if (listener != null) {
                        listener?.moveUp()
                    }
                    val layoutParams3 = layoutParams as ViewGroup.MarginLayoutParams

                }
            }
            // Consumes every event so that the move and up events keep arriving for the drag.
            return true
        }
    }

    /**
     * Unlike dragging, the offset is measured from the down point and added to the saved baseline.
     * For example, with currentWidth 900, a 150 px drag right gives 1050, and anything at or above
     * screenWidth is capped to it. Width and height are floored at 300 px, and nothing changes
     * unless currentWidth + movedX is over 200.
     */
    private inner class ScaleListener : View.OnTouchListener {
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
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    movedX = nowX - x
                    movedY = nowY - y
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
                    requestLayout()
                }
                MotionEvent.ACTION_UP -> {
                    // On release, the new size becomes the baseline, is saved under
                    // xfsWidth/xfsHeight, and is reported through scaleUp.
                    currentWidth = layoutParams.width

                    currentHeight = layoutParams.height

                    mmkv?.putInt2("xfsWidth", currentWidth)
                    mmkv?.putInt2("xfsHeight", currentHeight)

                    listener?.scaleUp(currentWidth, currentHeight)
                }
            }
            return true
        }
    }


    // 根据文字模式和VIP状态更新提示显示
    private fun updateTipVisibility() {
        // Reads TEXT_TYPE fresh from the store, shadowing the cached field.
        val textType = mmkv.getInt("TEXT_TYPE")
        logInfo(this, "----------${type}-----${textType == 1}")
        // With type 0, the tips appear only in auto-scroll mode; otherwise they appear only for
        // non-VIP users.
        if(type == 0){
            tvTip.isVisible = textType == 1
            tvTipH.isVisible = textType == 1
        }else{
            val vip = VipStatusManager.getInstance().isVip
            tvTip.isVisible = !vip
            tvTipH.isVisible = !vip
        }

    }

    // 根据类型显示提示
    fun showView(type: Int) {
        // Stores the type first so updateTipVisibility uses it. Type 0 shows the double-tap hint,
        // VIP users get no tip, and other users see their remaining free time after the daily
        // reset check.
        this.type = type

        if (type == 0) {
            updateTipVisibility()
            tvTipH.setText("双击暂停/开始提词")
            tvTip.setText("双击暂停/开始提词")
        } else if (VipStatusManager.getInstance().isVip) {
            // VIP会员不显示提示
            tvTip.setVisibility(View.GONE)
            tvTipH.setVisibility(View.GONE)
        } else {
            if (mMemberFeatureManager.resetIfNewDay()) {
                logInfo(this,"新的一天，重置用户体验时间")
            }

            tvTip.setVisibility(View.VISIBLE)
            tvTipH.setVisibility(View.VISIBLE)
            // 普通用户检查免费时间
            if (mMemberFeatureManager.isFreeTimeUsedUp()) {

                tvTipH.setText("今日免费时长已用完")
                tvTip.setText("今日免费时长已用完")

            } else {
                tvTipH.setText("今日免费时长" + mMemberFeatureManager.getUnUsedTimeStr())
                tvTip.setText("今日免费时长" + mMemberFeatureManager.getUnUsedTimeStr())


            }
        }
    }

}
