/*
 * Turns an XXPermissions result into the caller's callbacks, and always closes the explanation
 * CustomDialog first. A full grant runs onGranted. A denial marked never-ask-again shows a
 * non-cancelable MessageDialog that can open the system permission settings for the denied
 * permissions. Any other denial runs onDenied.
 */
package app.permission.helper

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyranor.utilslibrary.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog

// -------------------- Dialog权限回调 --------------------
class DialogPermissionCallback(
    private val dialog: CustomDialog?,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?,
    private val message: String,
    private val context: Context,
): OnPermissionCallback {
    /**
     * Dismisses the explanation dialog before reporting; a partial grant (all false) is reported
     * as denial through onDenied.
     */
    override fun onGranted(
        granted: MutableList<String>,
        all: Boolean,
    ) {
        dialog?.dismiss()
        // onGranted runs only when all is true; a partial grant invokes nothing here.
        if (all) onGranted()
    }

    override fun onDenied(
        denied: MutableList<String>,
        never: Boolean,
    ) {
        dialog?.dismiss()
        if (never) {
            // When never is true, the system prompt will not appear again, so the user is pointed
            // to settings and onDenied is not called.
            MessageDialog.build()
                .setTitle("权限被拒绝")
                .setMessage("您已拒绝必要权限且选择“不再询问”，请前往系统设置手动开启。\n\n$message")
                .setCancelButton("取消")
                .setOkButton("去设置")
                .setCancelable(false)
                .setMaskColor(ContextCompat.getColor(context, R.color.transparent))
                .setDialogImplMode(DialogX.IMPL_MODE.WINDOW)
                .show()
                .setOkButtonClickListener { dialog, v ->
                    XXPermissions.startPermissionActivity(context, denied)
                    // In DialogX, returning false lets the message dialog close after the settings
                    // page is launched.
                    false
                }
        } else {
            // A null onDenied makes an ordinary denial do nothing beyond closing the dialog.
            onDenied?.invoke()
        }
    }

}
