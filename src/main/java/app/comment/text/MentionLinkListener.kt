/*
 * Callbacks for taps on a text's mention, topic, URL and email links, each receiving the tapped
 * view.
 */
package app.comment.text

import android.view.View
import com.pelnerex.vepor.mvp.bean.UrlStruct

interface MentionLinkListener {
    /**
     * BaseStatusFragment drops the first character of at before opening that profile.
     */
    fun onMentionClick(view: View, at: String)

    fun onTopicClick(view: View, topic: String)

    fun onUrlClick(view: View, urlStruct: UrlStruct)

    fun onEmailClick(view: View, url: String)
}
