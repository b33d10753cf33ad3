/*
 * Loads comments in batches of 20 and turns each into a StatusComment, bound to its status when it
 * has one. Paging uses an id cursor, not a page number. refreshComments resets the cursor to 0,
 * fetchComments sends it as maxId, and buildCommentList moves it below the last returned id.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.contract.StatusCommentModel
import app.mvp.contract.StatusCommentView
import data.comment.repository.CommentRepository
import app.mvp.base.BasePresenter
import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import base.support.ext.util.CoroutineUtils
import app.util.bindStatus
import app.util.buildStatusComment
import app.util.showErrorPage
import app.util.showLoadingPage
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ResStatusComments
import com.pelnerex.vepor.mvp.bean.StatusComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentByMePresent(private val mCommentDataSource: CommentRepository) : BasePresenter<StatusCommentView>(), StatusCommentModel {

    /**
     * Holds the maxId cursor for the next fetch. It is 0 after a refresh.
     */
    private var page = 0L

    override suspend fun refreshComments(isShowLoading: Boolean, statusCategory: Int, commentLister: CommentLinkListener?, statusListener: StatusLinkListener?) {
        try {
            // Resetting the cursor makes a refresh start over instead of continuing after the last
            // loaded comment.
            page = 0L
            if (isShowLoading) mRootView?.showLoadingPage()
            // When no view is attached, nothing is fetched.
            mRootView?.run {
                val comments = fetchComments(false, statusCategory, commentLister, statusListener)
                showComments(comments)
            }
        } catch (e: Exception) {
            // The error page appears only if the loading page was shown. An attached view always
            // gets onLoadFailed.
            e.printStackTrace()
            if (isShowLoading) mRootView?.showErrorPage()
            mRootView?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun fetchComments(isRefresh: Boolean, statusCategory: Int, commentLister: CommentLinkListener?, statusListener: StatusLinkListener?): CommonEntities<StatusComment> {
        // The named page argument is always 1, so paging relies on maxId alone. isRefresh is
        // ignored.
        val commentByMe = mCommentDataSource.fetchCommentsBySource(0, page = 1, limit = 20, sourceType = 1, maxId = page)
        return buildCommentList(commentByMe, statusCategory, commentLister, statusListener)
    }

    private suspend fun buildCommentList(commentByMe: ResStatusComments, statusCategory: Int, commentLister: CommentLinkListener?, statusListener: StatusLinkListener?) = withContext(Dispatchers.IO) {
        val commentStatuses = mutableListOf<StatusComment>()
        val comments = commentByMe.comments
        // A null or empty response leaves the cursor unchanged and yields an empty list.
        if (!comments.isNullOrEmpty()) {
            // 下一页从最后一条评论的 id 之前开始加载
            page = comments.last().id - 1
            // Items keep the response order. A last comment id of 5000 gives maxId 4999 for the
            // next call.
            comments.forEach {
                it.run {
                    val backComment = buildStatusComment(it, true, statusCategory, null, commentLister, statusListener)
                    // Comments without a status keep the item built above unbound.
                    status?.let { status -> bindStatus(backComment, status, statusCategory) }
                    commentStatuses.add(backComment)
                }
            }
        }

        // Any non-empty batch reports hasMore, so paging stops only on an empty response.
        CommonEntities(hasMore = commentStatuses.isNotEmpty(), list = commentStatuses)

    }

    /**
     * Nothing happens at start. Loading runs only through refreshComments and fetchComments.
     */
    override fun start() {}
}
