/*
 * Loads a status's comments for a CommentReplyView and passes local comment saves, lookups and
 * deletes through to the CommentRepository. loadComments resets the paging state and calls
 * loadMoreComments, which picks one of two remote fetches based on the status's showBulletin
 * value. The paging fields page, cursorId and cursorIndex carry over between calls, so each
 * loadMoreComments call continues from the previous non-empty page. The comments are built on
 * Dispatchers.IO and then filtered by a shield setting.
 */
package com.pelnerex.vepor.mvp.present

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.CommentReplyModel
import app.mvp.contract.CommentReplyView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import data.comment.repository.CommentRepository
import app.util.buildStatusComment
import app.util.bindChildComments
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ViewUtils

class StatusCommentPresent(private val mCommentDataSource: CommentRepository) :
    BasePresenter<CommentReplyView>(), CommentReplyModel {


    /**
     * Used only by the reply fetch. It starts at 1 and advances after each non-empty page.
     */
    private var page = 1
    /**
     * Cursor passed to both fetches, taken from the maxId of the last non-empty page. A value of 0
     * means start from the beginning.
     */
    private var cursorId: Long = 0
    /**
     * Used only by fetchStatusComments and updated from maxIdType.
     */
    private var cursorIndex = 0


    override fun addComment(comment: StatusComment): Long {
        return mCommentDataSource.saveLocalComment(comment)
    }

    override fun findLocalComment(id: Long): StatusComment {
        // The !! throws if the repository holds no comment with this id.
        return mCommentDataSource.getLocalComment(id)!!
    }

    override fun start() {

    }

    override suspend fun loadMoreComments(
        isFirst: Boolean,
        status: Status?,
        reverse: Boolean,
        albumMode: Int,
        listener: CommentLinkListener?,
        mediaProcessor: StatusLinkListener?
    ): CommonEntities<StatusComment> {
        // A plain Exception here is caught by loadComments, which shows the error state when
        // showLoading is set.
        if (status == null) throw Exception()
        val Ifafeedid = status.showBulletin
        val statusid = status.id
        // A nonzero showBulletin selects the cursor-based fetch with page size 20. Zero selects
        // the page-numbered reply fetch.
        if (Ifafeedid != 0.toLong()) {
            val result = mCommentDataSource.fetchStatusComments(
                statusid.toString(),
                "",
                20,
                cursorId.toString(),
                cursorIndex,
                true, reverse,
                false
            )

            // The header text is shown as an error, but the comments are still processed.
            result.headerText?.let { view?.showCommentError(it) }
            return withContext(Dispatchers.IO) {
                val list = mutableListOf<StatusComment>()
                // The cursors move only on a non-empty page, so an empty result leaves them
                // unchanged for the next call.
                if (!result.rootComments.isNullOrEmpty()) {
                    cursorId = result.maxId
                    cursorIndex = result.maxIdType

                    for (resComment in result.rootComments.orEmpty()) {
                        val comment = buildStatusComment(
                            resComment,
                            false, albumMode, null, listener, mediaProcessor
                        )
                        // Nested replies are attached under each root comment before it is added.
                        bindChildComments(resComment, comment, albumMode, listener, mediaProcessor)
                        list.add(comment)
                    }
                }

                // When the third shield-config entry is 0, comments flagged isFiltered are dropped
                // after building.
                if (GlobalApp.appSetting.getShieldTypeConfig()[2] == 0) {
                    list.removeAll { it.isFiltered }
                }


                // The flag is true only if maxId is nonzero and something survives filtering. For
                // example, maxId 57 with every comment filtered gives false.
                return@withContext CommonEntities(
                    result.maxId != 0.toLong() && list.isNotEmpty(),
                    list
                )

            }
        } else {
            val result = mCommentDataSource.fetchCommentReplies(
                statusid,
                0,
                cursorId,
                page
            )

            return withContext(Dispatchers.IO) {
                val list = mutableListOf<StatusComment>()
                if (result.comments?.isNotEmpty() == true) {
                    cursorId = result.maxId
                    page += 1
                    for (resComment in result.comments) {
                        list.add(
                            buildStatusComment(
                                resComment,
                                false, albumMode, null, listener, mediaProcessor
                            )
                        )
                    }
                }

                if (GlobalApp.appSetting.getShieldTypeConfig()[2] == 0) {
                    list.removeAll { it.isFiltered }
                }


                return@withContext CommonEntities(
                    result.maxId != 0.toLong() && list.isNotEmpty(),
                    list
                )
            }
        }
    }


    override fun updateComment(comment: StatusComment) {
        // A comment the repository reports as removed is not saved again.
        if (!mCommentDataSource.isCommentRemoved(comment.objectBoxId)) {
            mCommentDataSource.saveLocalComment(comment)
        }
    }

    override suspend fun loadComments(
        status: Status?,
        sortByHot: Boolean,
        showLoading: Boolean,
        type: Int,
        listener: CommentLinkListener?,
        mediaProcessor: StatusLinkListener?
    ) {
        try {
            // Clearing all cursors makes this a fresh load, whatever earlier paging happened.
            page = 1
            cursorId = 0
            cursorIndex = 0
            if (showLoading) view?.let { ViewUtils.showLoading(it) }
            // sortByHot becomes reverse and type becomes albumMode, and the media processor is
            // always null. If view is null, the safe call skips the fetch entirely.
            view?.showCommentReplies(
                loadMoreComments(
                    true,
                    status,
                    sortByHot,
                    type,
                    listener,
                    null
                )
            ) ?: return
        } catch (exception: Exception) {
            if (showLoading) view?.let { ViewUtils.showErrorState(it) }
            // The failure is logged and swallowed, so callers never see it.
            CoroutineUtils.logError(exception)
            exception.printStackTrace()
        }
    }

    override fun onCommentDeleted(id: Long) {
        mCommentDataSource.deleteLocalComment(id)
    }


}
