/*
 * Loads a super-topic tab's status list page by page for a SearchEntityView. buildQuery turns the
 * tab category and index into a container query. refreshSearchResults resets the paging state and
 * shows the first page, or the error state if loading fails. requestSearchResults fetches a page
 * through getResPageList, updates the cursor or page number for the next call, and converts the
 * cards into statuses. It then persists the statuses and wraps them as display items.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.net.response.cardlist.cursor
import android.annotation.SuppressLint
import com.pelnerex.vepor.ext.convertCardList
import com.pelnerex.vepor.ext.persistStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.ui.fragment.SuperTopicTabBaseFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.SearchEntityView
import app.mvp.contract.SearchQueryPresenter
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.util.ViewUtils.showErrorState as handleItems
import app.util.ViewUtils.showRefresh
import app.ui.view.ext.helper.toDisplayList
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Des:超话Tab状态列表Present
 * 复用状态列表数据源
 */
class SuperTopicTabStatusPresent(
    private val mStatusDataSource: StatusRepository,
    private val mSearchDataSource: SearchRepository
):SearchQueryPresenter, BasePresenter<SearchEntityView>() {

    /**
     * An empty cursor means the next fetch goes by page number, and any other value means it goes
     * by cursor.
     */
    private var pageCursor :String = ""
    private var pageNum = 1
    /**
     * These ids are passed as blockIds to convertCardList on every page and are only cleared by a
     * refresh.
     */
    private val itemIds = mutableListOf<String>()

    /**
     * For example, "feed" with index 1 and containerId "100" gives "100_-_sort_time". An unknown
     * category, or a feed index outside 0 to 2, gives an empty string.
     */
    override fun buildQuery(tabCategory: String?, index: Int, containerId: String): String {
        return when (tabCategory) {
            "feed" -> when (index) {
                0 -> containerId.plus("_-_feed")
                1 -> containerId.plus("_-_sort_time")
                2 -> containerId.plus("_-_hot_sort")
                else -> ""
            }
            "video" -> containerId.plus("_-_video")
            "soul" -> containerId.plus("_-_soul")
            else -> ""
        }
    }

    @SuppressLint("CheckResult")
    override fun start() {
    }

    override suspend fun refreshSearchResults(
        isFirstLoad: Boolean,
        queryListUrl: String,
        isFromHashTag: Boolean,
        position: Int,
        onHashTagClickListener: TopicLinkListener,
        onMentionClickListener: MentionLinkListener
    ) {
        try {
            if (isFirstLoad) {
                mRootView?.let {
                    showRefresh(it)
                }
            }
            // The paging state is reset before fetching, so a refresh always starts from page 1 in
            // page-number mode.
            pageCursor = ""
            pageNum = 1
            itemIds.clear()
            mRootView?.apply {
                // The request runs only while a view is attached, and its result replaces what is
                // shown.
                val listData = requestSearchResults(false, queryListUrl, isFromHashTag, position, onHashTagClickListener, onMentionClickListener)
                showSearchResults(listData)
            }
        } catch (e: Exception) {
            // Any exception thrown by the fetch, the conversion or the persisting ends here; the
            // view's error state is shown and the error is logged.
            mRootView?.let {
                handleItems(it)
            }
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    override suspend fun requestSearchResults(
        isRefresh: Boolean,
        queryListUrl: String,
        isFromHashTag: Boolean,
        position: Int,
        onHashTagClickListener: TopicLinkListener,
        onMentionClickListener: MentionLinkListener
    ): CommonEntities<SearchCompositeResult> {
        val result = getResPageList(queryListUrl)
        return  withContext(Dispatchers.Default) {
            when {
                // With no cursor in the response, paging stays in number mode and advances, so
                // page 1 leads to page 2 next. With a cursor, the next call passes that cursor
                // instead.
                result.pageInfo.cursor ==null -> {
                    pageCursor = ""
                    pageNum += 1
                }
                else -> pageCursor = result.pageInfo.cursor!!
            }

            result.let {
                // The cast requires the attached view to be a SuperTopicTabBaseFragment, because
                // its context is needed for the conversion.
                val statusList = convertCardList(
                    card = it,
                    context = (mRootView as SuperTopicTabBaseFragment).requireContext(),
                    cardListInfoKind = -10088,
                    blockIds = itemIds,
                    statusDataSource = mStatusDataSource,
                    isFromHashtag = isFromHashTag,
                    position = position,
                    onHashTagClickListener = onHashTagClickListener,
                    onMentionClickListener = onMentionClickListener
                )
                // Persist converted statuses
                statusList.persistStatuses(mStatusDataSource)
                val displayList = statusList.toDisplayList()
                // The first argument is true only when the page produced at least one display
                // item.
                CommonEntities(displayList.isNotEmpty(), displayList)
            }
        }

    }

    // 没有游标时按页码请求，否则按游标请求
    private suspend fun getResPageList(queryListUrl: String): ResCardList {
        // Both requests ask for 20 cards per page.
        return when (pageCursor) {
            "" -> mSearchDataSource.fetchContainerCards(queryListUrl,pageNum, 20)
            else -> mSearchDataSource.fetchCardsByContainer(queryListUrl,pageCursor, 20)
        }
    }


}
