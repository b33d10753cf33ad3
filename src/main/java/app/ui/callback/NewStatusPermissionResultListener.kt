/*
 * Handles the result of a permission request on the new-status screen, and opens location choice
 * only if every permission was granted.
 */
package app.ui.callback

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.ui.activity.ChooseNearbyLocationActivity
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.permissionx.guolindev.callback.RequestCallback

class NewStatusPermissionResultListener(val activity : NewStatusActivity) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedPermissions: List<String>,
        deniedPermissions: List<String>
    ) {
        if (allGranted) {
            // The chosen location comes back through the activity's onActivityResult under request
            // code 6, so that code has to match there.
            activity.startActivityForResult(
                Intent(activity, ChooseNearbyLocationActivity::class.java),
                6
            )
        } else {
            // A partial grant also lands here and shows a fixed toast instead of opening the
            // picker.
            ToastUtils.show(2131755621
            )
        }
    }
}
