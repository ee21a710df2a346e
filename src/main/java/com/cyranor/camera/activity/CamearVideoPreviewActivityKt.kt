/*
 * Starts CamearVideoPreviewActivity from an Activity, passing the video path as the "VideoPath"
 * string extra.
 */
package com.cyranor.camera.activity

import android.app.Activity
import android.content.Intent

fun Activity.startCamearVideoPreviewActivity(path: String) {
    val intent = Intent(this, CamearVideoPreviewActivity::class.java)
    intent.putExtra("VideoPath",path)
    this.startActivity(intent)
}
