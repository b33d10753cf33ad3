/*
 * Presenter contract for StatusListView2. loadStatuses and likeStatus suspend and share one
 * parameter list (two Booleans, an Int, topic and mention listeners), and only loadStatuses
 * returns a page. refreshStatuses and removeStatus are synchronous.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusListPresenter2 : MvpPresenter<StatusListView2> {
    suspend fun loadStatuses(refresh: Boolean,loadMore: Boolean,index: Int,url: TopicLinkListener,tns: MentionLinkListener): CommonEntities<Status>
    fun refreshStatuses()

    suspend fun likeStatus(isLiked: Boolean,loadMore: Boolean,index: Int,url: TopicLinkListener,tns: MentionLinkListener)
    fun removeStatus(statusId: Long)
}
