package com.pelnerex.vepor.mvp.present

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.ReplyPresenter
import app.mvp.contract.ReplyView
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
 * Comments received by the current user (/2/comments/to_me), 20 a page. page is the filter type of
 * ReceiveCommentFragment, which the repository's request does not take; count the link colour.
 */
class ReceiveCommentPresent(
    private val commentRepository: CommentRepository,
    private val appRepository: AppRepository
) : BasePresenter<ReplyView>(), ReplyPresenter {

    /** The next page to ask for; a refresh starts again at 1. */
    private var page = 1

    override fun start() {}

    override suspend fun requestReplies(
        page: Int, count: Int,
        commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ): CommonEntities<StatusComment> {
        val result = commentRepository.fetchCommentsBySource(0, this.page, 20, 0)
        return withContext(Dispatchers.IO) {
            val comments = result.comments
            if (!comments.isNullOrEmpty()) this@ReceiveCommentPresent.page += 1
            val list = buildCommentItems(comments.orEmpty(), count, commentLinkListener, statusLinkListener)
            // as InteractCommentAdapter labels them: 3 a reply to my comment, 2 a comment on my status
            list.forEach { it.type = if (it.replyComment != null) 3L else 2L }
            CommonEntities(list.isNotEmpty(), list)
        }
    }

    override suspend fun loadReplies(
        refresh: Boolean, page: Int, count: Int,
        commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?
    ) {
        try {
            this.page = 1
            if (refresh) view?.showLoading()
            val replies = requestReplies(page, count, commentLinkListener, statusLinkListener)
            view?.showReplies(replies)
            // the view clears the list and reports it empty (a toast): the
            // page-state loading gives way to it here, as the view's own showEmpty does for a full one
            if (replies.list.isEmpty()) view?.showEmpty()
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, refresh)
        }
    }

    override suspend fun refreshReplies() {
        try {
            LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(appRepository.fetchUnreadMessage())
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
        }
    }
}
