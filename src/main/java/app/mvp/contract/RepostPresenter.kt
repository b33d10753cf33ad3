/*
 * Presenter contract for RepostListView. It pages StatusRepostEntity results by a Long id and a
 * page number, and it adds a synchronous check on a Status.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity

interface RepostPresenter : MvpPresenter<RepostListView>{
    suspend fun requestReposts(refresh: Boolean, id: Long, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<StatusRepostEntity>

    suspend fun loadReposts(refresh: Boolean, id: Long, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)

    /**
     * This check does not suspend, so it can be called outside a coroutine.
     */
    fun isRepostable(status: Status) : Boolean
}
