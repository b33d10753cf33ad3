package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import g.m.a.a.l1.e
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * Builds a PermissionForwardDialog listing the denied permissions and passes it to scope.a.
 */
object PermissionForwardListener : ForwardToSettingsCallback {
    override fun onForwardToSettings(
        scope: ForwardScope,
        deniedList: List<String>
    ) {
        val dialog = PermissionForwardDialog(
            e.v2(2131755793),
            deniedList
        )
        scope.showForwardToSettingsDialog(dialog)
    }
}
