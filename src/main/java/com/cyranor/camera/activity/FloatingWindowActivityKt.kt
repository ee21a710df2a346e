/*
 * Starts FloatingWindowActivity from an Activity, passing the given id as the "id" long extra.
 */
package com.cyranor.camera.activity

import android.app.Activity
import android.content.Intent

fun Activity.startFloatingWindowActivity(id:Long) {
    val intent = Intent(this, FloatingWindowActivity::class.java)
    intent.putExtra("id",id)
    this.startActivity(intent)
}
