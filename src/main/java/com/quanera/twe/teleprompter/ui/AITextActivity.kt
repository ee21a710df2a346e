/*
 * The first of two screens: it collects a topic, an optional brief and a length, sends them to
 * AITextResultActivity and waits for its answer. On RESULT_OK it reuses the same Intent, which
 * carries EXTRA_TEXT, as its own result and closes, so its caller gets a single answer. Backing
 * out of the result screen leaves this one open for another try.
 */
package com.quanera.twe.teleprompter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyranor.camera.utils.showMsgToast
import com.cyranor.cameralibrary.binding.ActivityAiTextBinding
import com.gyf.immersionbar.ImmersionBar
import com.quanera.twe.R

/**
 * AI script writing: the topic, what the script should say and its length. The script itself is
 * written on the result screen; a script the user takes comes back to the caller as
 * [AITextResultActivity.EXTRA_TEXT] with RESULT_OK.
 */
@Route(path = "/app/AiTextActivity")
class AITextActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAiTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).titleBar(binding.titleBar).statusBarDarkFont(true).init()

        // Each counter shows length over its maximum, for example "12/30". Nothing in this code
        // stops typing past it.
        countInto(binding.etTitle, binding.tvTitleCount, TITLE_MAX)
        countInto(binding.etAIContent, binding.tvContentCount, CONTENT_MAX)
        binding.ivBack.setOnClickListener { finish() }
        // Clear empties only the brief; its watcher then resets the counter to "0/500".
        binding.ivClear.setOnClickListener { binding.etAIContent.setText("") }
        binding.btSubmit.setOnClickListener { submit() }
    }

    private fun countInto(edit: EditText, counter: TextView, max: Int) {
        counter.text = "0/$max"
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as 0.
                counter.text = "${s?.length ?: 0}/$max"
            }
        })
    }

    /**
     * The chosen length goes on as a plain number. If no button is checked, or any other id is
     * checked, the length is 300.
     */
    private fun wordCount(): Int = when (binding.rgTextCount.checkedRadioButtonId) {
        R.id.rbCount600 -> 600
        R.id.rbCount1000 -> 1000
        else -> 300
    }

    private fun submit() {
        // Only the topic is required, and it is trimmed first, so "   " is rejected. The brief may
        // be empty and is sent trimmed.
        val title = binding.etTitle.text.toString().trim()
        if (title.isEmpty()) {
            showMsgToast("请输入提词主题")
            return
        }
        val intent = Intent(this, AITextResultActivity::class.java)
            .putExtra(AITextResultActivity.EXTRA_TITLE, title)
            .putExtra(AITextResultActivity.EXTRA_CONTENT, binding.etAIContent.text.toString().trim())
            .putExtra(AITextResultActivity.EXTRA_COUNT, wordCount())
        // The request code is what lets onActivityResult recognise the answer.
        startActivityForResult(intent, REQUEST_RESULT)
    }

    /** The user took the script: hand it on to whoever opened this screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other answer, such as a back press on the result screen, is ignored and this screen
        // stays open.
        if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        /**
         * Private to this screen. TeleprompterHomeActivity uses 1101 for its own request to this
         * screen.
         */
        private const val REQUEST_RESULT = 1102
        const val TITLE_MAX = 30
        const val CONTENT_MAX = 500
    }
}
