/*
 * Fills a DialogX custom dialog's layout with the description text, then starts an XXPermissions
 * request for the listed permissions and passes the dialog and both callbacks to
 * FragmentPermissionCallback.
 */
package app.permission.helper

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cyranor.cameralibrary.R
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * customLayoutId goes to OnBindView as the layout to inflate, and it must contain a TextView with
 * id tvDes.
 */
class PermissionDescriptionBinder(
    private val desc: String,
    private val permissions: List<PermissionInfo>,
    private val fragment: Fragment,
    private val grantedCallback: () -> Unit,
    private val deniedCallback: () -> Unit,
    customLayoutId: Int
) : OnBindView<CustomDialog>(customLayoutId) {

    // Shows the description, then requests the listed permissions.
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // With a null view, nothing is shown and no request starts.
        if (v != null) {
            v.findViewById<TextView>(R.id.tvDes).text = desc

            // Each PermissionInfo supplies one permission string, and the request starts on every
            // bind.
            XXPermissions.with(fragment)
                .permission(*permissions.map { it.permission }.toTypedArray())
                .request(
                    FragmentPermissionCallback(
                        dialog,
                        grantedCallback,
                        deniedCallback,
                        desc,
                        fragment
                    )
                )
        }
    }
}
