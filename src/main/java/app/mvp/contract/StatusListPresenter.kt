/*
 * Presenter contract bound to StatusPageView, with a request that returns Status pages and a load
 * that returns nothing; both take the same parameters.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusListPresenter : MvpPresenter<StatusPageView>{
    suspend fun requestStatuses(refresh: Boolean, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<Status>

    suspend fun loadStatuses(refresh: Boolean, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
