/*
 * Presenter contract for StatusDetailView with a Status request keyed by an Int, a refresh with no
 * arguments, and a load that adds a fromCache flag.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusDetailPresenter : MvpPresenter<StatusDetailView>{
    suspend fun requestStatus(id: Int, refresh: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<Status>

    suspend fun refreshStatus()

    /**
     * The argument order differs from requestStatus: here refresh comes before id.
     */
    suspend fun loadStatus(refresh: Boolean, id: Int, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
