/*
 * Composite search presenter bound to SearchCompositeView; both members suspend and take the same
 * keyword, page, isTop and link listeners. fetchCompositeResults returns the page of
 * SearchCompositeResult, and refreshCompositeResults returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchCompositeModel : MvpPresenter<SearchCompositeView> {
    suspend fun fetchCompositeResults(isRefresh: Boolean, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<SearchCompositeResult>
    suspend fun refreshCompositeResults(isRefresh: Boolean, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
}
