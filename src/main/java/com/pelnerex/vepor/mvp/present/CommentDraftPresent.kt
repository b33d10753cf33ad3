/*
 * Supplies the comment list screen with locally stored draft comments rather than server comments.
 * loadCommentPage drives the view's loading, list and error states and delegates to
 * fetchCommentPage, which reads one page of drafts, parses each one's comment on the IO dispatcher
 * and wraps them with a hasMore flag. requestId is shared by the two methods: loadCommentPage
 * resets it, so the fetch it starts is tagged 1.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import data.comment.repository.CommentRepository
import app.draft.repo.DraftRepository
import app.mvp.contract.CommentListView2
import app.mvp.contract.CommentModel
import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.shared.common.ext.view.parse
import app.util.showErrorLayout
import app.util.showLoadingLayout
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentDraftPresent(private val mDraftDataSource: DraftRepository, private val mCommentDataSource: CommentRepository) : BasePresenter<CommentListView2>(), CommentModel {

    /**
     * Incremented before every draft query and passed to the repository as its code.
     */
    private var requestId: Long = 0L

    override fun findDraft(localId: Long): Draft? {
        return mDraftDataSource.findDraft(1, localId)
    }

    override fun findCommentByLocalId(localId: Long): StatusComment? {
        return mCommentDataSource.getLocalComment(localId)
    }

    override suspend fun loadCommentPage(
        refresh: Boolean,
        page: Int,
        videoId: Int,
        clickListener: CommentLinkListener,
        statusClickListener: StatusLinkListener?
    ) {
        try {
            // Reset first so the fetch below sends code 1 to the repository.
            requestId = 0L
            if (refresh) view?.showLoadingLayout()
            // The view is captured only after the loading state is shown; if it has detached, the
            // load ends quietly with no fetch and no error.
            val view = view ?: return
            val list = fetchCommentPage(page, videoId, clickListener, null)
            view.showCommentList(list)
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh) view?.showErrorLayout()
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    override suspend fun fetchCommentPage(
        page: Int,
        videoId: Int,
        clickListener: CommentLinkListener,
        statusClickListener: StatusLinkListener?
    ): CommonEntities<StatusComment> {
        val code = ++requestId
        // The query runs on the caller's dispatcher; only the parsing below moves to IO.
        val comments = mDraftDataSource.getDrafts(1, page, code, pageSize)
        return withContext(Dispatchers.IO) {
            val list: MutableList<StatusComment> = ArrayList()
            for (c in comments) {
                c.comment.target.parse(true, videoId, null, clickListener)
                list.add(c.comment.target)
            }
            // hasMore is true only for a full page: 20 drafts means another page may exist, while
            // 19 or 0 ends paging.
            CommonEntities(comments.size.toLong() == pageSize, list)
        }
    }

    override fun findCommentById(commentId: Long): StatusComment? {
        return mDraftDataSource.getDraftComment(commentId)
    }

    override fun start() {
    }

    /**
     * Shared by the draft query and the hasMore check.
     */
    private val pageSize = 20L

}
