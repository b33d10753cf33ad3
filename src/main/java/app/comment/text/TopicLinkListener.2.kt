package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.UrlStruct

/**
 * Same four link kinds as MentionLinkListener under distinct names, so one class can implement
 * both separately.
 */
interface TopicLinkListener {
  fun onMentionClick2(view: View, text: String)

  fun onTopicClick2(view: View, text: String)

  fun onUrlClick2(view: View, url: UrlStruct)

  fun onEmailClick2(view: View, text: String)
}
