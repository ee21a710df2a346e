/*
 * Follows the same flow as DialogPermissionCallback, but takes its Context from the fragment and
 * opens the settings page through the fragment. The CustomDialog is closed on every result. Only a
 * full grant runs onGranted. A never-ask-again denial offers the settings page, and any other
 * denial runs onDenied.
 */
package app.permission.helper

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyranor.utilslibrary.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog

// -------------------- Fragment权限回调（带前往设置） --------------------
class FragmentPermissionCallback(
    private val dialog: CustomDialog?,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?,
    private val message: String,
    private val fragment: Fragment,
): OnPermissionCallback {
    override fun onGranted(
        granted: MutableList<String>,
        all: Boolean,
    ) {
        dialog?.dismiss()
        // With all false, such as some permissions granted and others refused, no callback runs
        // here.
        if (all) onGranted()
    }

    override fun onDenied(
        denied: MutableList<String>,
        never: Boolean,
    ) {
        dialog?.dismiss()
        if (never) {
            // requireContext throws if the fragment is no longer attached when the denial arrives,
            // so the fragment must outlive the request.
            MessageDialog.build()
                .setTitle("权限被拒绝")
                .setMessage("您已拒绝必要权限且选择“不再询问”，请前往系统设置手动开启。\n\n$message")
                .setCancelButton("取消")
                .setOkButton("去设置")
                .setCancelable(false)
                .setMaskColor(ContextCompat.getColor(fragment.requireContext(), R.color.transparent))
                .setDialogImplMode(DialogX.IMPL_MODE.WINDOW)
                .show()
                .setOkButtonClickListener { dialog, v ->
                    XXPermissions.startPermissionActivity(fragment, denied)
                    // Returning false lets the message dialog close after launching settings.
                    false
                }
        } else {
            // A null onDenied silently ignores an ordinary denial.
            onDenied?.invoke()
        }
    }

}
