/*
 * Presenter contract for CommentView with a page request that returns StatusComment entities, a
 * load that returns nothing, and a refresh with no arguments.
 */
package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface CommentPresenter : MvpPresenter<CommentView>{
    /**
     * Takes the same arguments as requestComments, including the nullable status link listener.
     */
    suspend fun loadComments(refresh: Boolean, page: Int, count: Int, commentLinkHandler: CommentLinkListener, statusLinkListener: StatusLinkListener?)

    suspend fun requestComments(refresh: Boolean, page: Int, count: Int, commentLinkHandler: CommentLinkListener, statusLinkListener: StatusLinkListener?) : CommonEntities<StatusComment>

    suspend fun refreshComments()
}
