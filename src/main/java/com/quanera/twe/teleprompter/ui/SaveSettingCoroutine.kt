/*
 * Deletes the dialog with the given id through the shared database helper.
 */
package com.quanera.twe.teleprompter.ui

import dialog.db.DialogDatabaseHelper

class SaveSettingCoroutine(
    private val id: Long
) {
    suspend fun run() {
        DialogDatabaseHelper.getInstance().deleteDialog(id)
    }
}
