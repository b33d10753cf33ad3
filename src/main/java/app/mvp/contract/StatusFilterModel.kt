/*
 * Status filter presenter bound to StatusFilterView2; both members suspend with identical
 * arguments, a Long filterId and a String type among them. fetchStatusFilter returns the Status
 * page, updateStatusFilter returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusFilterModel : MvpPresenter<StatusFilterView2> {
    suspend fun updateStatusFilter(isRefresh: Boolean, filterId: Long, type: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    suspend fun fetchStatusFilter(isRefresh: Boolean, filterId: Long, type: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<Status>
}
