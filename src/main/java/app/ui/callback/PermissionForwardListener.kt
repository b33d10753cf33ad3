package app.ui.callback

import com.pelnerex.vepor.view.PermissionForwardDialog
import app.util.ViewUtils
import g.u.a.b.a
import g.u.a.d.n

/**
 * Builds a PermissionForwardDialog listing the denied permissions and passes it to scope.a.
 */
object PermissionForwardListener : a {
    override fun onForwardToSettings(
        scope: n,
        deniedList: List<String>
    ) {
        val dialog = PermissionForwardDialog(
            ViewUtils.getString(2131755793),
            deniedList
        )
        scope.a(dialog)
    }
}
