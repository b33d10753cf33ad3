/*
 * Presenter contract for ReplyView with a page request that returns StatusComment entities, a load
 * that takes an extra refresh flag, and a refresh with no arguments.
 */
package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface ReplyPresenter : MvpPresenter<ReplyView>{
    /**
     * There is no refresh flag here, unlike loadReplies.
     */
    suspend fun requestReplies(page: Int, count: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?) : CommonEntities<StatusComment>

    suspend fun loadReplies(refresh: Boolean, page: Int, count: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?)

    suspend fun refreshReplies()
}
