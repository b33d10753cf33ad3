package data.comment.repository

import android.content.Context
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.ResStatusComments
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * Comments: the suspend methods make remote requests, the others work on the local comment box
 * (sent comments and comment drafts) and block the calling thread.
 */
interface CommentRepository {
    /**
     * Comments of status id; with isInner the replies under comment cid. maxId and maxIdType are
     * the cursor of the previous page ("0" and 0 for the first).
     */
    suspend fun fetchStatusComments(id: String, cid: String, count: Int, maxId: String, maxIdType: Int, isRefresh: Boolean, isFirst: Boolean, isInner: Boolean): ResStatusComments
    suspend fun fetchCommentReplies(id: Long, sinceId: Long, maxId: Long, page: Int): ResStatusComments
    /**
     * sourceType 1: the comments the current user wrote, any other value: the ones received.
     * maxId, when not 0, is the cursor (the newest comment id to return) and takes the place of page.
     */
    suspend fun fetchCommentsBySource(sinceId: Long, page: Int, limit: Int, sourceType: Int, maxId: Long = 0L): ResStatusComments
    /**
     * Comments that mention the current user; filterByAuthor 0 takes all, 1 only people followed.
     */
    suspend fun fetchMentionComments(page: Int, count: Int, filterByAuthor: Int): ResStatusComments
    suspend fun fetchCommentPermission(statusId: Long): CommentAllow
    suspend fun postComment(context: Context, account: Account, statusId: Long, content: String, imagePath: String, withRepost: Boolean): ResStatusComment
    suspend fun postReply(context: Context, account: Account, statusId: Long, commentId: Long, content: String, imagePath: String, withRepost: Boolean): ResStatusComment
    suspend fun sendComment(comment: StatusComment): ResStatusComment
    suspend fun deleteComment(comment: StatusComment): ResStatusComment
    /**
     * Removes a comment draft from the local box; true when it was there.
     */
    suspend fun deleteCommentDraft(comment: StatusComment): Boolean

    fun saveLocalComment(comment: StatusComment): Long
    fun getLocalComment(id: Long): StatusComment?
    fun deleteLocalComment(id: Long): Boolean
    fun isCommentRemoved(id: Long): Boolean
}
