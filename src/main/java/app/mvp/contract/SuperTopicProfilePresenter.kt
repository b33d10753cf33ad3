/*
 * Presenter contract for SuperTopicProfileView with a load that takes parameters and a refresh
 * that takes none; neither returns a value.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter

interface SuperTopicProfilePresenter : MvpPresenter<SuperTopicProfileView>{
    suspend fun loadProfile(refresh: Boolean, filterVipSuperTopic: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)

    suspend fun refreshProfile()
}
