/*
 * Collects top-level helpers shared across screens: view visibility and click throttling, date
 * formatting and parsing, clipboard copy and paste, soft keyboard hiding, text highlighting,
 * toasts and status-bar setup through ImmersionBar. The clipboard pair shares one piece of state,
 * a "clipboard" boolean in the lazily opened mmkvExt store. While that flag is false, each call
 * first shows a MessageDialog and touches the clipboard only after OK, which sets the flag so
 * later calls skip the dialog. Click helpers keep their timing state either in a view tag or
 * inside the listener object they install.
 */
package com.cyranor.camera.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyranor.camera.activity.startNewDialogueLinesEditActivity
import com.cyranor.camera.widget.CustomToast
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Opened on first access and reused afterwards; Kotlin's default lazy synchronizes that first
 * access across threads.
 */
val mmkvExt: SharedPrefsHelper by lazy {
    SharedPrefsHelper.openDefault()
}


/**
 * The getter is false for both INVISIBLE and GONE; the setter with false always picks GONE, so the
 * view also gives up its layout space.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }


/**
 * 防止快速连续点击
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0


fun loge(tag: String, content: String) {
}

fun Any.loge(content: String) {
}

fun copyHistory(s: String) {
}

/** Info log under the caller's name; same sink as [loge]. */
fun logInfo(caller: Any, content: String) = caller.loge(content)

/** Info log without a caller; same sink as [loge]. */
fun logInfo(content: String) = loge("logInfo", content)

/** Debug log; same sink as [loge]. */
fun logD(content: String) = loge("logD", content)

fun formatCurrentDate(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.format(Date())
}


/**
 * Formats the current moment with patt in the default locale and time zone; an invalid pattern
 * makes SimpleDateFormat throw IllegalArgumentException.
 */
fun String.formatCurrentDate(patt: String): String {
    val sdf = SimpleDateFormat(patt)
    return sdf.format(Date())
}


/**
 * 将字符串转为Calendar
 */
fun String.stringToCalendar(): Calendar {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    // Throws ParseException when the start of the string does not match yyyy-MM-dd; parsing is
    // lenient by default, so out-of-range fields roll over instead of failing, and text after the
    // matched prefix is ignored.
    val time = sdf.parse(this)
    val calendar = Calendar.getInstance()
    calendar.time = time
    return calendar
}


@SuppressLint("SystemServiceCast")
fun pasteFromClipboard(context: Context?, onSuccess: (s: String) -> Unit) {
    // This flag is the only gate: once it is true, the dialog is never shown again and the
    // clipboard is read directly.
    if (mmkvExt.getBooleanOr("clipboard", false)) {
        // 已经获取过查询权限了，直接拿
        if (context != null) {
            val myClipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 判断剪贴板是否有内容
            val item = myClipboard.primaryClip?.getItemAt(0)
            // Only the first clip item is read; with no clip or no text, the callback still runs
            // with an empty string.
            val text = item?.coerceToText(context)?.toString() ?: ""
            copyHistory(text)
            onSuccess(item?.coerceToText(context)?.toString() ?: "")
        }
        // Returns even when context is null, so in that case neither the dialog nor the callback
        // happens.
        return
    }


    // 否则展示权限说明
    MessageDialog.show(
        "\u4f7f\u7528\u63d0\u793a",
        "\u526a\u5207\u677f\u6743\u9650\u7528\u4e8e\u5728\u526a\u5207\u677f\u4e2d\u8bfb\u53d6\u6216\u5199\u5165\u6570\u636e,\u4ee5\u4fbf\u7528\u6237\u64cd\u4f5c!\u62d2\u7edd\u6743\u9650\u6211\u4eec\u5c06\u4e0d\u4f1a\u8bfb\u5199\u526a\u5207\u677f\u3002",
        "\u540c\u610f",
        "\u4e0d\u540c\u610f"
    ).setOkButtonClickListener { baseMessageDialog, v -> // 获取剪切板权限
        mmkvExt.putBoolean2("clipboard", true)
        // Pressing the other button sets nothing, so the next call shows the dialog again.
        if (context != null) {
            val myClipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 判断剪切板是否有内容
            val item = myClipboard.primaryClip?.getItemAt(0)
            val text = item?.coerceToText(context)?.toString() ?: ""
            copyHistory(text)
            onSuccess(item?.coerceToText(context)?.toString() ?: "")
        }

        // Returning false lets DialogX close the dialog after OK is handled.
        false
    }

}

/**
 * 复制
 */
@SuppressLint("SystemServiceCast")
fun TextView.copy(onSuccess: (s: String) -> Unit) {
    if (mmkvExt.getBooleanOr("clipboard", false)) {
        // 已经获取过查询权限了，直接拿
        val myClipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Writes the view's current text as plain text; the callback and toast run only after the
        // write.
        myClipboard.setPrimaryClip(ClipData.newPlainText("label", text.toString()))
        onSuccess(text.toString())
        copyHistory(text.toString())
        showMsgToast("\u590d\u5236\u6210\u529f")
        return
    }

    // 否则展示权限说明
    MessageDialog.show(
        "\u4f7f\u7528\u63d0\u793a",
        "\u526a\u5207\u677f\u6743\u9650\u7528\u4e8e\u5728\u526a\u5207\u677f\u4e2d\u8bfb\u53d6\u6216\u5199\u5165\u6570\u636e,\u4ee5\u4fbf\u7528\u6237\u64cd\u4f5c!\u62d2\u7edd\u6743\u9650\u6211\u4eec\u5c06\u4e0d\u4f1a\u8bfb\u5199\u526a\u5207\u677f\u3002",
        "\u540c\u610f",
        "\u4e0d\u540c\u610f"
    ).setOkButtonClickListener { baseMessageDialog, v -> // 获取剪切板权限
        mmkvExt.putBoolean2("clipboard", true)
        val myClipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        myClipboard.setPrimaryClip(ClipData.newPlainText("label", text.toString()))
        onSuccess(text.toString())
        copyHistory(text.toString())
        showMsgToast("\u590d\u5236\u6210\u529f")
        false
    }

}


/**
 * 隐藏软键盘
 */
fun Context.hideKeyBoard(view: View?) {
    val manager = this
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // view must not be null, because the !! throws NullPointerException before the keyboard is
    // touched.
    manager.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}


/**
 * 去重
 */
fun <T> List<T>.ifNotDuplicate(item: T, selector: (T) -> Any): Boolean {
    // True when no element shares item's selector key, and an empty list gives true;
    // selector(item) is evaluated again for each element compared.
    return !any { selector(it) == selector(item) }

}


// 高亮TextView
fun TextView.spannable(source: String, toText: String, color: Int) {
    val result = SpannableString(source)
    val span = ForegroundColorSpan(color)
    // Only the first occurrence is coloured; if toText is absent, the text is set without styling.
    val index = source.indexOf(toText)
    if (index >= 0) {
        result.setSpan(span, index, index + toText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    text = result
}

inline fun <T : View> T.setSingleClickListener(time: Long = 1000, crossinline block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each installed listener keeps its own time, starting at 0 so the first click always
        // passes; it is separate from the lastClickTime tag property.
        private var lastClickTime = 0L          // 记录上次点击时间

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            // 判断是否超出防抖时间
            if (currentTime - lastClickTime > time) {
                block(this@setSingleClickListener)//执行点击
                lastClickTime = currentTime
            }
        }
    })
}
/**
 * 设置连续点击事件
 * @param duration 持续的毫秒数
 * @param counts 需要连续的次数
 */
fun View.setOnContinuousClickListener(
    duration:Long = 1000,
    counts:Int = 3,
    onContinuousClick: () -> Unit
) {
    // Sliding window of the last counts click times, oldest at index 0; it is created once per
    // call, so each view gets its own.
    val mHits = LongArray(counts)

    // 每次点击将记录前移一位，末位记下本次点击时间
    setOnClickListener {
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // Fires when the oldest of the last counts clicks lies within duration of now; with counts
        // 3 and duration 1000, clicks at 100, 500 and 900 leave [100, 500, 900], and 100 >= 900 -
        // 1000 holds.
        if (mHits[0] >= SystemClock.uptimeMillis() - duration) {
            // Zeroing before the callback makes a fourth quick click start a new count instead of
            // firing again.
            resetHits(mHits)
            onContinuousClick()
        }
    }
}

fun View.setOnDoubleClickListener(onDoubleClick:() -> Unit, clickInterval:Long = 300){
}
/**
 * 点击记录清零
 */
private fun resetHits(mHits: LongArray){
    for (i in mHits.indices){
        mHits[i] = 0
    }
}


/**
 * 消息Toast
 */
fun showMsgToast(content: String) {
    // Uses the application instance, so callers need no Context of their own.
    CustomToast.showMessage(APP.getInstance(), content, 0)

}

/**
 * 系统Toast
 */
fun showSystemToast(content: String) {
    CustomToast.showSystem(APP.getInstance(), content)

}

/**
 * 清洗字符串中的特殊字符
 */
fun String.cleanString(): String{
    // Deletes every run of characters that is neither a Unicode letter nor a digit, so "a-b 1!"
    // becomes "ab1".
    val regEx = "[^\\p{L}\\p{N}]+"
    return Regex(regEx).replace(this, "")
}

fun Activity.titleBarMarginTop(view: View, isDarkMode: Boolean) {
    // isDarkMode drives both fitsSystemWindows and keyboardEnable; titleBarMarginTopA below
    // applies the same chain.
    ImmersionBar.with(this)
        .titleBarMarginTop(view)
        .fitsSystemWindows(isDarkMode)
        .keyboardEnable(isDarkMode)
        .init()
}
fun Activity.immersionBarInitA(){
    // Only makes the status bar transparent; unlike the margin helpers, it offsets no view.
    ImmersionBar.with(this, true)
        .transparentStatusBar()
        .init()
}
fun Activity.titleBarMarginTopA(view: View, isDarkMode: Boolean) {
    ImmersionBar.with(this)
        .titleBarMarginTop(view)
        .fitsSystemWindows(isDarkMode)
        .keyboardEnable(isDarkMode)
        .init()
}
fun Fragment.immersionBarInitF(){
    ImmersionBar.with(this)
        .init()
}
/**
 * Same chain as the Activity version, scoped to the fragment.
 */
fun Fragment.titleBarMarginTop(view: View, isDarkMode: Boolean) {
    ImmersionBar.with(this)
        .titleBarMarginTop(view)
        .fitsSystemWindows(isDarkMode)
        .keyboardEnable(isDarkMode)
        .init()
}

fun Activity.titleBarPaddingTopA(view: View) {

    // Replaces all existing padding: left, right and bottom become 0, and top becomes the status
    // bar height.
    view.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
}
fun Context.startDialogueLinesEditActivity(pid: Long, b: Boolean = false){

    // Forwards pid and b unchanged, with b defaulting to false here.
    startNewDialogueLinesEditActivity(pid, b)
}
