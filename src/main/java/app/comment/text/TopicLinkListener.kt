package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.UrlStruct

/**
 * BaseStatusFragment implements all four of these as empty methods.
 */
interface TopicLinkListener {
    fun onMentionClick2(view: View, at: String)

    fun onUrlClick2(view: View, urlStruct: UrlStruct)

    fun onTopicClick2(view: View, topic: String)

    fun onEmailClick2(view: View, url: String)
}
