/*
 * View contract: showMembers takes a GroupOutMemberSection list, and showMemberEmpty takes
 * nothing.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.GroupOutMemberSection

interface GroupMemberView : MvpView {
    fun showMembers(groups: List<GroupOutMemberSection>)
    fun showMemberEmpty()
}
