/*
 * Loads a keyword's card timeline for a profile screen and hands the resulting statuses to the
 * attached view. searchTimeline resets paging and calls fetchTimeline. fetchTimeline picks
 * page-number or cursor paging and passes the response to buildSentLikeList. That step advances
 * the paging state, converts and stores the cards, and reports whether more can load. The page and
 * cursor fields carry over between calls, so each later fetch continues from where the previous
 * one stopped.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.net.response.cardlist.nextCursor
import app.mvp.contract.TimelineModel
import app.mvp.contract.TimelineView2
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.mvp.base.BasePresenter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.tools.error.handler.handleError
import app.util.showLoading
import com.pelnerex.vepor.ext.convertCards
import com.pelnerex.vepor.ext.persistStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileCardPresent(
    private val mSearchDataSource: SearchRepository,
    private val mStatusDataSource: StatusRepository
) : BasePresenter<TimelineView2>(), TimelineModel {

    /**
     * Empty until a response supplies a non-null next cursor; a null next cursor keeps the
     * previous value.
     */
    private var cursor = ""
    /**
     * Only advanced in page-number mode, after a response has arrived.
     */
    private var page = 1

    override suspend fun searchTimeline(showLoading: Boolean, keyword: String, refresh: Boolean, pageSize: Int, onTopic: TopicLinkListener, onMention: MentionLinkListener) {
        try {
            // Each fresh load restarts page-number and cursor paging at the first page.
            page = 1
            cursor = ""
            if (showLoading) {
                mRootView?.showLoading()
            }
            mRootView?.showTimeline(
                fetchTimeline(
                    false,
                    keyword,
                    refresh,
                    pageSize,
                    onTopic,
                    onMention
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (showLoading) {
                mRootView?.hideLoading()
            }
            // Tells the view the load failed, then passes the exception to the shared error
            // handler.
            mRootView?.onLoadFailed(e, false)
            handleError(e)
        }
    }


    override suspend fun fetchTimeline(showLoading: Boolean, keyword: String, refresh: Boolean, pageSize: Int, onTopic: TopicLinkListener, onMention: MentionLinkListener): CommonEntities<Status> {
        try {
            // Keywords containing "_-_" are loaded by page number, all others by cursor
            val discovers = if (keyword.contains("_-_")) {
                mSearchDataSource.fetchCardsByPage(page, keyword)
            } else {
                mSearchDataSource.fetchCardsAfter(cursor, keyword)
            }
            return buildSentLikeList(keyword, discovers, refresh, pageSize, onTopic, onMention)
        } catch (e: Exception) {
            e.printStackTrace()
            mRootView?.onLoadFailed(e, false)
        }

        // Reached only after a caught failure, so callers get an exception instead of a result.
        throw Exception()
    }

    private suspend fun buildSentLikeList(keyword: String, discovers: ResCardList, refresh: Boolean, pageSize: Int, onTopic: TopicLinkListener?, onMention: MentionLinkListener?): CommonEntities<Status> {
        return withContext(Dispatchers.IO) {
            if (keyword.contains("_-_")) {
                // Advances before conversion, so a first call that fetched page 1 leaves page at 2
                // for the next call.
                page++
            }
            val cursorValue = discovers.cardListInfo.nextCursor
            if (cursorValue != null) {
                cursor = cursorValue
            }
            // The cast needs the view to be a ProfileCardFragment; a null or other view throws
            // here.
            val statuses = discovers.convertCards((mRootView as ProfileCardFragment).requireContext(), mStatusDataSource, true, refresh, pageSize, onTopic, onMention)
            statuses.persistStatuses(mStatusDataSource)
            // More pages are reported only if the cursor is not "0" and at least one status was
            // built, so an empty batch ends paging.
            CommonEntities(cursor != "0" && statuses.isNotEmpty(), statuses)
        }
    }

    override fun start() {
    }
}
