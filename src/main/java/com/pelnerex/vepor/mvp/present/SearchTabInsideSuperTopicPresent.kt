/*
 * Loads one channel's search results page by page as status entries for a channel search view.
 * loadSearchCompositeResult starts a fresh load: it clears the shared keywords list and calls
 * getSearchCompositeResult with paging reset. It then shows the list, the empty state or an error.
 * getSearchCompositeResult fetches 20 items from the channel's container and advances pageIndex.
 * On the IO dispatcher it builds and stores the statuses, then returns them together with the
 * extracted card list. pageIndex and keywords persist between calls, so later load-more requests
 * continue from where the last one stopped.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import app.mvp.base.BasePresenter
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.mvp.contract.ChannelPresenter
import app.mvp.contract.ChannelSearchView
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import base.support.ext.util.CoroutineUtils
import app.ui.view.common.ext.filterNotEmpty
import com.pelnerex.vepor.ext.buildStatusList
import com.pelnerex.vepor.ext.extractCardList
import com.pelnerex.vepor.ext.saveStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.Channel
import com.pelnerex.vepor.ui.fragment.SearchTabInsideSuperTopicFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading
import app.util.showContent

class SearchTabInsideSuperTopicPresent(
    private val statusDataSource: StatusRepository,
    private val searchDataSource: SearchRepository
) : BasePresenter<ChannelSearchView>(), ChannelPresenter {
    @SuppressLint("CheckResult")
    override fun start() {
    }

    /**
     * Handed to buildStatusList for every page and emptied only when loadSearchCompositeResult
     * begins a fresh load.
     */
    private val keywords = ArrayList<String>()

    /**
     * Next page for the container fetch; it starts at 1 and grows by one per call.
     */
    private var pageIndex = 1

    override suspend fun getSearchCompositeResult(
        loadMore: Boolean,
        page: Int,
        channel: Channel,
        refresh: Boolean,
        displayRepostReply: Int,
        fetchRepostChain: TopicLinkListener,
        fetchRepostChainLimit: MentionLinkListener,
    ): CommonEntities<SearchCompositeResult> {
        // Only a fresh load resets paging; load more keeps counting, e.g. 2, then 3.
        if(!loadMore) pageIndex = 1

        // This fetch runs on the caller's dispatcher, outside withContext; only the conversion and
        // saving below switch to IO.
        val containerCard = searchDataSource.fetchContainerCardsExt(channel.containerId, channel.extParams, pageIndex, 20)
        return withContext(Dispatchers.IO) {
            // Incremented before conversion, so if buildStatusList throws, the next call still
            // asks for the following page.
            pageIndex++
            val newData =
                containerCard.buildStatusList(
                    (view as SearchTabInsideSuperTopicFragment).requireContext(),
                    page,
                    keywords,
                    this@SearchTabInsideSuperTopicPresent.statusDataSource,
                    refresh,
                    displayRepostReply,
                    fetchRepostChain,
                    fetchRepostChainLimit
                )

            newData.saveStatuses(this@SearchTabInsideSuperTopicPresent.statusDataSource)

            // The card list is taken from every built entry, including the empty ones that are
            // dropped from the list below.
            var container = newData.extractCardList()
            newData.filterNotEmpty().let {
                // The flag is true when at least one non-empty entry remains.
                CommonEntities(it.isNotEmpty(), it, container)
            }
        }
    }

    override suspend fun loadSearchCompositeResult(showLoading: Boolean,
                                                   page: Int,
                                                   channel: Channel,
                                                   refresh: Boolean,
                                                   displayRepostReply: Int,
                                                   fetchRepostChain: TopicLinkListener,
                                                   fetchRepostChainLimit: MentionLinkListener,
    ) {
        try {
            if (showLoading) view?.showLoading()
            keywords.clear()

            // Always called with loadMore false, so this path restarts paging at page 1.
            val entities = getSearchCompositeResult(false, page, channel, refresh, displayRepostReply, fetchRepostChain, fetchRepostChainLimit)
            // When the returned list is empty, the empty state is shown instead of content.
            if (entities.list.isNotEmpty()) {
                view?.showChannelSearch(entities)
                view?.showContent()
            } else {
                view?.showEmpty()
            }
        } catch (e: Exception) {
            // The error state is shown before logging, and the exception is not rethrown to the
            // caller.
            view?.showError()
            CoroutineUtils.logError(e)

            e.printStackTrace()
        }
    }
}
