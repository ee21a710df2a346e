/*
 * Builds a prompt from the extras and starts a streaming request through the ChatManager
 * singleton. Each piece goes into script and is also appended to the result view. finished turns
 * true only in onStreamEnd. Use returns text only after that and only if something arrived, while
 * Copy works on whatever has come so far. Leaving the screen cancels through the same singleton.
 */
package com.quanera.twe.teleprompter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyranor.camera.utils.copy
import com.cyranor.camera.utils.showMsgToast
import com.cyranor.cameralibrary.binding.ActivityAiTextResultBinding
import com.gyf.immersionbar.ImmersionBar
import com.quanera.twe.chat.ChatManager
import com.quanera.twe.chat.listener.StreamChatListener
import com.quanera.twe.http.HttpClient
import com.quanera.twe.network.bean.ParamsInfos
import org.json.JSONObject

/**
 * Writes the teleprompter script with the server's AI (streamed, code 1038) and types it out as the
 * pieces arrive. Copy puts it on the clipboard; Use hands it back ([EXTRA_TEXT], RESULT_OK).
 */
class AITextResultActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAiTextResultBinding
    /**
     * The one store of the text: both buttons read from here, not from the view.
     */
    private val script = StringBuilder()
    /**
     * Stays false until the stream reports its end, so Use refuses while text is still arriving.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiTextResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).titleBar(binding.titleBar).statusBarDarkFont(true).init()

        binding.ivBack.setOnClickListener { finish() }
        binding.btCopy.setOnClickListener {
            if (script.isEmpty()) return@setOnClickListener
            // copy is a TextView helper, so a detached TextView holding the whole script is made
            // just to call it.
            TextView(this).apply { text = script.toString() }.copy { }
        }
        binding.btUse.setOnClickListener {
            // This also blocks a stream that ended with nothing, for example one that only sent an
            // error code.
            if (!finished || script.isEmpty()) {
                showMsgToast("AI正在创作中，请稍候")
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TEXT, script.toString()))
            finish()
        }
        write()
    }

    private fun write() {
        val params = ParamsInfos()
        // Missing extras become "". A missing count becomes 300, the same default AITextActivity
        // uses.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""
        // Topic "A" with brief "B" gives "A，B". An empty brief sends the topic alone.
        params.content = if (content.isEmpty()) title else "$title，$content"
        // The length goes as a condition, so a count of 600 gives "600字左右".
        params.conditions = listOf("提词器口播稿", "${intent.getIntExtra(EXTRA_COUNT, 300)}字左右")
        binding.aiTip.text = "AI正在创作中…"
        ChatManager.getInstance().streamFormal(params, object : StreamChatListener {
            override fun onStreamStart() {}

            override fun onStreamChunk(subscription: HttpClient.Call, category: String?, sessionId: String?, message: String) {
                // A chunk that is not JSON is dropped silently, and the text already shown stays.
                val json = try {
                    JSONObject(message)
                } catch (e: Exception) {
                    return
                }
                // Only code 200 carries text, and a missing data key appends "". Any other code
                // shows the server message in the tip and in a toast, and appends nothing.
                if (json.optInt("code") == 200) {
                    val piece = json.optString("data")
                    script.append(piece)
                    binding.tvAIResult.appendText(piece)
                } else {
                    binding.aiTip.text = json.optString("message")
                    showMsgToast(json.optString("message"))
                }
            }

            override fun onStreamSensitive(code: String?, words: List<String>?, content: String?) {
                // Words are joined with "、", so ["a","b"] gives "a、b". A null list leaves that
                // part blank.
                binding.aiTip.text = "内容包含敏感词：${words?.joinToString("、") ?: ""}"
                showMsgToast(content ?: "内容包含敏感词")
            }

            override fun onStreamError() {
                binding.aiTip.text = "网络连接失败，请重试"
                showMsgToast("网络连接失败，请重试")
            }

            override fun onStreamEnd() {
                finished = true
                // If no text came, the tip keeps any error message shown earlier.
                if (script.isNotEmpty()) binding.aiTip.text = "创作完成"
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() goes to the same singleton that streamFormal used in write.
        ChatManager.getInstance().cancel()
        binding.tvAIResult.destroy()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_COUNT = "count"
        const val EXTRA_TEXT = "text"
    }
}
