/*
 * Both methods build the toast from the application context, so no toast holds on to the calling
 * screen. showMessage swaps in the toast_custom layout and centres it, while showSystem keeps the
 * standard look and position.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.cyranor.cameralibrary.R

/** Short messages: the app's rounded toast (layout toast_custom) or the plain system one. */
object CustomToast {

    /** [duration] is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    @JvmStatic
    fun showMessage(context: Context, message: String, duration: Int) {
        val toast = Toast.makeText(context.applicationContext, message, duration)
        val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.toast_custom, null)
        // The message goes into tv_prompt because the replacement view does not show the text
        // given to makeText.
        view.findViewById<TextView>(R.id.tv_prompt).text = message
        @Suppress("DEPRECATION")
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JvmStatic
    fun showSystem(context: Context, message: String) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
