package com.cyranor.camera.activity

import android.content.Context
import android.content.Intent

/**
 * Opens the camera recorder with the script [id] shown over the preview (-1 for none).
 */
fun Context.startCameraActivity(id: Long = -1L) {
    val intent = Intent(this, CameraActivity::class.java)
    intent.putExtra("id", id)
    this.startActivity(intent)
}
