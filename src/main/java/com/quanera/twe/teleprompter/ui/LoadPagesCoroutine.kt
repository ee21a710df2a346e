/*
 * Loads all dialogs through the database helper and writes them into a reference the caller
 * supplied, so the caller reads the result after run returns.
 */
package com.quanera.twe.teleprompter.ui

import dialog.db.Dialog2
import dialog.db.DialogDatabaseHelper
import kotlin.jvm.internal.Ref

class LoadPagesCoroutine(
    private val pages: Ref.ObjectRef<List<Dialog2>>
) {
    /**
     * Does not switch dispatcher itself, so the query runs on the caller's context.
     */
    suspend fun run() {
        pages.element = DialogDatabaseHelper.getInstance().getAllDialogsCreatedAt()
    }
}
