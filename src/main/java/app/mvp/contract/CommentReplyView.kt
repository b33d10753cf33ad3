/*
 * View bound to CommentReplyModel: one member takes a page of StatusComment replies, the other an
 * error title string.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface CommentReplyView : MvpView {
    fun showCommentError(title: String)
    fun showCommentReplies(commentResult: CommonEntities<StatusComment>)
}
