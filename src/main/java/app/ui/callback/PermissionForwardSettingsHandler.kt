package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import app.util.ViewUtils

object PermissionForwardSettingsHandler : g.u.a.b.a {

    /**
     * Behaves exactly like PermissionForwardDialogHandler.
     */
    override fun onForwardToSettings(scope: g.u.a.d.n, deniedList: MutableList<String>) {
        scope.a(PermissionForwardDialog(ViewUtils.getString(2131755793), deniedList))
    }
}
