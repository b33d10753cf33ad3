/*
 * View contract for a user page: setLoading and setFollowEnabled take Booleans, showUserInfo and
 * showUserDetail take a User, showTabs takes a mutable ResponseProfile.Tab list, and showEmpty2
 * takes nothing.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResponseProfile

interface UserInfoView : MvpView {
    fun setLoading(loading: Boolean)
    fun showUserInfo(user: User)
    fun showEmpty2()
    fun showUserDetail(user: User)
    fun showTabs(tabs: MutableList<ResponseProfile.Tab>)
    fun setFollowEnabled(isEnable: Boolean)
}
