/*
 * Handles pull-to-refresh by reloading the first page of results for the current keyword and
 * search type. It calls presenter.fetchSearchUsers without the loading page, because the refresh
 * spinner is already visible, and passes the fragment as both callbacks. The spinner is stopped
 * later by the fragment's onPostAction. When the keyword is null, no fetch is launched.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnerex.vepor.R
import app.util.getAttrColor
import com.pelnerex.vepor.ext.isNightMode
import com.pelnerex.vepor.view.VerticalRecyclerView
import kotlinx.coroutines.launch

class SearchRefreshListener(private val fragment: SearchBaseFragment) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {

        fragment.searchKeyword?.let {
            fragment.lifecycleScope.launch {
                // The divider colour is read at refresh time, so it matches the current theme.
                fragment.presenter.fetchSearchUsers(
                    showLoading = false,
                    searchType = fragment.getSearchType(),
                    searchQuery = fragment.presenter.formatUserQuery(
                        it,
                        fragment.getSearchType()
                    ),
                    isNightMode = fragment.isNightMode(),
                    defaultDividerColor = fragment.requireView()
                        .findViewById<VerticalRecyclerView>(R.id.mCommonItemRv)
                        .getAttrColor(2130903850),
                    handleStatusCallback = fragment,
                    handleUserCallback = fragment
                )
            }
        }
    }
}
