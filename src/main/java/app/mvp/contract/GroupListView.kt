/*
 * View contract for groups: showGroups takes two GroupEntity lists, showGroupDetail takes one
 * ResGroups.Group, and clearGroups takes no data.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.pelnerex.vepor.net.response.ResGroups

interface GroupListView : MvpView {
    fun clearGroups()
    fun showGroupDetail(data: ResGroups.Group)
    fun showGroups(inputGroups: List<GroupEntity>, outputGroups: List<GroupEntity>)
}
