/*
 * Status comment presenter bound to StatusCommentView; both members suspend with the same page and
 * nullable listeners. fetchComments returns the StatusComment page, and refreshComments returns
 * nothing.
 */
package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface StatusCommentModel : MvpPresenter<StatusCommentView> {
    suspend fun fetchComments(isRefresh: Boolean, page: Int, commentListener: CommentLinkListener?, statusListener: StatusLinkListener?): CommonEntities<StatusComment>
    suspend fun refreshComments(isRefresh: Boolean, page: Int, commentListener: CommentLinkListener?, statusListener: StatusLinkListener?)
}
