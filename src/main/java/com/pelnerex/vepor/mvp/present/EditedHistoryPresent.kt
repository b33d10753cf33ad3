/*
 * Loads one page at a time of status entries for a keyword and container, turns the response into
 * display entities and hands them to the view. searchContent starts a fresh load by resetting page
 * to 1 and delegating to fetchSearchContent, which requests the current page, then advances page
 * and builds and post-processes the entities on Dispatchers.Default. Because page is held by the
 * presenter, direct calls to fetchSearchContent continue from the last page fetched. Failures in
 * searchContent are logged and reported through onLoadFailed.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.ext.buildStatusEntities
import com.pelnerex.vepor.ext.processStatusEntities
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.showErrorState
import app.util.showLoadingState
import app.mvp.base.BasePresenter
import app.mvp.contract.SearchContentModel
import app.mvp.contract.SearchContentView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditedHistoryPresent(private val mSearchDataSource: SearchRepository, private val mStatusDataSource: StatusRepository) : BasePresenter<SearchContentView>(), SearchContentModel {
    /**
     * Next page to request: reset to 1 by searchContent and raised by one after each fetch that
     * returns, so three fetches in a row ask for pages 1, 2 and 3.
     */
    private var page = 1

    override suspend fun searchContent(keyword: String, containerId: String, showLoading: Boolean, isLoadMore: Boolean, count: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener) {
        page = 1
        try {
            if (showLoading) mRootView?.showLoadingState()
            // Any exception from the request or from building the entities ends up in the catch
            // below.
            mRootView?.showSearchContent(fetchSearchContent(keyword, containerId, false, isLoadMore, count, topicListener, mentionListener))
        } catch (e: Exception) {
            e.printStackTrace()
            // The error state replaces the loading state only when this call showed it;
            // onLoadFailed is reported in both cases.
            if (showLoading) mRootView?.showErrorState()
            mRootView?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun fetchSearchContent(keyword: String, containerId: String, fromCache: Boolean, isLoadMore: Boolean, count: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<SearchCompositeResult> {
        // This request runs before the switch to Dispatchers.Default; if it throws, page stays
        // unchanged, so a retry asks for the same page again.
        val composite = mSearchDataSource.fetchUserStatuses(page, keyword, containerId)
        return withContext(Dispatchers.Default) {
            // the page only advances once the request has returned
            page++
            val result = buildStatusEntities(composite, (mRootView as EditedHistoryFragment).requireContext(), mStatusDataSource, isLoadMore, count, topicListener, mentionListener)
            processStatusEntities(result, mStatusDataSource)
            // The flag is false for an empty page, paired with the empty list.
            return@withContext CommonEntities(result.isNotEmpty(), result)
        }
    }

    override fun start() {
    }

}
