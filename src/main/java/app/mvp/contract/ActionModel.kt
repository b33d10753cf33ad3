package app.mvp.contract

import app.mvp.base.MvpPresenter

/**
 * Bound to UserView. Only loadRecentVisitUsers suspends.
 */
interface ActionModel : MvpPresenter<UserView> {
    suspend fun loadRecentVisitUsers(refresh: Boolean)
    /**
     * Takes an Int and does not suspend.
     */
    fun switchTheme(position: Int)
}
