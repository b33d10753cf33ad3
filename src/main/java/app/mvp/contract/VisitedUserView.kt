/*
 * View bound to VisitedUserModel: it shows a page of VisitedUserCard or one card, with separate
 * show and hide pairs for visited and refresh loading.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.VisitedUserCard

interface VisitedUserView : MvpView {
    fun showVisitedUsers(visitedUsers: CommonEntities<VisitedUserCard>)
    fun showVisitedLoading()
    fun hideVisitedLoading()
    fun showVisitedUser(visitedUserCard: VisitedUserCard)
    fun showRefreshLoading()
    fun hideRefreshLoading()
}
