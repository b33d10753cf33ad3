/*
 * Search presenter bound to SearchResultView; saving history and fetching suggestions suspend,
 * while clearing history and checking a keyword do not.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface SearchModel : MvpPresenter<SearchResultView> {
    suspend fun saveSearchHistory(keyword: CharSequence)
    fun clearSearchHistory()
    suspend fun fetchSearchSuggestions(isRefresh: Boolean, keyword: String, type: String)
    fun isSearchKeywordValid(keyword: String): Boolean
}
