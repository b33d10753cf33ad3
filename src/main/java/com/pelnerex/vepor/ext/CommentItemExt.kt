// Rebuilds the text a comment row shows, for comments put back into a list.
package com.pelnerex.vepor.ext

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.util.ViewUtils
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.StatusComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds this comment's contentSpan off the main thread: its text with links in [primaryColor],
 * link clicks going to [statusListener] and row clicks to [view]. A comment that already has a
 * span keeps it unless [isFreshItem] asks for a new one (e.g. after its text or theme changed).
 */
suspend fun StatusComment.refreshCommentItem(
    isFreshItem: Boolean,
    primaryColor: Int,
    statusListener: StatusLinkListener?,
    view: CommentLinkListener
) {
    // Only a kept span with isFreshItem false skips the build: a null span is always built, and
    // isFreshItem true always rebuilds.
    if (!isFreshItem && contentSpan != null) return
    // Captured because inside the withContext block this is the CoroutineScope, not the comment.
    val comment = this
    // The span is built on Dispatchers.Default, and contentSpan is set only after withContext
    // returns to the caller's context.
    contentSpan = withContext(Dispatchers.Default) {
        StatusContentParser.CommentContentBuilder(
            content, ViewUtils.dp(20), statusListener, view, primaryColor, false, comment,
            null, urlStructList
        ).build()
    }
}
