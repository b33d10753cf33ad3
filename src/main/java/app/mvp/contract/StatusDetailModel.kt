/*
 * Status detail presenter bound to StatusDetailView2. Privacy updates, reposts and the
 * comment-allow and user lookups suspend; creating a draft from a comment and toggling comments do
 * not.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.User

interface StatusDetailModel : MvpPresenter<StatusDetailView2> {
    /**
     * Does not suspend; null when the comment has no stored draft.
     */
    fun createDraftFromComment(comment: StatusComment): Draft?
    suspend fun updateStatusPrivacy(statusId: Long, isOpen: Boolean, isTop: Boolean, isRefresh: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener?)
    /**
     * Unlike updateStatusPrivacy, the mention listener here is not nullable.
     */
    suspend fun repostStatus(status: Status, isRefresh: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    /**
     * May return null, while fetchUser, taking the same commentId type, must return a User.
     */
    suspend fun fetchCommentAllow(commentId: Long): CommentAllow?
    suspend fun fetchUser(commentId: Long): User
    fun setCommentEnabled(enable: Boolean)
}
