/*
 * Tab listener for the status detail screen. On selection, it may re-enable pull-to-refresh.
 * Reselecting or unselecting a tab changes nothing.
 */
package app.ui.callback

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.view.VpSwipeRefreshLayout

class StatusDetailTabSelectListener(private val activity: StatusDetailActivity) :
        TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // do nothing
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // do nothing
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val refresh = activity.findViewById<VpSwipeRefreshLayout>(R.id.mStatusDetailRefresh)
        // Refresh is enabled only when none is running and the app bar is fully expanded, meaning
        // its bottom equals its height. For example, height 600 and bottom 600 enables it.
        // Collapsed by 200 gives bottom 400, and the flag is left unchanged. The flag is never
        // turned off here.
        if (!refresh.isRefreshing &&
                activity.findViewById<AppBarLayout>(R.id.mStatusDetailAppBar).height
                == activity.findViewById<AppBarLayout>(R.id.mStatusDetailAppBar).bottom) {
            activity.findViewById<VpSwipeRefreshLayout>(R.id.mStatusDetailRefresh).isEnabled = true
        }
    }
}
