/*
 * View contract that takes one page of cards, as CommonEntities<Card>, through showCards.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card

interface CardListView2 : MvpView {
    fun showCards(result: CommonEntities<Card>)
}
