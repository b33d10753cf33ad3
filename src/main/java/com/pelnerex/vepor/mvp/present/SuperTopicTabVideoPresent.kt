/*
 * Pages through video search results for a keyword. searchStatuses resets the paging state and
 * hands off to loadMoreStatuses. That method fetches one card page through getResPageList, moves
 * the cursor or page number forward, pulls mid values out of the items' schemes, fetches those
 * statuses by id and converts them. cursor, pageNumber and seenIds carry over between calls, so a
 * fresh search has to pass through searchStatuses first. The attached view is cast to
 * SuperTopicTabVideoFragment to get a Context.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import com.pelnerex.vepor.ext.buildSearchCompositeResults
import com.pelnerex.vepor.ext.statusext.convertStatusListV2
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.ui.fragment.SuperTopicTabVideoFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusSearchModel
import app.mvp.contract.StatusSearchView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.util.showErrorState
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuperTopicTabVideoPresent(
    private val mStatusDataSource: StatusRepository,
    private val mSearchDataSource: SearchRepository,
) : BasePresenter<StatusSearchView>(), StatusSearchModel {
    /**
     * While empty, getResPageList requests pages by number; otherwise it continues from this
     * value.
     */
    private var cursor = ""
    private var pageNumber = 1
    /**
     * Passed to buildSearchCompositeResults on every page and kept until the next fresh search
     * clears it.
     */
    private val seenIds = mutableListOf<String>()

    override suspend fun searchStatuses(
        loadMore: Boolean,
        keyword: String,
        needCache: Boolean,
        format: Int,
        topicListener: TopicLinkListener,
        mentionListener: MentionLinkListener,
    )
    {
        try {
            if (loadMore) mRootView?.showLoading()
            // Resetting all three makes the first request fetchContainerCards with page 1.
            cursor = ""
            pageNumber = 1
            seenIds.clear()

            mRootView?.showStatusSearchResults(
                loadMoreStatuses(false, keyword, needCache, format, topicListener, mentionListener)
            )
        } catch (e: Exception) {
            // Any exception lands here, including a failed fragment cast or a null originalCard or
            // items hitting the !! below.
            mRootView?.showErrorState()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    override suspend fun loadMoreStatuses(
        loadMore: Boolean,
        keyword: String,
        needCache: Boolean,
        format: Int,
        topicListener: TopicLinkListener,
        mentionListener: MentionLinkListener,
    ): CommonEntities<Status> {
        val resCardList = getResPageList(keyword)
        // getResPageList has already run on the caller's dispatcher, so only the processing below
        // runs on IO.
        return withContext(Dispatchers.IO) {
            // No since id means the next page is requested by page number
            if (resCardList.pageInfo?.sinceId == null) {
                cursor = ""
                pageNumber++
            } else {
                cursor = resCardList.pageInfo?.sinceId.orEmpty()
            }

            val searchCompositeResults = buildSearchCompositeResults(
                resCardList, (mRootView as SuperTopicTabVideoFragment).requireContext(), -10088, seenIds,
                mStatusDataSource, needCache, format, topicListener, mentionListener
            )
            val statusList =
                mStatusDataSource.fetchStatusesByIdList(
                    searchCompositeResults.map {
                        it.originalCard!!
                    }.flatMap {
                        it.items!!
                    }.map {
                        // A scheme such as "x?mid=123&y=1" yields "123"; a scheme with no mid
                        // yields "", which the next filter drops before the ids are joined with ",
                        // ".
                        Regex("mid=([^&\\s]+)").find(it.scheme)?.groupValues?.get(1) ?: ""
                    }.filter {
                        it.isNotEmpty()
                    }.joinToString()
                ).statuses
            val convertedList = statusList?.convertStatusListV2(
                (mRootView as SuperTopicTabVideoFragment).requireContext(),
                mStatusDataSource, needCache, format, topicListener, mentionListener
            ).orEmpty()
            // The first argument is true only when at least one status came back from conversion.
            CommonEntities(
                convertedList.isNotEmpty(),
                convertedList.toMutableList()
            )
        }
    }

    suspend fun getResPageList(keyword: String): ResCardList {
        // Both branches request 20 cards.
        return if (cursor == "") mSearchDataSource.fetchContainerCards(
            keyword, pageNumber, 20
        )
        else mSearchDataSource.fetchCardsByContainer(keyword, cursor, 20)
    }

    override fun formatSearchKey(tabCategory: String, pageNumber: Int, containerId: String): String {
        // Only containerId is used, so "abc" becomes "abc_-_video".
        return "${containerId}_-_video"
    }

    @SuppressLint("CheckResult")
    override fun start() {

    }
}
