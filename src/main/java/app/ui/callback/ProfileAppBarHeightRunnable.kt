/*
 * Reads the profile app bar's measured height and posts it on the
 * PASS_PROFILE_ACTIVITY_APPBAR_HEIGHT LiveEventBus channel for its observers.
 */
package app.ui.callback

import com.google.android.material.appbar.AppBarLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.jeremyliao.liveeventbus.LiveEventBus

class ProfileAppBarHeightRunnable(
    private val activity: ProfileActivity
) : Runnable {
    override fun run() {
        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.mProfileAppBar)
        // An app bar that has not been measured yet reports 0, so this must run after layout.
        LiveEventBus.get<Int>("PASS_PROFILE_ACTIVITY_APPBAR_HEIGHT")
            .post(appBarLayout.measuredHeight)
    }
}
