/*
 * Status search presenter bound to StatusSearchView; searchStatuses and loadMoreStatuses suspend
 * with identical arguments, and only loadMoreStatuses returns the Status page.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusSearchModel : MvpPresenter<StatusSearchView> {
    suspend fun searchStatuses(isRefresh: Boolean, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    suspend fun loadMoreStatuses(isRefresh: Boolean, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<Status>
    /**
     * isRefresh is an Int here, unlike the Boolean of the same name above.
     */
    fun formatSearchKey(keyword: String, isRefresh: Int, type: String): String
}
