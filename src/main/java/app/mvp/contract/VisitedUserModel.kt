package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.VisitedUserCard

/**
 * Presenter bound to VisitedUserView. Only addVisitedUser runs outside a coroutine.
 */
interface VisitedUserModel : MvpPresenter<VisitedUserView> {
    suspend fun fetchVisitedUsers(isRefresh: Boolean, page: Int, isTop: Boolean): CommonEntities<VisitedUserCard>
    suspend fun refreshVisitedUsers(isRefresh: Boolean, page: Int, isTop: Boolean)
    /**
     * Takes an Int position rather than a card.
     */
    suspend fun removeVisitedUser(position: Int)
    /**
     * Takes a list of cards.
     */
    suspend fun saveVisitedUsers(visitedUserCards: List<VisitedUserCard>)
    fun addVisitedUser(visitedUserCard: VisitedUserCard)
}
