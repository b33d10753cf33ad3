/*
 * Presenter contract for RankView; the refresh takes a refresh flag, while the request takes a
 * fromCache flag.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchRankEntity

interface SearchRankPresenter : MvpPresenter<RankView>{
    suspend fun refreshRank(refresh: Boolean, page: Int)

    suspend fun requestRank(fromCache: Boolean, page: Int) : CommonEntities<SearchRankEntity>
}
