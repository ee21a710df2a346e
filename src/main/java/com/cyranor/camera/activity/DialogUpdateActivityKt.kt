/*
 * Opens DialogUpdateActivity with the record id as the "id" long extra, defaulting to -1L.
 */
package com.cyranor.camera.activity

import android.content.Context
import android.content.Intent

fun Context.startDialogUpdateActivity(id:Long = -1L) {
    val intent = Intent(this, DialogUpdateActivity::class.java)
    intent.putExtra("id",id)
    this.startActivity(intent)
}
