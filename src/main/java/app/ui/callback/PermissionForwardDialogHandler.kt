package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object PermissionForwardDialogHandler : ForwardToSettingsCallback {
    /**
     * Hands the scope a dialog that lists the denied permissions.
     */
    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(PermissionForwardDialog(g.m.a.a.l1.e.v2(2131755793), deniedList))
    }
}
