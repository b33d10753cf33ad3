package com.pelnerex.vepor.ext

import com.pelnerex.vepor.view.PermissionForwardDialog
import app.util.ViewUtils
import g.u.a.b.a
import g.u.a.d.n

class PicPermissionForwardHandler(private val kind: Int) : a {

    override fun onForwardToSettings(scope: n, deniedList: List<String>) {
        // Kinds 1 and 2 show the same message. Any other kind opens no dialog.
        when (kind) {
            0 -> scope.a(
                PermissionForwardDialog(
                    ViewUtils.getString(2131755797),
                    deniedList,
                ),
            )
            1 -> scope.a(
                PermissionForwardDialog(
                    ViewUtils.getString(2131755796),
                    deniedList,
                ),
            )
            2 -> scope.a(
                PermissionForwardDialog(
                    ViewUtils.getString(2131755796),
                    deniedList,
                ),
            )
        }
    }

    /**
     * These handlers keep no per-request state, so one shared instance per kind serves every
     * request.
     */
    companion object {
        val FORWARD_DEFAULT =
            PicPermissionForwardHandler(0)
        val FORWARD_ALT =
            PicPermissionForwardHandler(1)
        val FORWARD_ALT_TWO =
            PicPermissionForwardHandler(2)
    }
}
