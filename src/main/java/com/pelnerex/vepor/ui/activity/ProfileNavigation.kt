// Opening a user's profile from the list screens.
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent

/** Opens the profile of the user [screenName] with id [userId] from [activity]. */
internal fun goProfileActivity(activity: Activity, screenName: String, userId: String) {
    // Started without a request code, so the profile returns no result to the caller.
    activity.startActivity(Intent(activity, ProfileActivity::class.java).apply {
        putExtra("USER_SCREEN_NAME", screenName)
        putExtra("USER_ID", userId)
    })
}
