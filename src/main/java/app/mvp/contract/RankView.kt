/*
 * View contract that receives a page of SearchRankEntity items; SearchRankPresenter is bound to
 * it.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchRankEntity

interface RankView : MvpView{
    fun showRank(rank: CommonEntities<SearchRankEntity>)
}
