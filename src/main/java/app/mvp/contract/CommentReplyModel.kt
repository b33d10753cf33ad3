package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * Presenter bound to CommentReplyView. Only fetching and sending suspend.
 */
interface CommentReplyModel : MvpPresenter<CommentReplyView> {
    /**
     * Returns a Long, the type that findLocalComment and deleteComment take.
     */
    fun addComment(comment: StatusComment): Long
    /**
     * The return type is non-null, unlike the nullable lookups elsewhere.
     */
    fun findLocalComment(commentId: Long): StatusComment
    /**
     * Returns the reply page.
     */
    suspend fun loadMoreComments(isRefresh: Boolean, status: Status?, isTop: Boolean, page: Int, commentListener: CommentLinkListener?, statusListener: StatusLinkListener?): CommonEntities<StatusComment>
    fun updateComment(comment: StatusComment)
    suspend fun loadComments(status: Status?, isRefresh: Boolean, isTop: Boolean, page: Int, commentListener: CommentLinkListener?, statusListener: StatusLinkListener?)
    fun onCommentDeleted(commentId: Long)

    /** Stores [comment] in the local box, as the comment menu's like does. */
    fun saveComment(comment: StatusComment): Long = addComment(comment)

    /** Removes the local copy of a comment that was never sent, by its box id. */
    fun deleteComment(comment: StatusComment) = onCommentDeleted(comment.objectBoxId)
}
