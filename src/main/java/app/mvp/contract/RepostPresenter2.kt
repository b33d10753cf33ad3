/*
 * Presenter contract for RepostView. repostStatus and loadRepostList both suspend and take a
 * Status, a Boolean, an Int and the two link listeners, but in differing order. Only
 * loadRepostList returns a page, and canRepost is synchronous.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity

interface RepostPresenter2 : MvpPresenter<RepostView>{

    suspend fun repostStatus(loadMore: Status,reportInfo: Boolean,timestamp: Int,topicListener: TopicLinkListener,url: MentionLinkListener)

    suspend fun loadRepostList(loadMore: Boolean,page: Status,refresh: Int,topicListener: TopicLinkListener,tns: MentionLinkListener): CommonEntities<StatusRepostEntity>
    fun canRepost(loadMore: Status): Boolean
}
