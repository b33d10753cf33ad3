/*
 * Supplies the settings step of PermissionX location requests, showing a PermissionForwardDialog
 * with the nearby-location explanation and the denied permissions.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import app.util.ViewUtils

/**
 * Holds no state, so one instance serves every request.
 */
object PermissionForwardCallback : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            PermissionForwardDialog(
                ViewUtils.getString(R.string.Authorization_location_for_nearby),
                deniedList
            )
        )
    }
}
