package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * Presenter bound to CommentListView2. Both lookups may return null, so callers must handle a
 * missing draft or comment.
 */
interface CommentModel : MvpPresenter<CommentListView2> {
    fun findDraft(draftId: Long): Draft?
    /**
     * The draft holding the comment stored under [commentId], or null. findDraft looks drafts up
     * by their comment's id, so this is the same lookup.
     */
    fun getDraftByCommentId(commentId: Long): Draft? = findDraft(commentId)
    fun findCommentByLocalId(draftId: Long): StatusComment?
    suspend fun loadCommentPage(isFreshPage: Boolean, type: Int, primaryColor: Int, view: CommentLinkListener, statusListener: StatusLinkListener?)
    /**
     * Takes no isRefresh flag, unlike loadCommentPage, and returns the page.
     */
    suspend fun fetchCommentPage(type: Int, primaryColor: Int, view: CommentLinkListener, statusListener: StatusLinkListener?): CommonEntities<StatusComment>
    /**
     * Returns null when no comment is found.
     */
    fun findCommentById(commentId: Long): StatusComment?
}
