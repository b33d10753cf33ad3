package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.searchresult.CardListHeaderEntity

/**
 * View for search history: a loading state, a header card and hot words.
 */
interface SearchHistoryView : MvpView {
    fun showSearchLoading()
    fun showHeader(data: CardListHeaderEntity)
    fun showHistory(hotWords: List<String>)
    fun clearHistoryView()

    /** The result holds message cards, which show in the page as it is: the loading ends. */
    fun showCardList() = hideLoading()
}
