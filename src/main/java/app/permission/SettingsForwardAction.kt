package app.permission

import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.PermissionForwardDialog
import g.m.a.a.l1.e
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

class SettingsForwardAction(val kind: Int) : ForwardToSettingsCallback {

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // Kind 1 shows the saving text; any other kind shows the exporting text.
        if (kind == 1) {
            // image forward rationale
            scope.showForwardToSettingsDialog(PermissionForwardDialog(e.v2(R.string.saving), deniedList))
        } else {
            scope.showForwardToSettingsDialog(PermissionForwardDialog(e.v2(R.string.exporting), deniedList))
        }
    }

    /**
     * Shared instances, so every permission request reuses the same two objects.
     */
    companion object {

        val exportForward = SettingsForwardAction(0)

        val imageForward = SettingsForwardAction(1)
    }
}
