/*
 * Presenter contract for CommentListView. It mixes synchronous comment lookups by Long id with
 * suspend page loads that take both an id and a mid, plus a user fetch by uid.
 */
package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.User

interface StatusCommentPresenter : MvpPresenter<CommentListView>{
    fun getCommentId(comment: StatusComment) : Long

    /**
     * The result is nullable, so a comment can yield no draft.
     */
    fun getCommentDraft(comment: StatusComment) : Draft?

    fun removeComment(id: Long)

    /**
     * The result is nullable, unlike the plain Long that getCommentId returns.
     */
    fun findComment(id: Long) : StatusComment?

    suspend fun requestCommentPage(refresh: Boolean, id: Long, mid: Long, fromCache: Boolean, page: Int, linkHandler: CommentLinkListener?, statusLinkHandler: StatusLinkListener?) : CommonEntities<StatusComment>

    /**
     * Takes the same values as requestCommentPage, but the refresh flag comes after the two ids.
     * Both link handlers may be null.
     */
    suspend fun loadComment(id: Long, mid: Long, refresh: Boolean, fromCache: Boolean, page: Int, linkHandler: CommentLinkListener?, statusLinkHandler: StatusLinkListener?)

    /** loadComment under the name the reply screen's listeners call it by. */
    suspend fun loadComments(id: Long, mid: Long, refresh: Boolean, fromCache: Boolean, page: Int, linkHandler: CommentLinkListener?, statusLinkHandler: StatusLinkListener?) =
        loadComment(id, mid, refresh, fromCache, page, linkHandler, statusLinkHandler)

    fun setCommentsFrozen(frozen: Boolean)

    suspend fun fetchUser(uid: Long): User?
}
