/*
 * Fills the custom dialog's description with the message and starts the permission request as soon
 * as the view is bound. The same dialog is handed to DialogPermissionCallback, which dismisses it
 * once a result arrives.
 */
package app.permission.helper

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyranor.cameralibrary.R
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class PermissionDialogBinder(
    private val message: String,
    private val permissions: List<PermissionInfo>,
    private val context: Context,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?,
    layoutId: Int,
) : OnBindView<CustomDialog>(layoutId) {
    override fun onBind(
        dialog: CustomDialog?,
        v: View?,
    ) {
        // With no view there is nothing to fill, so no permission request is made.
        val v = v ?: return
        // 设置描述文本
        val tvDes = v.findViewById<TextView>(R.id.tvDes)
        tvDes.text = message

        val permissionArray = permissions.map { it.permission }.toTypedArray()
        // Each bind starts a new request.
        XXPermissions.with(context)
            .permission(*permissionArray)
            .request(DialogPermissionCallback(dialog, onGranted, onDenied, message, context))
    }

}
