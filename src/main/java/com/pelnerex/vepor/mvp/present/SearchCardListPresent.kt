/*
 * Loads the composite search card list page by page. refreshCompositeResults resets shared state
 * and shows the first page, and fetchCompositeResults, also used for load-more, fetches a page,
 * builds statuses on the IO dispatcher with a fixed search type, prefetches them and returns the
 * visible ones.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.contract.SearchCompositeModel
import app.mvp.contract.SearchCompositeView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.mvp.base.BasePresenter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.ext.buildCompositeStatuses
import com.pelnerex.vepor.ext.prefetchStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.fragment.SearchCardListFragment
import kotlinx.coroutines.Dispatchers
import app.util.showLoading
import app.util.showErrorView

class SearchCardListPresent(
    val mStatusDataSource: StatusRepository,
    val mSearchDataSource: SearchRepository
) : BasePresenter<SearchCompositeView>(), SearchCompositeModel {
    /**
     * Only refreshCompositeResults resets this; fetchCompositeResults never does, so a load-more
     * continues from the last page fetched.
     */
    private var pageIndex = 1
    private val keywordList = mutableListOf<String>()

    override fun start() {
    }

    override suspend fun fetchCompositeResults(
        isLoadMore: Boolean,
        keyWord: String,
        refresh: Boolean,
        pos: Int,
        topicListener: TopicLinkListener,
        urlListener: MentionLinkListener
    ): CommonEntities<SearchCompositeResult> {
        // Fetched before the switch to IO; if it fails, pageIndex is unchanged.
        val searchItems = mSearchDataSource.fetchCardsByPage(pageIndex, keyWord)
        return CoroutineUtils.runInContext(Dispatchers.IO) {
            // The view must be an attached SearchCardListFragment, or this throws.
            val context = (view as SearchCardListFragment).requireContext()
            val statuses = buildCompositeStatuses(
                searchItems,
                context,
                -10087,
                keywordList,
                mStatusDataSource,
                refresh,
                pos,
                topicListener,
                urlListener
            )
            // Advanced only after buildCompositeStatuses succeeds, so a failed build makes the
            // next call request the same page again.
            pageIndex++
            prefetchStatuses(statuses, mStatusDataSource)
            val visible = ViewUtils.filterVisible(statuses)
            // Unlike the user search, no composite list is passed, only the visible statuses and
            // whether any exist.
            CommonEntities(visible.isNotEmpty(), visible)
        }
    }

    override suspend fun refreshCompositeResults(
        showLoading: Boolean,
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
            // Both are reset before the fetch, so a refresh requests page 1 with no keywords left
            // over from earlier pages.
            keywordList.clear()
            pageIndex = 1
            view?.showCompositeResults(
                fetchCompositeResults(false, keyWord, refresh, pos, topicListener, urlListener)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.logError(e)
            view?.showErrorView()
        }
    }

}
