/*
 * View bound to GroupModel: it shows one ResGroups.Group and a member list that may be null.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.GroupMemberEntity
import com.pelnerex.vepor.net.response.ResGroups

interface GroupView : MvpView {
    fun showGroup(group: ResGroups.Group)
    fun showGroupMembers(members: List<GroupMemberEntity>?)
}
