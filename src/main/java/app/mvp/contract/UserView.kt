/*
 * View bound to ActionModel; its saveUserProfile, taking a page of User, is the only suspending
 * view member here.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User

interface UserView : MvpView {
    fun showUserProfile(userProfile: User)
    suspend fun saveUserProfile(userProfileResult: CommonEntities<User>)
    fun hideUserProfile()
}
