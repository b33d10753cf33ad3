/*
 * A contract only: the presenter attached to RepostView. Its loading calls suspend, so they are
 * made from a coroutine.
 */
package app.core.main.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import app.mvp.contract.RepostView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity

/**
 * Reposts of one status in the detail tab. repostStatus shows the first page on the view,
 * loadRepostList returns the next page to the caller.
 */
interface StatusRepostPresenter : MvpPresenter<RepostView> {
    /**
     * Takes the same arguments as loadRepostList in a different order, with status first and
     * isRefresh second.
     */
    suspend fun repostStatus(status: Status, isRefresh: Boolean, statusMaxStyle: Int, topicLinkListener: TopicLinkListener?, mentionLinkListener: MentionLinkListener?)

    suspend fun loadRepostList(isRefresh: Boolean, status: Status, statusMaxStyle: Int, topicLinkListener: TopicLinkListener?, mentionLinkListener: MentionLinkListener?): CommonEntities<StatusRepostEntity>

    /**
     * Not suspend, so it answers without suspending the caller.
     */
    fun canRepost(status: Status): Boolean
}
