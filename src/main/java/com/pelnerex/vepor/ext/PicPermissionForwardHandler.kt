package com.pelnerex.vepor.ext

import com.pelnerex.vepor.view.PermissionForwardDialog
import g.m.a.a.l1.e
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

class PicPermissionForwardHandler(private val kind: Int) : ForwardToSettingsCallback {

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // Kinds 1 and 2 show the same message. Any other kind opens no dialog.
        when (kind) {
            0 -> scope.showForwardToSettingsDialog(
                PermissionForwardDialog(
                    e.v2(2131755797),
                    deniedList,
                ),
            )
            1 -> scope.showForwardToSettingsDialog(
                PermissionForwardDialog(
                    e.v2(2131755796),
                    deniedList,
                ),
            )
            2 -> scope.showForwardToSettingsDialog(
                PermissionForwardDialog(
                    e.v2(2131755796),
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
