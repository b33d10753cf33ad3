package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean

interface ShieldPresenter : MvpPresenter<ShieldView>{
    suspend fun requestShields(refresh: Boolean, groupId: Int, fromCache: Boolean) : CommonEntities<ShieldBean>

    suspend fun loadShields(refresh: Boolean, groupId: Int, fromCache: Boolean)

    suspend fun addShield(type: String, word: String)

    /**
     * Removes by Int item, while addShield takes a type and a word.
     */
    suspend fun removeShield(item: Int)

    fun addShieldItem(item: ShieldBean)

    /**
     * Synchronous, so it can run outside a coroutine.
     */
    fun updateShield(old: String, new: String)

    /**
     * Accepts a null list.
     */
    suspend fun saveShields(shields: List<ShieldBean>?)

    fun clearShields()

    /**
     * The count is a Long.
     */
    fun getShieldCount() : Long

    fun isShieldEnabled() : Boolean
}
