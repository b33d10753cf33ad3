/*
 * Loads the statuses that mention the current user and shows them on a StatusDetailView, while
 * refreshStatus posts fresh unread counts on the event bus. loadStatus resets to page 1 and shows
 * the result; requestStatus fetches the page held in the page field and moves it on after a
 * non-empty page.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusDetailPresenter
import app.mvp.contract.StatusDetailView
import app.status.repository.StatusRepository
import app.user.repository.AppRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.ext.statusext.convertStatusListV2
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.GlobalApp

/**
 * Statuses that mention the current user (/2/statuses/mentions), one page of 20 at a time.
 * id is the filter index of AtStatusFragment, sent as filter_by_author.
 */
class AtStatusPresent(
    private val statusRepository: StatusRepository,
    private val appRepository: AppRepository
) : BasePresenter<StatusDetailView>(), StatusDetailPresenter {

    private var page = 1

    override fun start() {}

    override suspend fun requestStatus(
        id: Int, refresh: Boolean, page: Int,
        topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status> {
        // The page field goes in as the page number and id as the filter; the other arguments are
        // fixed values.
        val result = statusRepository.fetchUserTimeline(0, 0, 20, this.page, id, 0, 0, false)
        val resStatuses = result.statuses
        // A null or empty reply returns an empty result flagged false and leaves the page where it
        // was.
        if (resStatuses.isNullOrEmpty()) return CommonEntities(false, arrayListOf())
        this.page += 1
        // Arguments change names on the way: refresh becomes isHighQuality and the page parameter
        // topicStyle.
        val statuses = convertStatusListV2(
            resStatuses, GlobalApp.getAppContext(), statusRepository,
            isHighQuality = refresh, topicStyle = page, topicListener = topicLinkListener,
            mentionListener = mentionLinkListener
        )
        return CommonEntities(true, statuses)
    }

    override suspend fun refreshStatus() {
        try {
            LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(appRepository.fetchUnreadMessage())
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun loadStatus(
        refresh: Boolean, id: Int, fromCache: Boolean, page: Int,
        topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener
    ) {
        try {
            // Reset first, so every loadStatus fetches the first page.
            this.page = 1
            if (refresh) view?.showLoading()
            // fromCache goes where requestStatus takes refresh, so it is fromCache that reaches
            // isHighQuality; refresh here only decides whether loading is shown.
            val statuses = requestStatus(id, fromCache, page, topicLinkListener, mentionLinkListener)
            view?.showStatus(statuses)
            // the view only reports an empty list (a toast) and leaves the list as it is: the
            // page-state loading gives way to it here, as the view's own showEmpty does for a full one
            if (statuses.list.isEmpty()) view?.showEmpty()
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, refresh)
        }
    }
}
