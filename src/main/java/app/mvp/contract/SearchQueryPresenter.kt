/*
 * Presenter contract for SearchEntityView. buildQuery returns a String of the kind that
 * requestSearchResults and refreshSearchResults take as their query.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchQueryPresenter : MvpPresenter<SearchEntityView>{
    /**
     * The type is nullable, so a query can be built without one.
     */
    fun buildQuery(type: String?, page: Int, keyword: String) : String

    suspend fun requestSearchResults(refresh: Boolean, query: String, fromCache: Boolean, page: Int, linkHandler: TopicLinkListener, attitudesHandler: MentionLinkListener) : CommonEntities<SearchCompositeResult>

    suspend fun refreshSearchResults(refresh: Boolean, query: String, fromCache: Boolean, page: Int, linkHandler: TopicLinkListener, attitudesHandler: MentionLinkListener)
}
