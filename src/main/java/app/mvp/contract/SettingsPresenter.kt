/*
 * Presenter contract bound to GroupListView, with five suspending group calls: add, list load,
 * rename, sort update and delete.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface SettingsPresenter : MvpPresenter<GroupListView> {
    suspend fun addGroup(groupName: String)

    suspend fun loadGroupList(isRefresh: Boolean)

    suspend fun renameGroup(groupId: String, name: String)

    suspend fun updateGroupSort(sortId: String, page: Int)

    suspend fun deleteGroup(groupId: String)
}
