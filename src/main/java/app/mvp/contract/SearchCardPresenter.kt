/*
 * Presenter contract for SearchCardView keyed by a title string, with a request that returns the
 * cards and a refresh that returns nothing.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchCardItem

interface SearchCardPresenter : MvpPresenter<SearchCardView>{
    suspend fun requestSearchCards(refresh: Boolean, title: String) : CommonEntities<SearchCardItem>

    suspend fun refreshSearchCards(refresh: Boolean, title: String)
}
