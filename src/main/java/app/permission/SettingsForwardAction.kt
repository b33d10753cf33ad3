package app.permission

import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.PermissionForwardDialog
import app.util.ViewUtils
import g.u.a.b.a
import g.u.a.d.n

class SettingsForwardAction(val kind: Int) : a {

    override fun onForwardToSettings(scope: n, deniedList: List<String>) {
        // Kind 1 shows the saving text; any other kind shows the exporting text.
        if (kind == 1) {
            // image forward rationale
            scope.a(PermissionForwardDialog(ViewUtils.getString(R.string.saving), deniedList))
        } else {
            scope.a(PermissionForwardDialog(ViewUtils.getString(R.string.exporting), deniedList))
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
