/*
 * Serves as a no-argument callback for ProfileActivity that launches the presenter's submitRemark
 * with the activity's user id and screen name on its lifecycle scope.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class ProfileLoadRetryAction(private val activity: ProfileActivity) : Function0<Unit> {
    override fun invoke() {
        // Tied to the activity's lifecycle, so it is cancelled once the activity is destroyed.
        activity.lifecycleScope.launch {
            activity.presenter.submitRemark(activity.mUserId, activity.mUserScreenName)
        }
    }
}
