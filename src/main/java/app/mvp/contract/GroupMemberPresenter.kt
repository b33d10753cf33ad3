/*
 * Presenter contract for GroupMemberView with three suspending calls (updateGroupName,
 * removeGroupMembers, changeGroupNotice) and a non-suspending setSearchKeyword taking a
 * CharSequence.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter

interface GroupMemberPresenter : MvpPresenter<GroupMemberView> {
    suspend fun updateGroupName(statusId: String, newGroupName: List<String>)
    suspend fun removeGroupMembers(groupId: String, userIds: List<String>)
    fun setSearchKeyword(q: CharSequence)
    suspend fun changeGroupNotice(statusAfter: String, count: String)
}
