/*
 * Loads a user's statuses that match a keyword, page by page, and passes them to a
 * StatusFilterView2. updateStatusFilter is the refresh entry point: it shows loading, asks
 * fetchStatusFilter for the first page and reports failures to the view. fetchStatusFilter can
 * also be called directly to load more. The shared page counter ties these calls together: a
 * non-load-more call resets it to 1, and each successful fetch advances it.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.ext.buildStatusList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.SearchProfileStatusFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mvp.base.BasePresenter
import app.status.repository.StatusRepository
import app.user.UserRepository
import app.mvp.contract.StatusFilterModel
import app.mvp.contract.StatusFilterView2
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import base.support.ext.util.CoroutineUtils
import app.util.showLoading

class SearchProfileStatusPresent(
    private val mProfileDataSource: UserRepository,
    private val mStatusDataSource: StatusRepository
) :
    BasePresenter<StatusFilterView2>(), StatusFilterModel {

    /**
     * Next page to request; starts at 1 and only changes inside fetchStatusFilter.
     */
    private var page = 1

    override fun start() {}

    override suspend fun updateStatusFilter(
        isRefresh: Boolean, uid: Long,
        keyword: String, isFavorite: Boolean,
        count: Int, topicLink: TopicLinkListener, errorHandler: MentionLinkListener
    ) {
        try {
            if (isRefresh) {
                mRootView?.showLoading()
            }
            // Always passes false for isLoadMore, so every call restarts from page 1.
            mRootView?.showStatusFilter(
                fetchStatusFilter(false, uid, keyword, isFavorite, count, topicLink, errorHandler)
            )
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            mRootView?.showError()
        }
    }

    override suspend fun fetchStatusFilter(
        isLoadMore: Boolean, uid: Long,
        keyword: String, isFavorite: Boolean,
        count: Int, topicLink: TopicLinkListener,
        errorHandler: MentionLinkListener
    ): CommonEntities<Status> {
        if (!isLoadMore) {
            page = 1
        }
        // The request and the list building run on the IO dispatcher, and the built CommonEntities
        // is returned to the caller.
        return withContext(Dispatchers.IO) {
            val containerBean = mProfileDataSource.fetchCardList(
                uid.toString(),
                "100303type=401&q=$keyword&t=0",
                page
            )
            // The view must be a non-null SearchProfileStatusFragment, because its context is
            // taken through this cast; otherwise the cast throws.
            val statusList = buildStatusList(
                containerBean, (mRootView as SearchProfileStatusFragment).requireContext(),
                false,
                mStatusDataSource, isFavorite, count, topicLink, errorHandler
            )
            // Advances only after the list is built, so a failed fetch asks for the same page
            // again next time.
            page++
            var total: String? = containerBean.cardListInfo?.total
            // A total of exactly "1000" becomes "1000+"; any other value passes through unchanged.
            if (total == "1000") {
                total = "1000+"
            }
            // page is 2 right after page 1 is fetched, so only the first page carries the total,
            // with "" when the response has none. Later pages are built without a total.
            if (page == 2) {
                CommonEntities(statusList.isNotEmpty(), statusList, total ?: "")
            } else {
                CommonEntities(statusList.isNotEmpty(), statusList)
            }
        }
    }


}
