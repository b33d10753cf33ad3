/*
 * Loads the comments that mention the current user, page by page, and shows them on a CommentView,
 * while refreshComments posts fresh unread counts on the event bus. loadComments always starts
 * again at page 1; requestComments fetches the page held in the page field and moves it on only
 * after a page with comments, so loading more means calling requestComments after a first
 * loadComments.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.CommentPresenter
import app.mvp.contract.CommentView
import app.util.buildCommentItems
import app.user.repository.AppRepository
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.StatusComment
import data.comment.repository.CommentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Comments that mention the current user (/2/comments/mentions). page is the filter type of
 * AtCommentFragment (0 all, 1 only from people I follow) and count the link colour of the list.
 */
class AtCommentPresent(
    private val commentRepository: CommentRepository,
    private val appRepository: AppRepository
) : BasePresenter<CommentView>(), CommentPresenter {

    /** The next page to ask for; a refresh starts again at 1. */
    private var page = 1

    override fun start() {}

    override suspend fun loadComments(
        refresh: Boolean, page: Int, count: Int,
        commentLinkHandler: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ) {
        try {
            // The field is reset before the fetch, so even a call with refresh false loads the
            // first page; the page parameter is the filter type and goes on to requestComments.
            this.page = 1
            if (refresh) view?.showLoading()
            val comments = requestComments(refresh, page, count, commentLinkHandler, statusLinkListener)
            view?.showComments(comments)
            // the view only reports an empty list (a toast) and leaves the list as it is: the
            // page-state loading gives way to it here, as the view's own showEmpty does for a full one
            if (comments.list.isEmpty()) view?.showEmpty()
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            // A failure is logged and handed to the view along with refresh.
            view?.onLoadFailed(e, refresh)
        }
    }

    override suspend fun requestComments(
        refresh: Boolean, page: Int, count: Int,
        commentLinkHandler: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ): CommonEntities<StatusComment> {
        // this.page is the page number and the page parameter the filter; 20 comments are asked
        // for a page.
        val result = commentRepository.fetchMentionComments(this.page, 20, page)
        return withContext(Dispatchers.IO) {
            val comments = result.comments
            // The page moves on only after a non-empty reply, so an empty one leaves the next
            // request on the same page.
            if (!comments.isNullOrEmpty()) this@AtCommentPresent.page += 1
            val list = buildCommentItems(comments.orEmpty(), count, commentLinkHandler, statusLinkListener)
            CommonEntities(list.isNotEmpty(), list)
        }
    }

    override suspend fun refreshComments() {
        try {
            // A failed unread fetch is only logged, and nothing is posted then.
            LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(appRepository.fetchUnreadMessage())
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
        }
    }
}
