/*
 * reload refreshes the list on every onResume, after a delete, after an AI script is saved, and on
 * any DBEvent posted to EventBus, so edits made on other screens show on return. Row taps and row
 * buttons pass the script id to the start* screen helpers. An AI script comes back through
 * onActivityResult and is added with DialogDatabaseHelper. An adapter observer toggles the empty
 * hint when the data changes or rows are removed.
 */
package com.quanera.twe.teleprompter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.cyranor.camera.activity.startCameraActivity
import com.cyranor.camera.activity.startDialogUpdateActivity
import com.cyranor.camera.activity.startFloatingWindowActivity
import com.cyranor.camera.activity.startNewDialogueLinesEditActivity
import com.cyranor.camera.activity.startTelePlantActivity
import com.cyranor.camera.event.DBEvent
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.quanera.twe.R
import com.quanera.twe.teleprompter.adapter.HomeAdapter
import dialog.db.Dialog2
import dialog.db.DialogDatabaseHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The teleprompter's home: the saved scripts (SQLite, newest first). Add one, write one with AI,
 * read one in the app or in the floating window, edit or delete it.
 */
class TeleprompterHomeActivity : AppCompatActivity() {

    val adapter: HomeAdapter = HomeAdapterFactory()

    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teleprompter_home)
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.titleBar)).statusBarDarkFont(true).init()
        // Paired with unregister in onDestroy, so the subscription lasts exactly as long as the
        // screen.
        EventBus.getDefault().register(this)

        tvEmpty = findViewById(R.id.tvEmpty)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        // The hint follows onChanged and range removals. showEmpty reads adapter.data, so an empty
        // list shows tvEmpty.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showEmpty()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = showEmpty()
        })

        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvAdd).setOnClickListener { startNewDialogueLinesEditActivity() }
        findViewById<View>(R.id.tvAiWrite).setOnClickListener {
            // Passing a request code starts the AI screen for a result, which returns under
            // REQUEST_AI_TEXT.
            ARouter.getInstance().build("/app/AiTextActivity").navigation(this, REQUEST_AI_TEXT)
        }
        // Tapping a row opens the same reader as the Read button.
        adapter.setOnItemClickListener { _, _, position ->
            startTelePlantActivity(adapter.getItem(position).id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Each id handled here must be registered in HomeAdapter's init, or its click never
            // arrives.
            when (view.id) {
                R.id.tvRead -> startTelePlantActivity(item.id)
                R.id.tvRecord -> startCameraActivity(item.id)
                R.id.tvFloat -> startFloatingWindowActivity(item.id)
                R.id.tvEdit -> startDialogUpdateActivity(item.id)
                R.id.tvDelete -> confirmDelete(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume picks up scripts added or edited on the screens opened from here.
        reload()
    }

    private fun reload() {
        val pages = Ref.ObjectRef<List<Dialog2>>()
        // Runs in lifecycleScope, so it is cancelled together with the screen.
        lifecycleScope.launch { ResumeLoadCoroutine(pages, this@TeleprompterHomeActivity).run() }
    }

    private fun showEmpty() {
        // Checks the adapter's current data, not the database.
        tvEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun confirmDelete(item: Dialog2) {
        MessageDialog.show("删除台词", "确定删除这条台词吗？", "删除", "取消")
            .setOkButtonClickListener { _, _ ->
                lifecycleScope.launch {
                    // The work for the confirmed item runs on the IO dispatcher. reload starts
                    // only after withContext returns, back on the main thread.
                    withContext(Dispatchers.IO) { SaveSettingCoroutine(item.id).run() }
                    reload()
                }
                // Returning false lets DialogX close the dialog after OK.
                false
            }
    }

    /** A script written by AI comes back as text: it is kept as a new script. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val text = data?.getStringExtra(AITextResultActivity.EXTRA_TEXT)
        // Needs all three: this request code, RESULT_OK and non-empty text. A back press from the
        // AI screens brings no data and is ignored.
        if (requestCode == REQUEST_AI_TEXT && resultCode == Activity.RESULT_OK && !text.isNullOrEmpty()) {
            DialogDatabaseHelper.getInstance().addDialog(text)
            reload()
        }
    }

    /** A script was saved or edited elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScriptChanged(event: DBEvent) {
        // ThreadMode.MAIN delivers on the main thread, where reload launches its work and the
        // adapter is touched.
        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Must differ from any other request code this screen uses.
         */
        const val REQUEST_AI_TEXT = 1101
    }
}
