/*
 * PermissionX callback for denied permissions that must be enabled in system settings; it asks the
 * user through a PermissionForwardDialog listing them.
 */
package app.ui.callback

import app.util.ViewUtils
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/*
 * 申请权限回调
 *
 */
object PermissionForwardSettingsListener : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            PermissionForwardDialog(ViewUtils.getString(2131755798), deniedList)
        )
    }
}
