package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean

interface ShieldPresenter : MvpPresenter<ShieldView>{
    suspend fun requestShields(refresh: Boolean, groupId: Int, fromCache: Boolean) : CommonEntities<ShieldBean>

    suspend fun loadShields(refresh: Boolean, groupId: Int, fromCache: Boolean)

    suspend fun addShield(type: String, word: String)

    /** The shield list screen's names for the calls above and below. */
    suspend fun loadShieldList(refresh: Boolean, groupId: Int, fromCache: Boolean) = loadShields(refresh, groupId, fromCache)

    suspend fun loadMoreShieldList(refresh: Boolean, groupId: Int, fromCache: Boolean) = requestShields(refresh, groupId, fromCache)

    /** Removes every shield of the [groupId] kind, as removeShield does. */
    suspend fun removeAllShield(groupId: Int) = removeShield(groupId)

    /** Shields the user [screenName] with id [uid], as updateShield does for a keyword and uid. */
    fun addShieldUser(screenName: String, uid: String) = updateShield(screenName, uid)

    /** Removes the given shields. */
    suspend fun removeShieldList(shields: List<ShieldBean>)

    /** Adds the shield [keyword] for [uid] once the user has confirmed the pro prompt. */
    suspend fun confirmAddShield(keyword: String, uid: String)

    /**
     * Whether the shield list service is still at an import or export: the screen refuses a new
     * import until it has stopped.
     */
    @Suppress("DEPRECATION")
    fun isShieldTaskRunning(): Boolean =
        (GlobalApp.appContext.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager)
            .getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == com.pelnerex.vepor.service.OperateShieldListService::class.java.name }

    /** The signed-in account's uid, 0 when no account is signed in. */
    fun getCurrentUid(): Long = GlobalApp.currentAccount?.uid?.toLongOrNull() ?: 0L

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

    /** Stores the app setting with the shield kinds that collapse, as getShieldCount does (its stored id). */
    fun saveShieldSetting(): Long = getShieldCount()

    fun isShieldEnabled() : Boolean
}
