/*
 * Mutes a user from inside LowNetWorkService. It looks up settingRepo by the user's id string and,
 * if no shield record exists, saves a timestamped ShieldEntity, adds the id to the shared
 * SensitiveWordFilter and shows a confirming toast. If a record already exists, it only shows an
 * "already muted" toast. The result is true whenever the user ends up muted.
 */
package com.pelnerex.vepor.service

import app.shield.SensitiveWordFilter
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.SimpleUser

internal suspend fun LowNetWorkService.shieldUser(simpleUser: SimpleUser): Boolean {
    var shouldRemove = false

    if (settingRepo.findShieldByUid(simpleUser.id.toString()) == null) {
        val shieldEntity = ShieldEntity(
                screenName = simpleUser.screenName,
                userId = simpleUser.id.toString(),
                created = System.currentTimeMillis()
        )
        // A save result of 0L counts as a failure: shouldRemove stays false, and no filter word or
        // toast is added.
        if (settingRepo.saveShield(shieldEntity) != 0L) {
            shouldRemove = true
            // The !! throws if SensitiveWordFilter.sharedInstance has not been set before this
            // call.
            SensitiveWordFilter.sharedInstance!!
                    .addWord(simpleUser.id.toString())
            simpleUser.screenName.let {
                ToastUtils.show(
                        resources.getString(
                                R.string.mute_with_name,
                                it
                        )
                )
            }
        }
    } else {
        // A user who is already muted still returns true, so the caller handles both cases the
        // same way.
        shouldRemove = true
        simpleUser.screenName.let {
            ToastUtils.show(
                    resources.getString(
                            R.string.already_muted_with_name,
                            it
                    )
            )
        }
    }
    return shouldRemove
}
