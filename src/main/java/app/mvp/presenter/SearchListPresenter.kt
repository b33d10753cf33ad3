/*
 * Adapts the search model to SearchResultPresenter: view attach and detach are delegated to the
 * model, and each fetch hands its arguments straight to one model method, so the model both loads
 * the results and shows them on the view.
 */
package app.mvp.presenter

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import app.mvp.contract.SearchUserModel
import app.mvp.contract.SearchUserView
import com.pelnerex.vepor.mvp.contract.SearchResultPresenter
import com.pelnerex.vepor.mvp.present.SearchBasePresent
import org.koin.core.scope.Scope

/**
 * The search result tabs' presenter over the search model: a tab's load is the model's search,
 * which shows the page on the view.
 */
class SearchListPresenter(private val model: SearchUserModel) : SearchResultPresenter, MvpPresenter<SearchUserView> by model {

    /**
     * The first-page fetch goes to the model's searchUsers; the model's fetchSearchUsers serves
     * the load-more path below instead.
     */
    override suspend fun fetchSearchUsers(showLoading: Boolean, searchType: Int, searchQuery: String, isNightMode: Boolean, defaultDividerColor: Int, handleStatusCallback: TopicLinkListener, handleUserCallback: MentionLinkListener) =
        model.searchUsers(showLoading, searchType, searchQuery, isNightMode, defaultDividerColor, handleStatusCallback, handleUserCallback)

    override suspend fun fetchMoreSearchResults(isLoadMore: Boolean, searchType: Int, searchQuery: String, isNightMode: Boolean, defaultDividerColor: Int, handleStatusCallback: TopicLinkListener, handleUserCallback: MentionLinkListener) =
        model.fetchSearchUsers(isLoadMore, searchType, searchQuery, isNightMode, defaultDividerColor, handleStatusCallback, handleUserCallback)

    /**
     * Query formatting is also left entirely to the model.
     */
    override fun formatUserQuery(keyword: String, type: Int): String = model.formatUserQuery(keyword, type)
}

/**
 * Builds a fresh SearchBasePresent from two Koin lookups and wraps it.
 */
fun Scope.SearchListPresenter(): SearchResultPresenter = SearchListPresenter(SearchBasePresent(get(), get()))
