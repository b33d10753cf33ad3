/*
 * View contract that receives SearchCardItem pages, the type that requestSearchCards returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchCardItem

interface SearchCardView : MvpView{
    fun showSearchCards(cards: CommonEntities<SearchCardItem>)
}
