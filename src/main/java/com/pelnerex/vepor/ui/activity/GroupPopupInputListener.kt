/*
 * Passes text confirmed in an input popup to the presenter's fetchUserInfo inside a coroutine on
 * the activity's lifecycleScope, cancelled when the activity is destroyed.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import com.lxj.xpopup.interfaces.OnInputConfirmListener

internal class GroupPopupInputListener(
    private val activity: ProfileActivity
) : OnInputConfirmListener {
    override fun onConfirm(content: String) {
        activity.lifecycleScope.launch {
            activity.presenter.fetchUserInfo(content)
        }
    }
}
