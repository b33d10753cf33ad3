package app.mvp.contract

import app.mvp.base.MvpPresenter

/**
 * Bound to UserView. Only submitAction suspends.
 */
interface ActionModel : MvpPresenter<UserView> {
    suspend fun submitAction(actionItem: Boolean)
    /**
     * Takes an Int and does not suspend.
     */
    fun removeActionItem(currentPageToForward: Int)
}
