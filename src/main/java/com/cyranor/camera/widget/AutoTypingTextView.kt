/*
 * A ScrollView holding one TextView that reveals queued text one character per tick, like a
 * typewriter. appendText pushes strings onto pendingTexts and starts the loop if it is idle.
 * TypingRunnable shows content up to currentIndex, pulls the next pending string into content once
 * it has caught up, and clears isTyping when nothing remains. The delay between characters shrinks
 * as the pending backlog grows.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cyranor.camera.utils.RunnableHandler
import com.cyranor.camera.utils.logInfo

class AutoTypingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    private val handler = RunnableHandler(Looper.getMainLooper())
    private val content = StringBuilder()
    private var currentIndex = 0
    private var isTyping = false
    private val pendingTexts = mutableListOf<String>()
    private var typingSpeed: Long = 100 // 默认的打字速度

    // 定义打字效果的 Runnable
    private inner class TypingRunnable : Runnable {
        override fun run() {
            // content only grows by appending, so currentIndex never passes its length, and each
            // tick reveals exactly one more character.
            if (currentIndex < content.length) {
                // 计算要显示的字符数
                val nextIndex = (currentIndex + 1).coerceAtMost(content.length)
                textView.text = content.substring(0, nextIndex)
                currentIndex = nextIndex
                scrollToBottom()
                // 根据追加的内容长度调整打字速度
                handler.postDelayed(this, calculateTypingSpeed(pendingTexts.sumOf { it.length }))
            } else {
                // 完成当前内容后，检查是否有新的追加内容
                synchronized(pendingTexts) {
                    if (pendingTexts.isNotEmpty()) {
                        // Chunks are taken oldest first, one at a time, and only after the current
                        // text is fully shown.
                        val nextText = pendingTexts.removeAt(0)
                        content.append(nextText)
                        // 重新开始打字效果
                    }
                }

                if (currentIndex < content.length) {
                    // Posts with no delay so the first character of the new chunk appears at once.
                    handler.post(this)
                } else {
                    // Clearing the flag lets the next appendText restart the loop.
                    isTyping = false
                }
            }
        }
    }

    // 打字效果
    private val typingRunnable = TypingRunnable()

    init {
        addView(textView)
    }


    // 开始打字
    private fun startTyping() {
        isTyping = true
        handler.post(typingRunnable)
    }

    // 滚动到底部
    private fun scrollToBottom() {
        // Posting defers fullScroll until after the current text change has been handled.
        post {
            fullScroll(FOCUS_DOWN)
        }
    }

    // 根据追加内容长度计算打字速度
    private fun calculateTypingSpeed(textLength: Int): Long {
        // Only chunks still waiting count. Example: a 100 ms base with 30 pending characters gives
        // 100 − 60 = 40 ms, and 40 or more pending characters reach the 20 ms floor.
        val speed = (typingSpeed - (textLength * 2)).coerceAtLeast(20)
        logInfo(this@AutoTypingTextView, "速度:$speed")
        return speed
    }

    /**
     * 销毁回收
     */
    fun destroy() {
        // content and currentIndex are kept, so a later appendText resumes from the same point.
        handler.removeCallbacksAndMessages(null)
        isTyping = false
    }

    fun getTextView(): TextView {
        return textView
    }

    /**
     * 追加内容
     */
    fun appendText(newText: String) {
        if (newText.isEmpty()) return
        synchronized(pendingTexts) {
            pendingTexts.add(newText) // 将新内容加入到待处理队列
        }
        // isTyping stays true for the whole loop, so text appended during typing only queues and
        // is picked up when the current text finishes.
        if (!isTyping) {
            startTyping() // 如果没有在打字中，立即开始处理待处理内容
        }
    }

    /**
     * 设置打字速度 (毫秒)
     */
    fun setTypingSpeed(speed: Long) {
        this.typingSpeed = speed
    }
}
