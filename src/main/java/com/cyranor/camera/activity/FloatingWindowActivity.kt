/*
 * Lets the user pick a script text, adjust how it is displayed, and start or stop a service that
 * shows it in a floating window. onCreate inflates the layout, registers with EventBus and calls
 * init, which loads the text whose id came in the intent and fills the options list. Tapping the
 * open button checks the text and the daily free-time quota. It then asks for record-audio
 * permission, overlay permission (returning through onActivityResult when Settings had to be
 * opened) and accessibility permission before the service starts with the text id. EventBus events
 * keep windowOpened and the button label in step with the service and apply option changes to the
 * preview and to stored preferences, and onDestroy undoes what onCreate and init registered.
 */
package com.cyranor.camera.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.cyranor.camera.adapter.DialogSelectAdapter
import com.cyranor.camera.adapter.TextConfigAdapter
import dialog.db.DialogDatabaseHelper
import com.cyranor.camera.entity.TextConfigData
import com.cyranor.camera.event.FloatWindowEvent
import com.cyranor.camera.utils.AppLaunchUtil
import com.cyranor.camera.utils.CountdownTimerUtil
import com.cyranor.camera.utils.FeatureConfig
import com.cyranor.camera.utils.FloatingWindowManager
import com.cyranor.camera.utils.FloatingWindowService
import com.cyranor.camera.utils.MemberFeatureManager
import com.cyranor.camera.utils.MyAccessibilityService
import com.cyranor.camera.utils.SharedPrefsHelper
import com.cyranor.camera.utils.TextConfigRepository
import com.cyranor.camera.utils.VipStatusManager
import com.cyranor.camera.utils.logInfo
import com.cyranor.camera.utils.showMsgToast
import com.cyranor.camera.widget.SpaceItemDecoration
import com.cyranor.cameralibrary.R
import com.cyranor.cameralibrary.binding.ActivityFloatingWindowBinding
import com.cyranor.camera.event.FloatWindowTimeEvent
import app.permission.helper.PermissionHelper
import app.permission.helper.PermissionInfo
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FloatingWindowActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFloatingWindowBinding

    /**
     * Created only in startCountdown; it is cancelled and cleared when a FloatWindowEvent reports
     * the window closed, and again in onDestroy.
     */
    private var countdownTimer: CountdownTimerUtil? = null
    /**
     * Preferences that the option handlers write the chosen speed, colour, size and countdown
     * into, under the keys used in showTextConfigDataMessage.
     */
    protected val textConfigStore: SharedPrefsHelper by lazy {
        SharedPrefsHelper.openDefault()
    }

    private val memberFeatureManager: MemberFeatureManager by lazy {
        MemberFeatureManager.getInstance()
    }

    private var countdownMillis: Long = 0  // 倒计时剩余时间（毫秒）

    /**
     * Stays -1 when no text is chosen; set from the "id" extra or from the picker dialog, and
     * passed to the service under the same "id" key.
     */
    private var textId: Long = -1

    private var textAlignment = 0

    /**
     * Set true right after the service is started and false after it is stopped or when a
     * FloatWindowEvent says so; together with the button label it decides whether a tap stops or
     * starts the window.
     */
    private var windowOpened = false

    /**
     * The same Intent instance is used to start and to stop the service, so each start overwrites
     * its "id" extra with the current textId.
     */
    private val floatingWindowIntent: Intent by lazy {
        Intent(this, FloatingWindowService::class.java)
    }

    private val textConfigAdapter: TextConfigAdapter by lazy {
        TextConfigAdapter()
    }


    /**
     * Finishes this screen when the broadcast registered in init arrives; it is unregistered in
     * onDestroy, so init must have run before the activity is destroyed.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // The daily reset has to run before the unused time is read, so that the label shows
        // today's remaining quota rather than yesterday's.
        if (memberFeatureManager.resetIfNewDay()) {
            logInfo("新的一天，重置用户体验时间")
        }
        binding.tvVipTip.text = "今日免费时长" + memberFeatureManager.getUnUsedTimeStr()
        // A missing extra gives -1; if no text is found, content is empty, which shows the add
        // button and later blocks opening the window.
        textId = intent?.getLongExtra("id", -1) ?: -1
        val text = DialogDatabaseHelper.getInstance().getDialogById(textId)
        val content = text?.content ?: ""
        logInfo("悬浮窗页面 台词:$content")
        binding.tvContent.text = content
        binding.btnAddDialogs.visibility = if (content.isEmpty()) View.VISIBLE else View.GONE

        // The action string must match whatever sends the close broadcast; from API 33 an export
        // flag is required, and RECEIVER_NOT_EXPORTED keeps other apps from delivering it.
        val filter = IntentFilter("com.my.teleprompter.CLOSE_ACTIVITY")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeReceiver, filter)
        }

        binding.rvConfigList.adapter = textConfigAdapter
        binding.rvConfigList.addItemDecoration(SpaceItemDecoration(15))
        binding.rvConfigList.layoutManager = LinearLayoutManager(this)

        // When speed settings are hidden, speed entries are filtered out here, though a TYPE_ADD
        // event can still insert one later.
        val list = if (FeatureConfig.isSpeedConfigHidden()) {
            TextConfigRepository.getAll().filter { it.type != TextConfigData.TYPE_SPEED }
        } else {
            TextConfigRepository.getAll()
        }
        textConfigAdapter.setList(list)
    }


    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnAddDialogs.setOnClickListener {
            showDialogList()
        }
        // Child clicks on the option rows launch another installed app by its package name; other
        // view ids are ignored.
        textConfigAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.ivOpenTiktok -> AppLaunchUtil.openApp(this, "com.ss.android.ugc.aweme")
                R.id.ivOpenBli -> AppLaunchUtil.openApp(this, "tv.danmaku.bili")
                R.id.ivOpenXhs -> AppLaunchUtil.openApp(this, "com.xingin.xhs")
                R.id.ivOpenKs -> AppLaunchUtil.openApp(this, "com.smile.gifmaker")
            }
        }
        binding.btActVip.setOnClickListener {
            openVipCenter()
        }

        // Checks run in order: an empty preview text stops here, then the quota, then the
        // permission chain that starts or stops the service.
        binding.btnOpenWindow.setOnClickListener {
            if (binding.tvContent.text.toString().isEmpty()) {
                showMsgToast("请添加台词")
                return@setOnClickListener
            }
            val buttonText = binding.btnOpenWindow.text.toString()
            textConfigStore.putString2("RIGHT_OR_LEFT", "")
            // The quota check is skipped when the label reads stop, so a user who has run out of
            // free time can still close the window.
            if (!VipStatusManager.getInstance().isVip() && memberFeatureManager.isFreeTimeUsedUp()
                && buttonText != "停止悬浮窗"
            ) {
                showMsgToast("提词器今日免费时长已用完，开通会员无限制使用")
                openVipCenter()
                return@setOnClickListener
            }
            requestRecordAudioPermission()
        }
    }


    private fun initView() {
        init()
        initListener()
    }

    /**
     * Shows a bottom-aligned sheet listing every stored text; the list is read on the IO
     * dispatcher inside lifecycleScope and handed to the adapter back on the main thread.
     */
    private fun showDialogList() {
        val dialog = CustomDialog.show(object :
            OnBindView<CustomDialog?>(R.layout.dialog_float_window_dialogs) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
                    dialog?.dismiss()
                }
                val recyclerView = v?.findViewById<RecyclerView>(R.id.rvList) ?: return
                val adapter = DialogSelectAdapter()
                recyclerView.adapter = adapter

                lifecycleScope.launch {
                    val list = withContext(Dispatchers.IO) {
                        DialogDatabaseHelper.getInstance().getAllDialogs()
                    }
                    adapter.setList(list)
                }
                // Choosing a row replaces textId and the preview text and hides the add button, so
                // the next start sends the chosen id.
                adapter.setOnItemClickListener { a, view, position ->
                    textId = adapter.getItem(position).id
                    binding.tvContent.text = adapter.getItem(position).content
                    binding.btnAddDialogs.visibility = View.GONE
                }
            }
        })
        dialog.setMaskColor(Color.parseColor("#4D000000")) // 半透明背景
            .setAlign(CustomDialog.ALIGN.BOTTOM)

    }

    private fun requestRecordAudioPermission() {
        // The label is read before the permission request, so the stop-or-start decision uses the
        // state at the moment of the tap.
        val buttonText = binding.btnOpenWindow.text.toString()
        PermissionHelper.request(
            activity = this, permissions = listOf(
                PermissionInfo(
                    Manifest.permission.RECORD_AUDIO, "录音权限：用于悬浮提词跟随语速功能。"
                )
            ), onAllGranted = {
                PermissionHelper.onGranted(this, {
                    // Either signal stops the window: for example, windowOpened false but label
                    // "停止悬浮窗" still stops the service. Otherwise a missing overlay permission
                    // sends the user to Settings, and the start resumes in onActivityResult.
                    if (windowOpened || buttonText == "停止悬浮窗") {
                        stopService(floatingWindowIntent)
                        windowOpened = false
                    } else if (!canDrawOverlaysCompat()) {
                        requestOverlayPermission(this)
                    } else {
                        // The accessibility request has empty callbacks, so the start below does
                        // not depend on its outcome.
                        reqHPermission()
                        floatingWindowIntent.putExtra("id", textId)
                        // From API 26 a background-started service must be launched with
                        // startForegroundService, and the service is then expected to call
                        // startForeground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(floatingWindowIntent)
                        } else {
                            startService(floatingWindowIntent)
                        }
                        windowOpened = true
                    }
                }, {})
            }, onDenied = { })
    }


    /**
     * Navigates by ARouter route path, so the target must be registered under exactly this path.
     */
    private fun openVipCenter() {
        ARouter.getInstance()
            .build("/app/VipCenterActivity2")
            .navigation()
    }


    // 启动倒计时
    private fun startCountdown() {
        // Seeded with the remaining free time and ticking every 1000 ms; for example, 300000 ms
        // left gives about 300 label updates before the finish callback runs.
        countdownMillis = memberFeatureManager.getUnUsedTime()
        countdownTimer = CountdownTimerUtil(countdownMillis, 1000,
            { time, millis ->
                binding.tvVipTip.text = "今日免费时长" + time
            },
            {
                logInfo("MemberFeatureManager 倒计时结束 强制暂停 已用时间:${memberFeatureManager.getUsedTime()}")
                if (!VipStatusManager.getInstance().isVip()) {
                    showMsgToast("今日免费时长已用完")
                }
            }
        )
        countdownTimer?.start()
    }

    /**
     * Does nothing below API 23, which matches canDrawOverlaysCompat returning true there.
     */
    fun requestOverlayPermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}")
            )

            if (context is AppCompatActivity) {
                // startActivityForResult is used so the result comes back to onActivityResult with
                // REQUEST_OVERLAY_PERMISSION.
                context.startActivityForResult(intent, FloatingWindowManager.REQUEST_OVERLAY_PERMISSION);
            } else {
                // 如果不是 Activity，使用 FLAG_ACTIVITY_NEW_TASK 启动
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_OVERLAY_PERMISSION matches the request code used in requestOverlayPermission. The service starts only
        // if overlay permission was granted in Settings.
        if (requestCode == FloatingWindowManager.REQUEST_OVERLAY_PERMISSION && canDrawOverlaysCompat()) {
            if (canDrawOverlaysCompat()) {
                reqHPermission()
                // Repeats the start branch of requestRecordAudioPermission, using the textId
                // current when the user comes back from Settings.
                floatingWindowIntent.putExtra("id", textId)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(floatingWindowIntent)
                } else {
                    startService(floatingWindowIntent)
                }
                windowOpened = true
            }
        }
    }


    // 申请无障碍权限
    private fun reqHPermission() {
        // Both result callbacks are empty; nothing in this screen waits for or reacts to the
        // answer.
        PermissionHelper.requestAccessibilityPermission(
            this, MyAccessibilityService::class.java, listOf(
                PermissionInfo(
                    "", "无障碍权限：用于提词跟随语速功能,保证AI提词使用过程中不会和其他应用权限发生冲突"
                )
            ), {}, {})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFloatingWindowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this)
            .statusBarDarkFont(true) // 设置状态栏字体为深色
            .titleBar(binding.titleBar).init() // 指定状态栏占位View


        // Registration happens before initView and is undone in onDestroy; EventBus accepts it
        // because this class declares @Subscribe methods.
        EventBus.getDefault().register(this)
        initView()

    }

    /**
     * Releases what onCreate and init set up: the EventBus registration, the close receiver, the
     * scrolling preview and any running countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        logInfo("--------------------onDestroy")
        unregisterReceiver(closeReceiver)
        binding.autoScrollView.destroy()
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Runs on every resume, so coming back from the VIP center shows or hides the VIP group
     * according to the current status.
     */
    override fun onResume() {
        super.onResume()
        val isVip = VipStatusManager.getInstance().isVip()
        binding.groupVip.visibility = if (!isVip) View.VISIBLE else View.GONE
    }


    fun canDrawOverlaysCompat(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            // Before API 23 the overlay permission is granted at install, so no check is needed.
            true // 老版本默认不需要额外授权
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFloatWindow(event: FloatWindowEvent) {
        // The label set here is the same text the open button and requestRecordAudioPermission
        // compare against, so it must stay identical.
        windowOpened = event.isOpen
        if (!event.isOpen) {
            countdownTimer?.cancel()
            countdownTimer = null
            binding.btnOpenWindow.text = "开启悬浮窗"
        } else {
            binding.btnOpenWindow.text = "停止悬浮窗"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFloatWindowTime(event: FloatWindowTimeEvent) {
        // Null or empty times are ignored, leaving the last shown value on the label.
        if (!event.time.isNullOrEmpty()) {
            binding.tvVipTip.text = "今日免费时长" + event.time
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTextConfigDataMessage(item: TextConfigData?) {
        // A null item maps to -1, which matches no branch, so nothing happens.
        when (item?.type ?: -1) {
            TextConfigData.TYPE_DEFAULT -> {}
            TextConfigData.TYPE_ADD -> {
                logInfo("选择的->${item?.selected ?: 0}")
                // A stored "TEXT_TYPE" of 1 turns auto-scroll on and inserts a speed row at index
                // 2 if none exists; any other value turns scrolling off, resets "Countdown" to 0
                // and removes index 2 when a speed row is present.
                val hasSpeed = textConfigAdapter.data.any { it?.type == TextConfigData.TYPE_SPEED }
                if (textConfigStore.getIntOr("TEXT_TYPE", 0) == 1) {
                    binding.autoScrollView.setScrolled(true)
                    binding.autoScrollView.setOpenScroll(true)
                    if (!hasSpeed) textConfigAdapter.addData(2, TextConfigData(TextConfigData.TYPE_SPEED))
                } else {
                    binding.autoScrollView.apply {
                        textConfigStore.putLong2("Countdown", 0)
                        setScrolled(false)
                        setOpenScroll(false)
                    }
                    if (hasSpeed) textConfigAdapter.removeAt(2)
                }
            }

            TextConfigData.TYPE_SPEED -> {
                // The value is inverted: a chosen speed of 30 stores and applies 70, and a null
                // speed gives 100.
                val speed = 100 - (item?.speed ?: 0)
                binding.autoScrollView.apply {
                    setScrolled(true)
                    textConfigStore.putLong2("TEXT_SPEED", speed.toLong())
                    logInfo("滚动速度----$speed")
                    setSpeed(speed.toLong())
                }
            }

            TextConfigData.TYPE_COLOR -> {
                // A null colour falls back to opaque light grey, which is both stored and applied
                // to the preview.
                val color = item?.color ?: 0xFFCCCCCC.toInt()
                textConfigStore.putInt2("xfTvClr", color)
                logInfo("-----${item?.color ?: 10000}")
                binding.tvContent.setTextColor(color)
            }

            TextConfigData.TYPE_SIZE -> {
                // The size is stored under "xfTvSize" and applied to the preview in sp units.
                val size = item?.fontSize ?: 16
                textConfigStore.putInt2("xfTvSize", size)
                binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, item?.fontSize?.toFloat() ?: 18f)
            }

            TextConfigData.TYPE_ALIGN -> {
                textAlignment = item?.align ?: 0
            }
        }
    }


}
