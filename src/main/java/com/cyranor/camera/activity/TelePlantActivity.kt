/*
 * Shows one saved script and plays it either by auto-scroll or by following speech recognition,
 * chosen by the TEXT_TYPE preference at the moment reading starts. The reading flag ties the start
 * button, the pause button and the microphone together, and stopReading() undoes whichever mode is
 * running. Text size, colour and speed come from the shared preferences through applyTextStyle().
 * Changes arrive as EventBus events from the settings adapter and from other screens, which keep
 * the preferences, the scroll view and the open settings list in step.
 */
package com.cyranor.camera.activity

import android.Manifest
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.helper.PermissionHelper
import app.permission.helper.PermissionInfo
import com.cyranor.camera.adapter.DialogSelectAdapter
import com.cyranor.camera.adapter.TextConfigAdapter
import com.cyranor.camera.entity.TextConfigData
import com.cyranor.camera.event.DBEvent
import com.cyranor.camera.utils.FeatureConfig
import com.cyranor.camera.utils.RecordTranslateManager
import com.cyranor.camera.utils.SharedPrefsHelper
import com.cyranor.camera.utils.TextConfigRepository
import com.cyranor.camera.utils.cleanString
import com.cyranor.camera.utils.showMsgToast
import com.cyranor.camera.widget.SpaceItemDecoration
import com.cyranor.cameralibrary.R
import com.cyranor.cameralibrary.binding.ActivityTelePlantBinding
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import dialog.db.DialogDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The in-app teleprompter: the script fills the screen and either scrolls by itself at the set
 * speed (TEXT_TYPE 1) or follows the voice, greying what was read (speech recognition). Pause,
 * mirror, turn the screen, text settings, and a switch to the floating window over other apps.
 * Started with the script's row id in extra "id".
 */
class TelePlantActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTelePlantBinding
    private val prefs by lazy { SharedPrefsHelper.openDefault() }
    private val textConfigAdapter by lazy { TextConfigAdapter() }

    private var dialogId: Long = -1
    private var content = ""
    /**
     * True while either mode is running; stopReading() and togglePause() do nothing when it is
     * false.
     */
    private var reading = false
    private var mirrored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelePlantBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).titleBar(binding.titleBar).init()
        EventBus.getDefault().register(this)

        dialogId = intent?.getLongExtra("id", -1L) ?: -1L
        showScript(dialogId)
        applyTextStyle()

        binding.btBack.setOnClickListener { finish() }
        binding.btnAddDialogs.setOnClickListener { showDialogList() }
        binding.llStart.setOnClickListener { if (reading) stopReading() else startReading() }
        binding.btPause.setOnClickListener { togglePause() }
        binding.btFlip.setOnClickListener {
            mirrored = !mirrored
            // A scaleX of -1 mirrors the scrolling text horizontally; tapping again restores it.
            binding.autoScrollView.scaleX = if (mirrored) -1f else 1f
        }
        binding.btRotate.setOnClickListener {
            // Switches between landscape and portrait; any other requested orientation, such as
            // the unset default, goes to landscape first.
            requestedOrientation =
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
        }
        binding.btSetting.setOnClickListener { showSettingDialog() }
        binding.btnSwitch.setOnClickListener {
            // Reading is stopped first so the microphone is released before the floating window
            // takes over the same script.
            stopReading()
            startFloatingWindowActivity(dialogId)
        }
    }

    private fun showScript(id: Long) {
        dialogId = id
        content = DialogDatabaseHelper.getInstance().getDialogById(id)?.content ?: ""
        binding.tvContent.text = content
        // A new script starts unread and scrolled back to the top; the add button shows only when
        // there is no text to read.
        binding.tvContent.lastReadIndex = 0
        binding.autoScrollView.reset()
        binding.btnAddDialogs.visibility = if (content.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun applyTextStyle() {
        // A stored size of 0 or less counts as unset and gives 24 sp; a stored colour of 0 counts
        // as unset and gives white.
        val size = prefs.getInt("xfTvSize").takeIf { it > 0 } ?: 24
        binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        val color = prefs.getInt("xfTvClr")
        binding.tvContent.setTextColor(if (color == 0) Color.WHITE else color)
        binding.autoScrollView.setSpeed(prefs.getLongOr("TEXT_SPEED", 50L))
    }

    /**
     * Mode 1 is auto-scroll; 0 or any other stored value means voice following.
     */
    private fun isAutoScroll() = prefs.getIntOr("TEXT_TYPE", 0) == 1

    private fun startReading() {
        if (content.isEmpty()) {
            showMsgToast("请添加台词")
            return
        }
        if (isAutoScroll()) {
            reading = true
            // setOpenScroll enables scrolling and setScrolled starts it; togglePause later flips
            // only the second flag.
            binding.autoScrollView.setOpenScroll(true)
            binding.autoScrollView.setScrolled(true)
            binding.tvBtnText.text = "停止提词"
        } else {
            // Voice mode starts only after RECORD_AUDIO is granted; until then reading stays false
            // and the button label does not change.
            PermissionHelper.request(this, listOf(
                PermissionInfo(Manifest.permission.RECORD_AUDIO, "录音权限：用于提词跟随语音功能。")
            ), onAllGranted = {
                reading = true
                binding.autoScrollView.setOpenScroll(false)
                RecordTranslateManager.getInstance().setCallback(object : RecordTranslateManager.RecordCallback {
                    override fun onResult(result: String?) {
                        val text = result?.cleanString() ?: ""
                        // Blank recognition results are skipped; other results are matched against
                        // the whole script to grey out what has been read.
                        if (text.isNotEmpty()) {
                            binding.tvContent.highlightReadTextWithErrorTolerance(
                                binding.tvContent, binding.autoScrollView, content, text)
                        }
                    }
                })
                RecordTranslateManager.getInstance().startRecording()
                binding.tvBtnText.text = "停止提词"
            })
        }
    }

    private fun stopReading() {
        if (!reading) return
        reading = false
        binding.autoScrollView.setScrolled(false)
        // The callback is cleared before recording is cancelled, so a late result cannot highlight
        // text after reading has stopped.
        RecordTranslateManager.getInstance().setCallback(null)
        RecordTranslateManager.getInstance().cancelRecording()
        binding.tvBtnText.text = "开始提词"
    }

    private fun togglePause() {
        // Pause applies only to auto-scroll while reading; in voice mode the speech drives the
        // text.
        if (!reading || !isAutoScroll()) return
        binding.autoScrollView.setScrolled(!binding.autoScrollView.isScrolled())
    }

    private fun showDialogList() {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_float_window_dialogs) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener { dialog?.dismiss() }
                val rv = v?.findViewById<RecyclerView>(R.id.rvList) ?: return
                val adapter = DialogSelectAdapter()
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.adapter = adapter
                lifecycleScope.launch {
                    // The list is read on the IO dispatcher and handed to the adapter back on the
                    // main thread.
                    val list = withContext(Dispatchers.IO) { DialogDatabaseHelper.getInstance().getAllDialogs() }
                    adapter.setList(list)
                }
                adapter.setOnItemClickListener { _, _, position ->
                    showScript(adapter.getItem(position).id)
                    dialog?.dismiss()
                }
            }
        }).setMaskColor(Color.parseColor("#4D000000")).setAlign(CustomDialog.ALIGN.BOTTOM)
    }

    private fun showSettingDialog() {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_float_window_setting) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<View>(R.id.ivClose)?.setOnClickListener { dialog?.dismiss() }
                val rv = v?.findViewById<RecyclerView>(R.id.rvList) ?: return
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.addItemDecoration(SpaceItemDecoration(15))
                rv.adapter = textConfigAdapter
                // The default and rotate rows are left out, as is the speed row when FeatureConfig
                // hides it. The adapter is shared so onTextConfigChanged can edit the rows of the
                // open dialog.
                textConfigAdapter.setList(TextConfigRepository.getAll().filter {
                    it.type != TextConfigData.TYPE_DEFAULT && it.type != TextConfigData.TYPE_ROTATE &&
                        !(it.type == TextConfigData.TYPE_SPEED && FeatureConfig.isSpeedConfigHidden())
                })
            }
        }).setMaskColor(Color.parseColor("#4D000000")).setAlign(CustomDialog.ALIGN.BOTTOM)
    }

    /** A settings row changed (this screen's dialog or the floating window's). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTextConfigChanged(item: TextConfigData?) {
        when (item?.type) {
            TextConfigData.TYPE_ADD -> {
                // A mode change ends any reading in progress, since the next start follows the new
                // mode.
                stopReading()
                val list = textConfigAdapter.data
                val speedAt = list.indexOfFirst { it.type == TextConfigData.TYPE_SPEED }
                // The speed row is added at index 1, just after the mode row, when auto-scroll is
                // chosen and no speed row is present. The isNotEmpty check keeps that insert index
                // inside an empty list's bounds.
                if (isAutoScroll() && speedAt < 0 && list.isNotEmpty()) {
                    textConfigAdapter.addData(1, TextConfigData(TextConfigData.TYPE_SPEED))
                } else if (!isAutoScroll() && speedAt >= 0) {
                    textConfigAdapter.removeAt(speedAt)
                }
            }
            TextConfigData.TYPE_SPEED -> {
                // The slider value is inverted: slider 30 stores speed 70, and the adapter shows
                // 100 - 70 = 30 again. A null slider value stores 100.
                val speed = 100L - (item.speed ?: 0)
                prefs.putLong2("TEXT_SPEED", speed)
                binding.autoScrollView.setSpeed(speed)
            }
            TextConfigData.TYPE_COLOR -> {
                // The new value is stored first, because applyTextStyle() reads colour and size
                // back from the preferences.
                prefs.putInt2("xfTvClr", item.color ?: Color.WHITE)
                applyTextStyle()
            }
            TextConfigData.TYPE_SIZE -> {
                prefs.putInt2("xfTvSize", item.fontSize ?: 24)
                applyTextStyle()
            }
        }
    }

    /** The script was edited elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScriptChanged(event: DBEvent) {
        // Only an edit to the script on screen reloads it, and reloading resets the read position
        // and scroll.
        if (event.id == dialogId) showScript(dialogId)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops scrolling and the microphone.
        stopReading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to this destroyed screen before the
        // scroll view is released.
        EventBus.getDefault().unregister(this)
        binding.autoScrollView.destroy()
    }
}
