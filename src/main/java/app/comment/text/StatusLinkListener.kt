/*
 * Declares the callbacks a status view uses to report comment replies, taps on plain text,
 * mentions, topics, URLs and email addresses.
 */
package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct

interface StatusLinkListener {
  fun onCommentReply(comment: StatusComment, text: String)

  fun onTextClick(text: String)

  fun onMentionClick(view: View, text: String)

  fun onTopicClick(view: View, text: String)

  fun onUrlClick(view: View, urlStruct: UrlStruct)

  fun onEmailClick(view: View, text: String)
}
