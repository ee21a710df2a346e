package app.permission.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.cyranor.camera.utils.AccessibilityUtils
import com.cyranor.cameralibrary.R
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 * Runtime permissions with a line telling the user why each is asked for: the explanation shows
 * at the top while the system asks (PermissionDialogBinder), a permanent denial offers the
 * settings page (DialogPermissionCallback).
 */
object PermissionHelper {

    /** Runs [onAllGranted] at once when every permission is held, otherwise asks for them. */
    @JvmStatic
    fun request(
        activity: Activity,
        permissions: List<PermissionInfo>,
        onAllGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
    ) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it.permission) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onAllGranted()
            return
        }
        val message = missing.joinToString("\n", transform = PermissionLineFormatter)
        CustomDialog.show(
            PermissionDialogBinder(message, missing, activity, onAllGranted, onDenied,
                R.layout.dialog_permission_full)
        ).setAlign(CustomDialog.ALIGN.TOP)
    }

    /** After a grant: runs [onOk] while the screen that asked is still there, else [onFail]. */
    @JvmStatic
    fun onGranted(activity: Activity, onOk: () -> Unit, onFail: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) onFail() else onOk()
    }

    /**
     * Runs [onOk] when the accessibility [service] is switched on; otherwise explains why it is
     * wanted and opens the system's accessibility settings, or runs [onFail] when the user declines.
     */
    @JvmStatic
    fun requestAccessibilityPermission(
        activity: Activity,
        service: Class<*>,
        permissions: List<PermissionInfo>,
        onOk: () -> Unit,
        onFail: () -> Unit,
    ) {
        if (AccessibilityUtils.isAccessibilityServiceEnabled(activity, service)) {
            onOk()
            return
        }
        MessageDialog.show("开启无障碍权限", permissions.joinToString("\n") { it.description },
            "去开启", "取消")
            .setOkButtonClickListener { _, _ ->
                AccessibilityUtils.openAccessibilitySettings(activity)
                false
            }
            .setCancelButtonClickListener { _, _ ->
                onFail()
                false
            }
    }
}
