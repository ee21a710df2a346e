/*
 * Edits one script row through DialogDatabaseHelper, filling the editor from the row whose id
 * arrives in extra "id", if that row exists. save() checks the text, updates or inserts the row,
 * posts the change and closes the screen. The AI writing screen is opened for a result, and that
 * result replaces the editor text.
 */
package com.cyranor.camera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.cyranor.camera.event.DBEvent
import com.cyranor.camera.utils.hideKeyBoard
import com.cyranor.camera.utils.showMsgToast
import com.cyranor.cameralibrary.binding.DialogueEditBinding
import com.gyf.immersionbar.ImmersionBar
import dialog.db.DialogDatabaseHelper
import org.greenrobot.eventbus.EventBus

/**
 * Writes a new script (extra "id" -1) or edits a saved one, by hand or with AI writing
 * (route /app/AiTextActivity, whose script replaces the text). Saving posts DBEvent(id) so the
 * lists and an open floating window show the new text.
 */
class DialogueLinesEditActivity : AppCompatActivity() {

    private lateinit var binding: DialogueEditBinding
    private var id: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogueEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).titleBar(binding.titleBar).statusBarDarkFont(true).keyboardEnable(true).init()

        // -1 marks a new script; when no row comes back for the id, the editor starts empty.
        id = intent?.getLongExtra("id", -1L) ?: -1L
        DialogDatabaseHelper.getInstance().getDialogById(id)?.let { binding.contentEdit.setText(it.content) }

        binding.backButton.setOnClickListener { finish() }
        binding.responseText.setOnClickListener { save() }
        binding.aiText.setOnClickListener {
            ARouter.getInstance().build("/app/AiTextActivity").navigation(this, REQUEST_AI_TEXT)
        }
    }

    private fun save() {
        val content = binding.contentEdit.text.toString().trim()
        // Text that is empty after trimming is refused with a toast, and nothing is written.
        if (content.isEmpty()) {
            showMsgToast("请输入台词")
            return
        }
        val helper = DialogDatabaseHelper.getInstance()
        // An update that changes no rows means there is no such row, so the script is inserted and
        // id takes the new row's id, which DBEvent then carries.
        if (id == -1L || helper.updateDialog(id, content) == 0) {
            id = helper.addDialog(content)
        }
        hideKeyBoard(binding.contentEdit)
        EventBus.getDefault().post(DBEvent(id))
        showMsgToast("保存成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val text = data?.getStringExtra("text")
        // Only a successful AI result with text replaces the editor, and the cursor is placed
        // after the last character.
        if (requestCode == REQUEST_AI_TEXT && resultCode == Activity.RESULT_OK && !text.isNullOrEmpty()) {
            binding.contentEdit.setText(text)
            binding.contentEdit.setSelection(text.length)
        }
    }

    companion object {
        private const val REQUEST_AI_TEXT = 1103
    }
}
