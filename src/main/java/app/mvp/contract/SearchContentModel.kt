/*
 * Content search presenter bound to SearchContentView; both members suspend with identical
 * arguments, including a String type beside the keyword. fetchSearchContent returns the
 * SearchCompositeResult page and searchContent returns nothing. Unlike the composite search,
 * keyword comes first and isRefresh fourth.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchContentModel : MvpPresenter<SearchContentView> {
    suspend fun searchContent(keyword: String, type: String, isTop: Boolean, isRefresh: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    suspend fun fetchSearchContent(keyword: String, type: String, isTop: Boolean, isRefresh: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<SearchCompositeResult>
}
