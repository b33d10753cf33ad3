/*
 * Serves load-more requests for the home list inside the fragment's lifecycle scope. It turns
 * swipe-to-refresh off, asks the presenter for statuses, appends them to the adapter and tells the
 * load-more module whether more remain. Any exception is logged and the load is marked as failed.
 * The finally block turns swipe-to-refresh back on whatever the outcome.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnerex.vepor.R
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.util.resolveThemeColor
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.launch

/**
 * Loads the next page of home statuses.
 */
internal class HomeLoadMoreListener(
    private val fragment: HomeFragment
) : OnLoadMoreListener {
    override fun onLoadMore() {
        fragment.lifecycleScope.launch {
            try {
                // Swipe-to-refresh stays off for the whole load; only the finally block enables it
                // again.
                fragment
                    .requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.mTimeLineSwipeLayout)
                    .isEnabled = false
                fragment.adapter.loadMoreModule.isEnableLoadMore = true
                val list = fragment.presenter.fetchStatuses(
                    refresh = true,
                    fromCache = CoroutineUtils.isFragmentNightMode(fragment),
                    page = fragment
                        .requireView()
                        .findViewById<RecyclerView>(R.id.mWeiboItemRv)
                        .resolveThemeColor(2130903850),
                    topicLinkListener = fragment,
                    mentionLinkListener = fragment
                )
                // The next page goes after the statuses already listed.
                fragment.adapter.addData(list.list)
                // A false hasMore calls loadMoreEnd, so the list reports that nothing more
                // remains; a true one completes this load and allows the next request.
                if (list.hasMore) {
                    fragment.adapter.loadMoreModule.loadMoreComplete()
                } else {
                    fragment.adapter.loadMoreModule.loadMoreEnd()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CoroutineUtils.logError(e)
                // loadMoreFail puts the load-more footer into its failed state; statuses already
                // appended are not removed.
                fragment.adapter.loadMoreModule.loadMoreFail()
            } finally {
                // Uses view with safe calls instead of requireView, because requireView throws
                // once the view is destroyed, and this block can still run after that.
                fragment
                    .view
                    ?.findViewById<SwipeRefreshLayout>(R.id.mTimeLineSwipeLayout)?.isEnabled =
                        true
            }
        }
    }
}
