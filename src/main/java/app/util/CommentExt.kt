// Builds the list items of comments (StatusComment) from the API's ResStatusComment.
package app.util

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.ext.statusext.decorateSource
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

/**
 * The comment as the lists show it: author names, time, source, counts and its text as a span
 * whose mentions, topics, links and reply names call [commentListener] and [statusListener] in
 * [textColor]. Unless [hideReplyPrefix], the "reply @name:" prefix the API puts before replies
 * links the names in [replyNames] and the author. The comment it replies to is built the same way; its
 * own replies are left to [bindChildComments].
 */
fun buildStatusComment(
    res: ResStatusComment,
    hideReplyPrefix: Boolean,
    textColor: Int,
    replyNames: List<String>?,
    commentListener: CommentLinkListener?,
    statusListener: StatusLinkListener?
): StatusComment {
    // A comment whose status is missing gets statusId 0; bindStatus may set it later.
    val comment = StatusComment(id = res.id, statusId = res.status?.id ?: 0L)
    // Without a user, simpleUser and both name texts keep their defaults.
    res.user?.let { user ->
        comment.simpleUser = user.buildSimpleUser()
        // A remark the current user gave the author goes first, the screen name after it.
        if (user.remark.isNotEmpty()) {
            comment.firstText = user.remark
            comment.secondText = "@${user.screenName}"
        } else {
            comment.firstText = user.screenName
        }
    }
    comment.urlStructList = res.urlStructList
    comment.createdAt = res.createdAt
    comment.fourthText = res.source?.decorateSource().orEmpty()
    // Only the first badge is shown; no badge gives an empty url.
    comment.badgeUrl = res.commentBadgeList?.firstOrNull()?.picUrl.orEmpty()
    // originalContent is what a repost quotes (toRepostStatus), so it keeps the raw API text.
    comment.originalContent = res.text
    comment.content = res.text
    // The parser gets the comment itself and its link structs, so the span's links resolve against
    // them. ViewUtils.dp(20) hands the parser 20 dp in pixels.
    comment.contentSpan = StatusContentParser.CommentContentBuilder(
        res.text, ViewUtils.dp(20), statusListener, commentListener, textColor, hideReplyPrefix,
        comment, replyNames, res.urlStructList
    ).build()
    comment.totalNumber = res.totalNumber
    // Counts go through formatCount with one decimal: 25000 gives "2.5万", and 999 stays "999".
    comment.totalNumberStr = ViewUtils.formatCount(res.totalNumber, 1)
    comment.isLiked = res.liked
    comment.likedCount = res.likeCounts
    comment.likedCountStr = ViewUtils.formatCount(res.likeCounts, 1)
    // The replied-to comment is built recursively with no replyNames. Its own reply, if the API
    // nests one, is built too, down to the deepest level given.
    comment.replyComment = res.replyResComment?.let {
        buildStatusComment(it, hideReplyPrefix, textColor, null, commentListener, statusListener)
    }
    return comment
}

/** [buildStatusComment] on this comment. */
fun ResStatusComment.toStatusComment(
    hideReplyPrefix: Boolean,
    textColor: Int,
    replyNames: List<String>?,
    commentListener: CommentLinkListener?,
    statusListener: StatusLinkListener?
): StatusComment =
    buildStatusComment(this, hideReplyPrefix, textColor, replyNames, commentListener, statusListener)

/**
 * The replies shown under a comment of the status comment list, and the "more replies" line that
 * follows them.
 */
fun bindChildComments(
    res: ResStatusComment,
    comment: StatusComment,
    textColor: Int,
    commentListener: CommentLinkListener?,
    statusListener: StatusLinkListener?
) {
    // Replies always show their reply prefix and get no replyNames. The new list replaces whatever
    // comment.comments held.
    comment.comments = res.comments.map {
        buildStatusComment(it, false, textColor, null, commentListener, statusListener)
    }.toMutableList()
    // No moreInfo leaves moreInfoSpan null.
    comment.moreInfoSpan = res.moreInfo?.let { SerializableSpannableStringBuilder(it.text) }
}

/**
 * The status a comment was made on, shown under the comment with its text as a span in
 * [textColor].
 */
suspend fun bindStatus(comment: StatusComment, status: ResStatus, textColor: Int) {
    // Overwrites the statusId that buildStatusComment set from the comment's own status field.
    comment.statusId = status.id
    // The status's span gets a null link listener and only the status's own link structs.
    comment.simpleStatus = SimpleStatus(
        id = status.id,
        simpleUser = status.user?.buildSimpleUser(),
        urlStructList = status.urlStructList,
        content = status.text,
        contentSpan = StatusContentParser.buildContentSpan(status.text, status.urlStructList, null, textColor)
    )
}

/**
 * The list items of a page of [comments], each with the status it is on: the inbox lists' form
 * of [buildStatusComment] (reply prefix hidden, links in [textColor]).
 */
suspend fun buildCommentItems(
    comments: List<ResStatusComment>,
    textColor: Int,
    commentListener: CommentLinkListener?,
    statusListener: StatusLinkListener?
): MutableList<StatusComment> = comments.mapTo(mutableListOf()) {
    // Each comment is built and then bound to its status before the next one, since bindStatus
    // suspends.
    val comment = buildStatusComment(it, true, textColor, null, commentListener, statusListener)
    // A comment without a status keeps simpleStatus unset and its statusId at 0, as set in
    // buildStatusComment.
    it.status?.let { status -> bindStatus(comment, status, textColor) }
    comment
}
