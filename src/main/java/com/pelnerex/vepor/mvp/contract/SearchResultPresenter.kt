/*
 * Declares what one search result tab asks of its presenter. fetchSearchUsers loads the first page
 * and shows it on the view, fetchMoreSearchResults returns the next page of the same query for the
 * caller to append, and formatUserQuery builds a query string from a keyword and a type.
 */
package com.pelnerex.vepor.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import app.mvp.contract.SearchUserView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

/**
 * Presenter of one search result tab: builds the card-list query of a tab type and loads the
 * first page of it onto the view.
 */
interface SearchResultPresenter : MvpPresenter<SearchUserView> {
    /**
     * Both loads take the same type, query, theme, colour and link-handler arguments, so a next
     * page should get the values the first page got.
     */
    suspend fun fetchSearchUsers(showLoading: Boolean, searchType: Int, searchQuery: String, isNightMode: Boolean, defaultDividerColor: Int, handleStatusCallback: TopicLinkListener, handleUserCallback: MentionLinkListener)

    /** The next page of the same query, returned instead of shown (load-more appends it). */
    suspend fun fetchMoreSearchResults(isLoadMore: Boolean, searchType: Int, searchQuery: String, isNightMode: Boolean, defaultDividerColor: Int, handleStatusCallback: TopicLinkListener, handleUserCallback: MentionLinkListener): CommonEntities<SearchCompositeResult>

    fun formatUserQuery(keyword: String, type: Int): String
}
