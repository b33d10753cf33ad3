// Prepares comments for the comment lists and opens their pictures, in the forms the comment screens call.
package com.pelnerex.vepor.ext

import androidx.fragment.app.FragmentActivity
import app.comment.text.CommentLinkListener
import app.shared.common.ext.view.parse
import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.StatusComment

/**
 * Builds the text span of this comment so a list can show it: links in [textColor] calling
 * [listener]. A reply to [root] links the name of the comment it answers in its "reply @name:"
 * prefix, unless [hideReplyPrefix].
 */
fun StatusComment.readyForShow(
    hideReplyPrefix: Boolean, textColor: Int, root: StatusComment?, listener: CommentLinkListener?
) = parse(
    hideReplyPrefix, textColor,
    root?.let { (replyComment ?: it).simpleUser?.screenName }?.let { listOf(it) },
    listener
)

/** The long-press menu of a single picture [url] (share, save). */
fun FragmentActivity.simpleViewImage(url: String) = ViewUtils.previewImage(this, url)
