/*
 * Presenter contract for TimelineView that loads Status pages by a String id and an Int position.
 * One call returns the page and the other returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface TimelinePresenter : MvpPresenter<TimelineView>{
    suspend fun requestTimeline(refresh: Boolean, id: String, pos: Int, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<Status>

    /**
     * Takes the same parameters in the same order as requestTimeline.
     */
    suspend fun refreshTimeline(refresh: Boolean, id: String, pos: Int, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)

}
