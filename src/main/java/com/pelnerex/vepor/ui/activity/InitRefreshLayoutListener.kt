/*
 * Handles pull-to-refresh on the status detail screen. It marks the fragments as refreshing, then
 * checks the current tab in a coroutine on the activity's lifecycle scope. If that tab is already
 * loading, it clears the refresh state. Otherwise it asks the presenter to update the status and
 * tells the current tab's fragment to load its page.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.util.ViewUtils
import app.ui.base.ContentLoader
import app.common.ext.context.isNightMode
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InitRefreshLayoutListener(
  private val activity: StatusDetailActivity
) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    activity.setFragmentsRefreshing(true)
    activity.lifecycleScope.launch {
      val contentViewPager2 = activity.findViewCached<ViewPager2>(R.id.mContentViewPager2)
      // tabLoadingFlags is indexed by the pager's current item, so it needs an entry for every
      // page or this lookup throws.
      if (activity.tabLoadingFlags[contentViewPager2.currentItem]) {
        // Waiting 300 ms keeps the spinner visible briefly before the layout and the fragments are
        // both switched out of refreshing.
        delay(300)
        activity.findViewCached<VpSwipeRefreshLayout>(R.id.mStatusDetailRefresh).isRefreshing = false
        activity.setFragmentsRefreshing(false)
      } else {
        activity.presenter.updateStatusPrivacy(
            activity.getPassedStatus().id,
            true,
            false,
            activity.isNightMode(),
            ViewUtils.resolveAttr(activity.findViewCached<IconView>(R.id.mBackIcon),
                2130903850),
            activity,
            null
        )
        // ViewPager2 tags its fragments as "f" + position
        activity.supportFragmentManager.findFragmentByTag("f" + activity.findViewCached<ViewPager2>(
            R.id.mContentViewPager2).currentItem.toString())?.apply {
          (this as ContentLoader).loadPage()
        }
      }
    }
  }
}
