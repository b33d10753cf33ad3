/*
 * Timeline presenter bound to TimelineView2; both members suspend, but searchTimeline takes a
 * keyword and page, while fetchTimeline takes a String param, an account flag and a color Int, and
 * alone returns the Status page.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface TimelineModel : MvpPresenter<TimelineView2> {
    suspend fun searchTimeline(isRefresh: Boolean, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    suspend fun fetchTimeline(sinceCurrent: Boolean, param: String, isAccount: Boolean, colorAccent: Int, from: TopicLinkListener, relatedView: MentionLinkListener): CommonEntities<Status>
}
