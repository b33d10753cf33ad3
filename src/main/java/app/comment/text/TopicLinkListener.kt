package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.UrlStruct

/**
 * Taps on the text's links (see StatusContentParser's spans); BaseStatusFragment and
 * BaseStatusActivity hand them to the profile, search and web screens.
 */
interface TopicLinkListener {
    fun onMentionClick2(view: View, at: String)

    fun onUrlClick2(view: View, urlStruct: UrlStruct)

    fun onTopicClick2(view: View, topic: String)

    fun onEmailClick2(view: View, url: String)
}
