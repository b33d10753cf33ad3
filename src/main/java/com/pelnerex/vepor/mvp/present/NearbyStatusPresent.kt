/*
 * Presenter that loads a page of nearby statuses for an AMapLocation and passes them to the
 * LocationStatusView. searchNearbyStatuses shows loading on refresh, resets the maxId cursor and
 * calls fetchNearbyStatuses. That call requests 10 statuses at the location's longitude and
 * latitude, and buildStatusList turns the result into view items. maxId is the shared paging
 * cursor: it is cleared before each search and replaced by the response's maxId whenever a page
 * has statuses. Exceptions thrown along this path reach searchNearbyStatuses, which reports them
 * through onLoadFailed and logs them.
 */
package com.pelnerex.vepor.mvp.present

import com.amap.api.location.AMapLocation
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.LocationStatusModel
import app.mvp.contract.LocationStatusView
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

class NearbyStatusPresent(mStatusDataSource: StatusRepository)
    : BasePresenter<LocationStatusView>(), LocationStatusModel {
    private val statusRepository: StatusRepository = mStatusDataSource

    /**
     * Paging cursor that is sent with each feed request and set from the last non-empty response.
     */
    private var maxId = ""

    override fun start() {
    }

    override suspend fun searchNearbyStatuses(
            refresh: Boolean, location: AMapLocation, loadMore: Boolean, page: Int,
            topicLinkListener: TopicLinkListener,
            mentionLinkListener: MentionLinkListener) {
        try {
            if (refresh) {
                mRootView?.apply {
                    ViewUtils.showLoading(this)
                }
            }
            mRootView?.apply {
                // Always passes refresh=false here, so fetchFeedPage gets true, from the newest
                // page: maxId is cleared. loadMore becomes flag, which is used as isDetail.
                maxId = ""
                val statusList = fetchNearbyStatuses(false, location, loadMore, page, topicLinkListener,
                        mentionLinkListener)
                showLocationStatuses(statusList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Loading is hidden here only when this call showed it, which is when refresh was
            // true.
            if (refresh) {
                mRootView?.apply {
                    ViewUtils.hideLoading(this)
                }
            }
            mRootView?.apply {
                onLoadFailed(e, false)
            }

            CoroutineUtils.logError(e)
        }
    }

    override suspend fun fetchNearbyStatuses(
            refresh: Boolean, location: AMapLocation, flag: Boolean, page: Int,
            topicLinkListener: TopicLinkListener,
            mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status> {
        // The page size is fixed at 10, and the current maxId goes along as the cursor.
        val statusResult = statusRepository.fetchFeedPage(!refresh, location.longitude, location.latitude,
                10, maxId)
        return buildStatusList(statusResult, flag, page, topicLinkListener, mentionLinkListener)
    }

    /**
     * 构建状态列表
     */
    private suspend fun buildStatusList(statusResult: StatusResult, flag: Boolean, page: Int,
                                        topicLinkListener: TopicLinkListener,
                                        mentionLinkListener: MentionLinkListener): CommonEntities<Status> {
        try {
            val statusList = statusResult.statuses
            if (statusList.isNullOrEmpty()) {
                // A null or empty page returns hasMore=false and leaves maxId unchanged.
                return CommonEntities(hasMore = false, list = ArrayList<Status>())
            }
            maxId = statusResult.maxId.orEmpty()
            // The attached view must be a NearbyStatusFragment, because its context is needed to
            // build the items; a failed cast is rethrown below.
            val context = mRootView as NearbyStatusFragment

            val statuses = ViewUtils.buildStatuses(
                    statusList = statusList,
                    context = context.requireContext(),
                    statusDataSource = statusRepository,
                    isProfile = false,
                    isCurrentUser = false,
                    isDetail = flag,
                    pos = page,
                    topicLinkListener = topicLinkListener,
                    mentionLinkListener = mentionLinkListener
            )

            ViewUtils.prepareStatuses(statuses)
            // hasMore is true whenever the built list holds at least one status.
            return CommonEntities(hasMore = statuses.isNotEmpty(), list = statuses)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
