/*
 * View contract that takes a CommonEntities<User> page through showFollowers.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User

interface FollowerView : MvpView {
    fun showFollowers(result: CommonEntities<User>)
}
