/*
 * View contract that receives CommonEntities of Card, a type from the network response package.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card

interface CardListView : MvpView{
    fun showCards(entities: CommonEntities<Card>)
}
