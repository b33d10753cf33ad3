package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean

interface ShieldPresenter2 : MvpPresenter<ShieldView2> {
    /**
     * Here containerId is a CharSequence, while searchShields takes a Boolean under that name.
     */
    suspend fun loadShields(loadMore: Boolean, containerId: CharSequence) : CommonEntities<ShieldBean>

    fun blockShield(item: ShieldBean)

    /** Removes [item] from the shields (blockShield's work), as the search screen's menu asks. */
    fun removeShield(item: ShieldBean) = blockShield(item)
    suspend fun searchShields(u: CharSequence,containerId: Boolean)
}
