// The plain text of a comment, as a comment page shows it above its replies.
package com.pelnerex.vepor.ext

import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * This comment's own text. With [withReplyHeader] a reply starts with "回复@name:" as the
 * composer writes it; with [withAuthor] the text is headed by "@author:" as a quote of it is.
 */
fun StatusComment.buildContentText(withReplyHeader: Boolean, withAuthor: Boolean): String {
    // Starts from originalContent, not content.
    var text = originalContent
    val repliedTo = replyComment?.simpleUser?.screenName
    // A comment with no replied-to name gets no header even when one is asked for.
    if (withReplyHeader && repliedTo != null) {
        text = "${ViewUtils.getString(R.string.reply_prefix)}@$repliedTo:$text"
    }
    // The author goes outermost: for "hi", replied-to "bob" and author "amy" the result is "@amy:"
    // then the reply prefix, "@bob:hi".
    if (withAuthor) {
        // A missing author name still leaves "@:" in front.
        text = "@${simpleUser?.screenName ?: ""}:$text"
    }
    return text
}
