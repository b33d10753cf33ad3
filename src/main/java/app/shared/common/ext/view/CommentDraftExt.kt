// Gives a saved draft comment the text span the comment lists show.
package app.shared.common.ext.view

import app.comment.text.CommentLinkListener
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.StatusComment
import app.util.ViewUtils

/**
 * Builds contentSpan from the draft's content, its links calling [clickListener] in [textColor].
 * Unless [hideReplyPrefix], the "reply @name:" prefix links the names in [replyNames].
 */
fun StatusComment.parse(
    hideReplyPrefix: Boolean,
    textColor: Int,
    replyNames: List<String>?,
    clickListener: CommentLinkListener?
) {
    // Overwrites contentSpan on each call, so it has to run again when content or replyNames
    // change; the comment itself and its urlStructList go to the builder along with the text
    // colour and link listener.
    contentSpan = StatusContentParser.CommentContentBuilder(
        content, ViewUtils.dp(20), null, clickListener, textColor, hideReplyPrefix, this,
        replyNames, urlStructList
    ).build()
}
