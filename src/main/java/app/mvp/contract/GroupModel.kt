/*
 * Group presenter bound to GroupView; only joinGroup suspends, taking name and id as strings.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface GroupModel : MvpPresenter<GroupView> {
    fun showGroupError(title: String)
    suspend fun joinGroup(name: String, id: String)
}
