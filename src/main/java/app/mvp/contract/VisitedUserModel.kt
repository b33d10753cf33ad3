package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.VisitedUserCard

/**
 * Presenter bound to VisitedUserView. Only removeVisitedUser runs outside a coroutine.
 */
interface VisitedUserModel : MvpPresenter<VisitedUserView> {
    suspend fun getVisitedUserList(pullToRefresh: Boolean, type: Int, silent: Boolean): CommonEntities<VisitedUserCard>
    suspend fun loadList(pullToRefresh: Boolean, type: Int, silent: Boolean)
    /**
     * Takes the list type (0 drops the infrequent visitors, 1 clears all) rather than a card.
     */
    suspend fun removeRecordListByGroup(type: Int)
    /**
     * Takes a list of cards.
     */
    suspend fun batchRemoveRecordList(list: MutableList<VisitedUserCard>)
    fun removeVisitedUser(visitedUser: VisitedUserCard)
}
