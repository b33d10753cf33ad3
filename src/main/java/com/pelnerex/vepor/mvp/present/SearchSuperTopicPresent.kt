/*
 * Runs a paged keyword search for one tab and hands the resulting status entries to the attached
 * view. refreshSearch starts a fresh search: it clears the shared keywords list and then shows
 * either the results or an error. requestSearch fetches a page on the IO dispatcher, converts the
 * cards into statuses and stores them through the status repository. It then returns the non-empty
 * entries. keywords and pageIndex persist between calls, so a load-more request continues from the
 * page after the last one fetched.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.mvp.contract.SearchPresenter
import app.mvp.contract.SearchView
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import base.support.ext.util.CoroutineUtils
import app.ui.view.common.ext.filterNotEmpty
import com.pelnerex.vepor.ext.buildStatusList
import com.pelnerex.vepor.ext.saveStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.fragment.SearchSuperTopicFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading

class SearchSuperTopicPresent(
    private val statusDataSource: StatusRepository,
    private val searchDataSource: SearchRepository
) : BasePresenter<SearchView>(),
    SearchPresenter {
    override fun start() {
    }

    /**
     * Passed to buildStatusList on every page and cleared only by refreshSearch, so it carries
     * across load-more calls.
     */
    private val keywords = ArrayList<String>()


    /**
     * Next page to fetch; a fresh search fetches page 1 and leaves 2 for the following load more.
     */
    private var pageIndex = 1

    override suspend fun refreshSearch(
        showLoading: Boolean,
        keyword: String,
        refresh: Boolean,
        displayRepostReply: Int,
        fetchRepostChain: TopicLinkListener,
        fetchRepostChainLimit: MentionLinkListener
    ) {
        // Any exception from fetching or converting ends here as the view's error state and is not
        // rethrown.
        try {
            if(showLoading) view?.showLoading()

            keywords.clear()
            // The search only runs while a view is attached
            view?.showSearchResults(requestSearch(false, keyword, refresh, displayRepostReply, fetchRepostChain, fetchRepostChainLimit))
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.logError(e)
            view?.showError()
        }
    }

    override suspend fun requestSearch(
        loadMore: Boolean,
        keyword: String,
        refresh: Boolean,
        displayRepostReply: Int,
        fetchRepostChain: TopicLinkListener,
        fetchRepostChainLimit: MentionLinkListener,
    ): CommonEntities<SearchCompositeResult> {
        // A fresh search restarts paging, while load more keeps the current index.
        if(!loadMore) pageIndex = 1

        return withContext(Dispatchers.IO) {

            // The keyword is joined into the container id as-is, with no encoding.
            val containerId = "100303type=533&q=" + keyword + "&t=0"
            var result  = searchDataSource.fetchPhotoTabCards(containerId, pageIndex)

            // The cast needs the attached view to be this fragment, since its Context is needed;
            // any other or missing view throws inside the IO block.
            var viewFragment = view as SearchSuperTopicFragment
            val newData = result
                .buildStatusList(viewFragment.requireContext(), -10087, keywords, this@SearchSuperTopicPresent.statusDataSource, refresh, displayRepostReply, fetchRepostChain, fetchRepostChainLimit)

            // Advanced only after the fetch and conversion succeed, so a failure leaves the same
            // page to request again.
            pageIndex++
            newData.saveStatuses(this@SearchSuperTopicPresent.statusDataSource)

            // The flag is true when any non-empty entry came back; a page of only empty entries
            // gives false.
            newData.filterNotEmpty().let {
                CommonEntities(it.isNotEmpty(), it)
            }
        }
    }

}
