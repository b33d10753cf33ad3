/*
 * Presenter contract for UserInfoView: suspending calls to fetch a user by id, submit a remark and
 * load UserGroupSection lists, plus a synchronous updateFollowState.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection

interface UserInfoPresenter : MvpPresenter<UserInfoView> {
    suspend fun fetchUserInfo(id: String)
    fun updateFollowState(follow: Boolean, user: User)
    suspend fun submitRemark(u: String, remark: String)
    suspend fun loadGroupSections(): List<UserGroupSection>
}
