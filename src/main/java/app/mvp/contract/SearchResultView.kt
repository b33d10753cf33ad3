/*
 * View bound to SearchModel: it receives a list of SearchSuggestEntity and a list of Channel, as
 * plain lists rather than pages.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.SearchSuggestEntity
import com.pelnerex.vepor.net.response.cardlist.Channel

interface SearchResultView : MvpView {
    fun showSearchSuggestions(searchSuggestions: List<SearchSuggestEntity>)
    fun showChannels(channels: List<Channel>)
}
