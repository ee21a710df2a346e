/*
 * Starts TelePlantActivity from a Context, passing the given id as the "id" long extra.
 */
package com.cyranor.camera.activity

import android.content.Context
import android.content.Intent

fun Context.startTelePlantActivity(id:Long) {
    val intent = Intent(this, TelePlantActivity::class.java)
    intent.putExtra("id",id)
    this.startActivity(intent)
}
