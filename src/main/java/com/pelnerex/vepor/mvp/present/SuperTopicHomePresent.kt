/*
 * Fetches pages of cards from one fixed search container and turns each page into statuses for a
 * StatusPageView. loadStatuses resets the page counter to 1 and shows the first page.
 * requestStatuses fetches the current page, advances the counter, records the card list's sinceId
 * and converts the cards, so repeated calls walk forward. Both methods share page and sinceId, and
 * the attached view must be a SuperTopicHomeFragment to supply the conversion's context.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusListPresenter
import app.mvp.contract.StatusPageView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.ext.loadSentLikes
import com.pelnerex.vepor.ext.toStatusList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuperTopicHomePresent(
    private val mSearchDataSource: SearchRepository,
    private val mStatusDataSource: StatusRepository
) : BasePresenter<StatusPageView>(), StatusListPresenter {

    /**
     * Next page to fetch, starting at 1.
     */
    private var page = 1

    private val containerId = "100803_-_readpost"

    /**
     * Last sinceId seen; if a page's card info has none, the previous value stays.
     */
    var sinceId = ""

    override fun start() {
    }



    override suspend fun requestStatuses(
        useCache: Boolean,
        refresh: Boolean,
        pageIndex: Int,
        request: TopicLinkListener,
        option: MentionLinkListener
    ): CommonEntities<Status> {
        try {
            val res = mSearchDataSource.fetchCardsByPage(page, containerId)
            return withContext(Dispatchers.IO) {
                // Advanced once the fetch has returned, before the cards are converted.
                page++
                res.cardListInfo?.sinceId?.let { sinceId = it }
                val data =
                    res.toStatusList(
                        (view as SuperTopicHomeFragment).requireContext(),
                        mStatusDataSource,
                        false,
                        refresh,
                        pageIndex,
                        request,
                        option
                    )
                data.loadSentLikes(mStatusDataSource)
                // The first argument is whether more can load: a sinceId of "0" or an empty list
                // gives false.
                return@withContext CommonEntities(
                    sinceId != "0" && data.isNotEmpty(),
                    data
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
            // A new Exception is thrown after reporting, so a caller's catch also runs; it does
            // not carry the original cause.
            throw Exception()
        }
    }

    override suspend fun loadStatuses(
        isRetry: Boolean,
        refresh: Boolean,
        pageIndex: Int,
        request: TopicLinkListener,
        option: MentionLinkListener
    ) {
        try {
            // Restarts paging from the first page; sinceId is left as it was.
            page = 1
            if (isRetry) {
                view?.showLoading()
            }
            view?.showStatusPage(
                requestStatuses(
                    false,
                    refresh,
                    pageIndex,
                    request,
                    option
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (isRetry) {
                view?.hideLoading()
            }
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, false)
        }
    }
}
