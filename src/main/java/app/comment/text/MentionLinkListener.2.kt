package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.UrlStruct

/**
 * Each callback receives the view that was clicked and the link's payload.
 */
interface MentionLinkListener {
  fun onMentionClick(view: View, text: String)

  fun onTopicClick(view: View, text: String)

  fun onUrlClick(view: View, url: UrlStruct)

  fun onEmailClick(view: View, email: String)
}
