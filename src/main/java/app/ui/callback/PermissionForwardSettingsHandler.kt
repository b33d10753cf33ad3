package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog

object PermissionForwardSettingsHandler : g.u.a.b.a {

    /**
     * Behaves exactly like PermissionForwardDialogHandler.
     */
    override fun onForwardToSettings(scope: g.u.a.d.n, deniedList: MutableList<String>) {
        scope.a(PermissionForwardDialog(g.m.a.a.l1.e.v2(2131755793), deniedList))
    }
}
