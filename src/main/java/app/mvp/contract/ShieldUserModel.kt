/*
 * Shield-user presenter bound to ShieldUserView; all three members suspend, and removeShieldUser
 * takes the user id as a String.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldUserSection

interface ShieldUserModel : MvpPresenter<ShieldUserView> {
    suspend fun loadShieldUsers(isRefresh: Boolean)
    suspend fun removeShieldUser(userId: String)
    suspend fun fetchShieldUsers(isRefresh: Boolean): CommonEntities<ShieldUserSection>
}
