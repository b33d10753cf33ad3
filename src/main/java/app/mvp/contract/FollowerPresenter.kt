/*
 * FollowerView's presenter contract: a suspending loadFollowers that returns a
 * CommonEntities<User> page, and a non-suspending updateFavorite.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User

interface FollowerPresenter : MvpPresenter<FollowerView> {
    fun updateFavorite(id: Long, isFavorite: Boolean)
    suspend fun loadFollowers(loadMore: Long): CommonEntities<User>
}
