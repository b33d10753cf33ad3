package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import app.util.ViewUtils

object PermissionForwardDialogHandler : g.u.a.b.a {
    /**
     * Hands the scope a dialog that lists the denied permissions.
     */
    override fun onForwardToSettings(scope: g.u.a.d.n, deniedList: MutableList<String>) {
        scope.a(PermissionForwardDialog(ViewUtils.getString(2131755793), deniedList))
    }
}
