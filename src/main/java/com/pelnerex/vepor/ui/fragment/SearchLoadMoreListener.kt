/*
 * Fetches and appends the next page of search results when the adapter asks for more. Each trigger
 * launches a coroutine in the fragment's lifecycleScope and disables pull-to-refresh while the
 * page loads. The page comes from presenter.fetchMoreSearchResults with the keyword formatted for
 * the fragment's search type. The returned list is appended and load-more is marked complete or
 * ended. A null keyword or any exception marks the load as failed, and the finally block turns
 * refresh back on in every case.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.pelnerex.vepor.R
import app.util.getAttrColor
import com.pelnerex.vepor.ext.isNightMode
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.VpSwipeRefreshLayout
import kotlinx.coroutines.launch

class SearchLoadMoreListener(
    private val fragment: SearchBaseFragment
) : OnLoadMoreListener {
    override fun onLoadMore() {
        fragment.lifecycleScope.launch {
            try {
                // Refresh is off during the fetch so a pull cannot replace the list while a page
                // is being appended.
                fragment.requireView().findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh).isEnabled =
                    false
                fragment.adapter.loadMoreModule.isEnableLoadMore = true

                fragment.searchKeyword?.let {
                    fragment.presenter.fetchMoreSearchResults(
                        true,
                        fragment.getSearchType(),
                        fragment.presenter.formatUserQuery(
                            it,
                            fragment.getSearchType()
                        ),
                        fragment.isNightMode(),
                        fragment.requireView()
                            .findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                            .getAttrColor(2130903850),
                        fragment,
                        fragment
                    ).let {
                        // New items are appended after the existing rows, and hasMore picks
                        // complete or end.
                        fragment.adapter.addData(it.list)
                        if (it.hasMore) {
                            fragment.adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            fragment.adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                } ?: kotlin.run {
                    // Runs when searchKeyword is null, so the footer shows a failed load instead
                    // of waiting.
                    fragment.adapter.loadMoreModule.loadMoreFail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.adapter.loadMoreModule.loadMoreFail()
            } finally {
                // Uses view? because the view may be gone when the coroutine finishes, and
                // requireView would throw at that point.
                fragment.view?.findViewById<VpSwipeRefreshLayout>(R.id.mCommonTabRefresh)?.isEnabled =
                    true
            }

        }
    }
}
