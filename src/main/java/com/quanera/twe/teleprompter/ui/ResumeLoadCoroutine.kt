package com.quanera.twe.teleprompter.ui

import dialog.db.Dialog2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResumeLoadCoroutine(
    private val pages: Ref.ObjectRef<List<Dialog2>>,
    private val activity: TeleprompterHomeActivity
) {
    suspend fun run() {
        // Load the list off the main thread, then hand it to the adapter
        withContext(Dispatchers.IO) { LoadPagesCoroutine(pages).run() }
        // Runs back on the caller's dispatcher once the IO block returns. If no list was set, the
        // adapter keeps its current data.
        pages.element?.let { activity.adapter.setData(it) }
    }
}
