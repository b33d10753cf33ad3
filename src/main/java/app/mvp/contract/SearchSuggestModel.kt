/*
 * Suggestion presenter bound to SearchSuggestView; only saveSearchKeyword suspends, taking a
 * CharSequence and an isSearch flag.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface SearchSuggestModel : MvpPresenter<SearchSuggestView> {
    fun showSearchHistoryCleared()
    suspend fun saveSearchKeyword(keyword: CharSequence, isSearch: Boolean)
    fun isKeywordValid(keyword: String): Boolean
}
