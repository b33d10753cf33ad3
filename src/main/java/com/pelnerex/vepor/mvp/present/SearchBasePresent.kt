/*
 * Presents paged user search results. searchUsers starts a fresh search and shows the first page,
 * while fetchSearchUsers also serves load-more calls. Each page is fetched by number, then on the
 * IO dispatcher built into composite statuses, prefetched and filtered to the visible ones. The
 * page counter and keyword list are shared across calls, so a fresh search resets them first.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import app.mvp.contract.SearchUserModel
import app.mvp.contract.SearchUserView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.mvp.base.BasePresenter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.ext.buildCompositeStatuses
import com.pelnerex.vepor.ext.prefetchStatuses
import com.pelnerex.vepor.ext.toCompositeResults
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.fragment.SearchBaseFragment
import kotlinx.coroutines.Dispatchers
import app.util.showLoading
import app.util.showErrorView

class SearchBasePresent(
    val mStatusDataSource: StatusRepository,
    val mSearchDataSource: SearchRepository
) : BasePresenter<SearchUserView>(), SearchUserModel {
    /**
     * Next page to request; set back to 1 on a fresh search and advanced only after a fetch
     * returns.
     */
    private var pageIndex = 1
    /**
     * Passed into buildCompositeStatuses on every page, so it builds up across load-more calls
     * until a fresh search clears it.
     */
    private val keywordList = mutableListOf<String>()

    @SuppressLint("CheckResult")
    override fun start() {
    }

    // Builds the container id used to query the search card list
    override fun formatUserQuery(keyword: String, type: Int): String {
        return when (type) {
            -1 -> {
                // Both the account and its user must be set, or this throws a
                // NullPointerException.
                val user = GlobalApp.currentAccount!!.user!!
                "230869${user.id}_-_mix"
            }
            -10089 -> {
                "100803_-_followsuper"
            }
            -10090 -> {
                "100803_-_usualvisit"
            }
            else -> {
                // Example: type 1 with keyword "cat" gives "100303type=1&q=cat&t=0", while "#cat"
                // switches to the 231522 prefix; the keyword goes in unencoded.
                if (keyword.contains("#")) {
                    "231522type=$type&q=$keyword&t=0"
                } else {
                    "100303type=$type&q=$keyword&t=0"
                }
            }
        }
    }

    override suspend fun searchUsers(
        showLoading: Boolean,
        searchType: Int,
        keyWord: String,
        refresh: Boolean,
        pos: Int,
        topicListener: TopicLinkListener,
        urlListener: MentionLinkListener
    ) {
        try {
            if (showLoading) {
                view?.showLoading()
            }
            // Cleared before the fetch so the first page does not reuse keywords gathered by an
            // earlier search.
            keywordList.clear()
            view?.showSearchUserResults(
                fetchSearchUsers(false, searchType, keyWord, refresh, pos, topicListener, urlListener)
            )
        } catch (e: Exception) {
            // A failure while fetching or building the page ends up here, and the view shows its
            // error state instead of results.
            view?.showErrorView()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }


    override suspend fun fetchSearchUsers(
        isLoadMore: Boolean,
        searchType: Int,
        keyWord: String,
        refresh: Boolean,
        pos: Int,
        topicListener: TopicLinkListener,
        urlListener: MentionLinkListener
    ): CommonEntities<SearchCompositeResult> {
        if (!isLoadMore) {
            pageIndex = 1
        }
        // Runs in the caller's context before the switch to IO; if it throws, pageIndex is
        // unchanged and the same page is requested again.
        val searchItems = mSearchDataSource.fetchCardsByPage(pageIndex, keyWord)
        return CoroutineUtils.runInContext(Dispatchers.IO) {
            // A fresh search requests page 1 and leaves 2 for the next load-more.
            pageIndex++
            val context = (view as SearchBaseFragment).requireContext()
            val statuses = buildCompositeStatuses(
                searchItems,
                context,
                searchType,
                keywordList,
                mStatusDataSource,
                refresh,
                pos,
                topicListener,
                urlListener
            )
            prefetchStatuses(statuses, mStatusDataSource)
            val composites = toCompositeResults(statuses)
            val visible = ViewUtils.filterVisible(statuses)
            // The flag is true only when some status survives filtering; composites come from all
            // statuses, not just the visible ones.
            CommonEntities(visible.isNotEmpty(), visible, composites)
        }
    }

}
