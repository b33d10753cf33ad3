/*
 * PermissionX callback that shows a PermissionForwardDialog, built from a fixed string and the
 * denied permissions, before forwarding the user to settings. It behaves the same as
 * PermissionForwardDialogHandler.
 */
package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import app.util.ViewUtils

object PermissionForwardSettingsHandler : ForwardToSettingsCallback {

    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(PermissionForwardDialog(ViewUtils.getString(2131755793), deniedList))
    }
}
