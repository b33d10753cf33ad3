/*
 * Contract for a card-page presenter bound to CardListView2: it exposes cachedIds, a loadCards
 * that returns nothing, a loadCardPage that returns a nullable CommonEntities<Card>, and a
 * nullable URL builder.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card

interface CardListPresenter : MvpPresenter<CardListView2> {
    val cachedIds: List<String>
    suspend fun loadCards(displayCache: Boolean,removeOld: Long,loadMore: Boolean, containerId:String?, pageIndex: Int)
    suspend fun loadCardPage(displayCache: Boolean,removeOld: Long,loadMore: Boolean, containerId:String?, pageIndex: Int): CommonEntities<Card>?
    fun buildCardUrl(containerId: String, sinceId: Long): String?
}
