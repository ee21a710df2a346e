/*
 * Opens DialogueLinesEditActivity with the id as the "id" extra; isNewTask adds
 * FLAG_ACTIVITY_NEW_TASK, which is required when the Context is not an Activity.
 */
package com.cyranor.camera.activity

import android.content.Context
import android.content.Intent

fun Context.startNewDialogueLinesEditActivity(id:Long = -1L, isNewTask: Boolean = false) {
    val intent = Intent(this, DialogueLinesEditActivity::class.java)
    if (isNewTask) {
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    intent.putExtra("id",id)
    this.startActivity(intent)
}
