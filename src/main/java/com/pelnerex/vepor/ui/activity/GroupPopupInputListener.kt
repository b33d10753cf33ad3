package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import g.s.b.e.e

internal class GroupPopupInputListener(
    private val activity: ProfileActivity
) : e {
    override fun a(content: String) {
        // The entered text is passed on unchanged, within the activity's lifecycle scope.
        activity.lifecycleScope.launch {
            activity.presenter.fetchUserInfo(content)
        }
    }
}
