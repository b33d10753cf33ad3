/*
 * View bound to SearchSuggestModel; it receives a plain list of SearchSuggestEntity.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity

interface SearchSuggestView : MvpView {
    fun showSearchSuggestions(hotKeywords: List<SearchSuggestEntity>)
}
