/*
 * Presenter contract for SearchView. It pairs a request that returns composite search results with
 * a refresh that takes identical parameters and returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchPresenter : MvpPresenter<SearchView>{
    /**
     * Both link listeners are required here, unlike the nullable status link listener in the
     * comment presenters.
     */
    suspend fun requestSearch(refresh: Boolean, key: String, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<SearchCompositeResult>

    suspend fun refreshSearch(refresh: Boolean, key: String, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
