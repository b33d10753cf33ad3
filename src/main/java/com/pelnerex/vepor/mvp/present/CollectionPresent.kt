/*
 * Loads favorites a page at a time, turns each into a displayable status item and passes the list
 * to the attached view. refreshStatuses sets the page counter back to 1 and calls loadStatuses,
 * which fetches 20 favorites and hands them to buildStatusList. buildStatusList then advances the
 * counter, so each later loadStatuses call gets the next page.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.contract.StatusListModel
import app.mvp.contract.StatusView3
import app.favorite.repo.FavoriteRepository
import app.status.repository.StatusRepository
import app.mvp.base.BasePresenter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import base.support.ext.util.CoroutineUtils
import app.util.ViewUtils
import app.ui.common.view.ext.processStatuses
import app.util.showErrorPage
import app.util.showLoadingPage
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ResFavorites
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.CollectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectionPresent(
        private val mFavoriteDataSource: FavoriteRepository,
        private val mStatusDataSource: StatusRepository) : BasePresenter<StatusView3>(), StatusListModel {

    /**
     * Next page number to request. A refresh followed by two loads requests pages 1, 2 and 3.
     */
    private var page = 1

    override suspend fun refreshStatuses(isShowLoading: Boolean, showHandle: Boolean, statusCategory: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener) {
        try {
            // Resetting before the fetch makes a refresh start from the first page, whatever page
            // earlier loads had reached.
            page = 1
            if (isShowLoading) mRootView?.showLoadingPage()
            // When no view is attached, nothing is fetched.
            mRootView?.run {
                val statuses = loadStatuses(
                        false, showHandle,
                        statusCategory,
                        topicListener,
                        mentionListener
                )
                showStatuses(statuses)
            }
        } catch (e: Exception) {
            // Fetch and build failures both end here. The error page appears only if the loading
            // page was shown.
            e.printStackTrace()
            if (isShowLoading) mRootView?.showErrorPage()
            mRootView?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun loadStatuses(isRefresh: Boolean, showHandle: Boolean, statusCategory: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<Status> {
        // isRefresh is not read, so a refresh and a later load differ only in the page counter.
        val statuses = mFavoriteDataSource.getFavorites(20, page)
        return buildStatusList(statuses, showHandle, statusCategory, topicListener, mentionListener)
    }

    private suspend fun buildStatusList(statuses: ResFavorites, showHandle: Boolean, statusCategory: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener) = withContext<CommonEntities<Status>>(Dispatchers.IO) {
        // The counter advances as soon as a page has arrived, before any items are built.
        page++
        val itemStatuses = statuses.favorites.orEmpty().map { it.status }.toList()
        // Favorites with a null status are dropped: 20 favorites with 3 null statuses give 17
        // items. The cast requires the view to be a CollectionFragment.
        val statusList = itemStatuses.filterNotNull().map { ViewUtils.buildStatusV2(it, (mRootView as CollectionFragment).requireContext(), mStatusDataSource, false, false, showHandle, statusCategory, topicListener, mentionListener) }
        statusList.processStatuses()
        // Any non-empty page, even one shorter than 20, reports hasMore, so only an empty page
        // ends paging.
        CommonEntities(hasMore = statusList.isNotEmpty(), list = statusList)
    }

    /**
     * Nothing happens at start. Loading runs only through refreshStatuses and loadStatuses.
     */
    override fun start() {}
}
