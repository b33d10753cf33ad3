/*
 * Turns group data into channel filter labels and loads pages of hot statuses for a view, keeping
 * a paging cursor between calls. loadFilters always starts from the first page by calling
 * loadMoreFilters with loadMore false, which resets the cursor. Later calls with loadMore true
 * continue from the maxId saved by the previous page. Each page comes back with a flag saying
 * whether more pages exist.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.group.GroupApi
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusFilterPresenter
import app.mvp.contract.StatusFilterView
import app.status.repository.StatusRepository
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.HotStatusFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HotStatusPresent(val mStatusDataSource: StatusRepository,
                       val mUserGroupDataSource: GroupApi) : BasePresenter<StatusFilterView>(), StatusFilterPresenter {
    /**
     * Paging position shared by all loads; 0 means the first page, and each non-empty response
     * replaces it with its maxId.
     */
    private var cursor: Long = 0

    override suspend fun refreshFilters() {
        val map = mutableMapOf<String, String>()
        val container = mUserGroupDataSource.getGroupItems()
        if (!container.groups.isNullOrEmpty()) {
            // Only the group whose title equals this fixed string is used; if none matches, groups
            // is null and the map stays empty.
            val groups = container.groups?.firstOrNull {
                it.title == "我的频道"
            }
            if (!groups?.group.isNullOrEmpty()) {
                groups?.group?.forEach {
                    // The recommended channel gets its own fixed label
                    if (it.containerId == "102803") {
                        map["推荐"] = it.containerId!!
                    } else {
                        // Labels are map keys, so a later channel with the same title overwrites
                        // an earlier one.
                        map[it.title.orEmpty()] = it.containerId!!
                    }
                }
            }
        }

        // The view is only updated when at least one channel was found.
        if (map.isNotEmpty()) {
            mRootView?.showFilterExtras(map)
        }
    }

    override suspend fun loadFilters(refresh: Boolean, topic: String,
                                           showStream: Boolean, page: Int, topicLinkListener: TopicLinkListener,
                                           mentionLinkListener: MentionLinkListener) {
        try {
            if (refresh) {
                mRootView?.let {
                    ViewUtils.showLoading(it)
                }
            }
            // Passing false resets the cursor, so this path always fetches the first page.
            mRootView?.showFilteredStatuses(loadMoreFilters(false, topic, showStream, page, topicLinkListener, mentionLinkListener))
        } catch (e: Exception) {
            e.printStackTrace()
            // The loading indicator is hidden only when this call showed it, that is when refresh
            // is true.
            if (refresh) {
                mRootView?.let {
                    ViewUtils.hideLoading(it)
                }
            }
            mRootView?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun loadMoreFilters(loadMore: Boolean, topic: String, showStream: Boolean,
                                          page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener): CommonEntities<Status> {
        if (!loadMore) {
            cursor = 0
        }

        // The fetch runs on the caller's dispatcher; only list building moves to IO.
        val displayList = mStatusDataSource.fetchHotStatuses(topic, cursor)

        return withContext(Dispatchers.IO) {
            val info = displayList.statuses
            // A null or empty page reports no more data and leaves the cursor unchanged.
            if (info.isNullOrEmpty()) {
                return@withContext CommonEntities(false, mutableListOf<Status>())
            }
            // The view must be a HotStatusFragment; any other StatusFilterView makes this cast
            // throw.
            val context = (mRootView as HotStatusFragment).requireContext()
            val statuses = ViewUtils.buildHotSearchList(info, context, mStatusDataSource, false, false,
                    showStream, page, topicLinkListener, mentionLinkListener)
            ViewUtils.processStatusList(statuses)
            cursor = displayList.maxId
            // More pages are reported unless maxId is 0; for example, maxId 0 ends paging, while
            // 4821 lets the next loadMore call fetch from 4821.
            CommonEntities(cursor != 0L, statuses)
        }
    }

    /**
     * start has no body, so nothing is prepared before the load methods run.
     */
    @SuppressLint("CheckResult")
    override fun start() {
    }
}
