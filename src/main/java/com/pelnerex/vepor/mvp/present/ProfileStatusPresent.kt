/*
 * Loads a user's own statuses page by page for a profile timeline and hands them to the attached
 * view. refreshTimeline starts a fresh load and passes the result to the view. requestTimeline
 * fetches a page through loadProfileResStatus, keeps only statuses whose author id matches uid,
 * and builds display items from them. The fields maxId and lastLoadTime are shared across calls:
 * maxId is the cursor for the next fetch, and lastLoadTime drives a two-second throttle on
 * load-more requests. A load-more call depends on the maxId left by the previous call, so it must
 * follow an earlier load.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.contract.TimelinePresenter
import app.mvp.contract.TimelineView
import app.status.repository.StatusRepository
import app.user.UserRepository
import app.mvp.base.BasePresenter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.util.showLoading

class ProfileStatusPresent(
    val statusDataSource: StatusRepository,
    val profileDataSource: UserRepository,
) : BasePresenter<TimelineView>(),
    TimelinePresenter {

    override fun start() {
    }

    /**
     * Cursor passed to fetchStatuses. It is reset to 0 on a non-load-more request and then set to
     * one below the id of the last status in the page, so a last id of 500 gives 499.
     */
    var maxId = 0L
    /**
     * Time in milliseconds of the last fetch or loading start, which loadProfileResStatus compares
     * against.
     */
    var lastLoadTime = 0L
    override suspend fun requestTimeline(
        loadMore: Boolean,
        uid: String,
        count: Int,
        refresh: Boolean,
        timestampGap: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status> {
        try {
            if (!loadMore) {
                // A fresh load drops the cursor, so the fetch starts again from maxId 0.
                maxId = 0
            }
            val resStatusResult = loadProfileResStatus(loadMore, uid, count)
            lastLoadTime = System.currentTimeMillis()
            return withContext(Dispatchers.IO) {
                val resStatues = resStatusResult.statuses
                // An empty page reports no more data and leaves maxId unchanged.
                if (resStatues.isNullOrEmpty()) {
                    return@withContext CommonEntities(false, arrayListOf())
                }
                // Keep only statuses posted by the profile's own user
                val newResStatues = arrayListOf<ResStatus>()
                for (resStatus in resStatues) {
                    val userId = resStatus.user?.idstr
                    if (userId == uid) {
                        newResStatues.add(resStatus)
                    }
                }

                // The attached view must be a ProfileStatusFragment to supply a context. Any other
                // view makes the cast throw, and that exception is logged and rethrown below.
                val statuses = ViewUtils.buildStatusItems(
                    newResStatues,
                    (view as ProfileStatusFragment).requireContext(),
                    statusDataSource,
                    refresh = false,
                    loadMore = true,
                    clean = refresh,
                    timestampGap = timestampGap,
                    topicLinkListener = topicLinkListener,
                    mentionLinkListener = mentionLinkListener
                )
                // If every fetched status belonged to other users, maxId moves past them and more
                // pages are reported.
                if (newResStatues.isNotEmpty()) {
                    maxId = newResStatues.last().id - 1
                    // hasMore is false only when the cursor lands on 0, which happens when the
                    // last kept id was 1.
                    CommonEntities(
                        maxId != 0L,
                        statuses
                    )
                } else {
                    maxId = resStatues.last().id - 1
                    CommonEntities(maxId != 0L, arrayListOf())
                }
            }
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            // Rethrown so that the caller, such as refreshTimeline, handles the failure.
            throw e
        }
    }

    override suspend fun refreshTimeline(
        clean: Boolean,
        uid: String,
        count: Int,
        loadMore: Boolean,
        timestampGap: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ) {
        try {
            if (clean) {
                view?.showLoading()
                lastLoadTime = System.currentTimeMillis()
            }
            // This always fetches with loadMore false, so maxId is reset. The caller's loadMore is
            // forwarded as refresh, which becomes the clean flag of buildStatusItems.
            view?.showTimeline(
                requestTimeline(
                    loadMore = false,
                    uid = uid,
                    count = count,
                    refresh = loadMore,
                    timestampGap = timestampGap,
                    topicLinkListener = topicLinkListener,
                    mentionLinkListener = mentionLinkListener
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Only hides the loading indicator that was shown when clean was set.
            if (clean) {
                view?.hideLoading()
            }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    suspend fun loadProfileResStatus(
        loadMore: Boolean,
        uid: String,
        count: Int
    ): StatusResult {
        try {
            // Throttle load-more requests that follow a recent load
            if (loadMore && System.currentTimeMillis() - lastLoadTime <= 2000L) {
                // The wait is a fixed full delay. For example, a load-more 1500 ms after the last
                // load waits 2000 ms, not the remaining 500.
                delay(2000)
            }
            // Fetches a single page using the shared maxId cursor, with sinceId and page kept
            // fixed.
            return profileDataSource.fetchStatuses(
                userId = uid,
                sourceAllowList = 0,
                sinceId = 0L,
                maxId = maxId,
                page = 1
            )
        } catch (e: Exception) {
            throw e
        }
    }
}
