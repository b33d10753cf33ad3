/*
 * Implements the comment repository by building a string parameter map for each remote call (the
 * common request params plus that call's own pairs) and handing it to the remote source's comment
 * API. Posting goes through the remote source's send methods. The local methods go straight to the
 * local source's comment box. sendComment chooses between the reply and the comment path, taking
 * the app context and the current account from GlobalApp. The draft repository comes from Koin by
 * injection rather than through the constructor.
 */
package data.comment.repository

import android.content.Context
import app.draft.repo.DraftRepository
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.data.comment.source.CommentLocalSource
import com.pelnerex.vepor.data.comment.source.CommentRemoteSource
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.ResStatusComments
import com.pelnerex.vepor.mvp.bean.StatusComment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CommentRepositoryImpl(
    private val remoteSource: CommentRemoteSource,
    private val localSource: CommentLocalSource,
) : CommentRepository, KoinComponent {

    /**
     * Each call builds a new HashMap, so requests never share one. The common params go in first
     * and the call's pairs are put over them, so a pair with the same key as a common param
     * replaces it.
     */
    private fun params(vararg pairs: Pair<String, String>): Map<String, String> =
        HashMap<String, String>().apply {
            RequestParamsBuilder.addCommonParams(this)
            putAll(pairs)
        }

    /**
     * Each flag becomes a string. isRefresh gives is_reload "1" or "0". isFirst gives
     * is_show_bulletin "2" (not "1") or "0". isInner gives fetch_level "1" or "0". For example,
     * the first page of top-level comments with count 20 sends count "20", max_id "0", max_id_type
     * "0", is_show_bulletin "2" and fetch_level "0".
     */
    override suspend fun fetchStatusComments(
        id: String, cid: String, count: Int, maxId: String, maxIdType: Int,
        isRefresh: Boolean, isFirst: Boolean, isInner: Boolean
    ): ResStatusComments = remoteSource.mCommentAPI.buildComments(
        params(
            "id" to id, "cid" to cid, "count" to count.toString(), "max_id" to maxId,
            "max_id_type" to maxIdType.toString(), "is_reload" to if (isRefresh) "1" else "0",
            "is_show_bulletin" to if (isFirst) "2" else "0", "fetch_level" to if (isInner) "1" else "0"
        )
    )

    override suspend fun fetchCommentReplies(id: Long, sinceId: Long, maxId: Long, page: Int): ResStatusComments =
        remoteSource.mCommentAPI.showComments(
            params("id" to id.toString(), "since_id" to sinceId.toString(), "max_id" to maxId.toString(), "page" to page.toString())
        )

    /**
     * One map goes to either endpoint, and since_id, page, count and max_id are all sent every
     * time. With the default maxId, max_id is "0".
     */
    override suspend fun fetchCommentsBySource(sinceId: Long, page: Int, limit: Int, sourceType: Int, maxId: Long): ResStatusComments {
        val params = params("since_id" to sinceId.toString(), "page" to page.toString(), "count" to limit.toString(), "max_id" to maxId.toString())
        return if (sourceType == 1) remoteSource.mCommentAPI.getCommentsByMe(params) else remoteSource.mCommentAPI.getCommentsToMe(params)
    }

    override suspend fun fetchMentionComments(page: Int, count: Int, filterByAuthor: Int): ResStatusComments =
        remoteSource.mCommentAPI.getMentionComments(
            params("page" to page.toString(), "count" to count.toString(), "filter_by_author" to filterByAuthor.toString())
        )

    override suspend fun fetchCommentPermission(statusId: Long): CommentAllow =
        remoteSource.mCommentAPI.getCommentAllowance(params("id" to statusId.toString()))

    override suspend fun postComment(
        context: Context, account: Account, statusId: Long, content: String, imagePath: String, withRepost: Boolean
    ): ResStatusComment = remoteSource.sendStatusComment(context, account, statusId, content, imagePath, withRepost)

    override suspend fun postReply(
        context: Context, account: Account, statusId: Long, commentId: Long, content: String, imagePath: String, withRepost: Boolean
    ): ResStatusComment = remoteSource.sendReplyComment(context, account, statusId, commentId, content, imagePath, withRepost)

    /**
     * The path is chosen by whether replyComment is non-null; targetCommentId is only read on the
     * reply path. The image path is always empty, so only originalContent and the repost flag are
     * sent again. currentAccount!! throws when no account is signed in.
     */
    override suspend fun sendComment(comment: StatusComment): ResStatusComment =
        if (comment.replyComment != null) {
            postReply(GlobalApp.appContext, GlobalApp.currentAccount!!, comment.statusId, comment.targetCommentId, comment.originalContent, "", comment.withRepost)
        } else {
            postComment(GlobalApp.appContext, GlobalApp.currentAccount!!, comment.statusId, comment.originalContent, "", comment.withRepost)
        }

    /**
     * Only the comment's id is sent, as the "cid" param.
     */
    override suspend fun deleteComment(comment: StatusComment): ResStatusComment =
        remoteSource.mCommentAPI.destroyComment(params("cid" to comment.id.toString()))

    /**
     * Resolved by Koin on first access, so a DraftRepository definition must exist by the time
     * deleteCommentDraft first runs.
     */
    private val draftRepository: DraftRepository by inject()

    /** The draft's comment leaves the store together with its draft, as DraftRepository.hasCommentDraft removes both. */
    override suspend fun deleteCommentDraft(comment: StatusComment): Boolean = draftRepository.hasCommentDraft(comment.objectBoxId)

    /**
     * Returns whatever the box's put returns for the comment.
     */
    override fun saveLocalComment(comment: StatusComment): Long = localSource.mCommentBox.put(comment)

    override fun getLocalComment(id: Long): StatusComment? = localSource.mCommentBox.get(id)

    override fun deleteLocalComment(id: Long): Boolean = localSource.mCommentBox.remove(id)

    /**
     * True whenever the box has no entry for id, so an id that was never saved also counts as
     * removed.
     */
    override fun isCommentRemoved(id: Long): Boolean = localSource.mCommentBox.get(id) == null
}
