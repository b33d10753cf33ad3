/*
 * Declares the callbacks a comment view uses to report taps on plain text, replies to a comment,
 * mentions, topics, URLs and email addresses.
 */
package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct

interface CommentLinkListener {
  fun onTextClick(text: String)

  fun onCommentReply(comment: StatusComment, text: String)

  fun onMentionClick(view: View, text: String)

  fun onTopicClick(view: View, text: String)

  fun onUrlClick(view: View, urlStruct: UrlStruct)

  fun onEmailClick(view: View, text: String)
}
