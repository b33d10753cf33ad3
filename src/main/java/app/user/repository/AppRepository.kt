/*
 * Declares the single entry point the app's screens use for three kinds of local records
 * (settings, shields and visit records) and for a set of network calls. The local methods are
 * plain blocking calls that return stored ids, counts or lists. The network methods are suspend
 * functions and must be called from a coroutine. The settings aliases are default methods, so an
 * implementation supplies only the two base writes and every alias follows them.
 */
package app.user.repository

import app.network.converter.PageButtonInfo
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.ResBatchUserList
import com.pelnerex.vepor.mvp.bean.ResDeviceInfo
import com.pelnerex.vepor.mvp.bean.ResNearbyPios
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.VoteObject

interface AppRepository {
    // ── AppSetting ──────────────────────────────────────────
    fun getAppSetting(): AppSetting?
    fun saveAppSetting(appSetting: AppSetting): Long
    fun insertAppSetting(appSetting: AppSetting): Long

    /** Stores the settings, under the names the settings screens' listeners call. */
    fun updateSetting(appSetting: AppSetting): Long = insertAppSetting(appSetting)
    /**
     * This and updateSetting forward to insertAppSetting, while save goes through saveAppSetting,
     * so changing either base method changes a different group of aliases.
     */
    fun saveSetting(appSetting: AppSetting): Long = insertAppSetting(appSetting)
    fun save(appSetting: AppSetting): Long = saveAppSetting(appSetting)

    // ── ShieldEntity ─────────────────────────────────────────
    fun getAllShields(): List<ShieldEntity>
    fun findShieldByUid(uid: String): ShieldEntity?
    fun findShieldByKeyword(keyword: String): ShieldEntity?
    fun getShieldCount(selectType: Int): Int
    fun isShieldEmpty(): Boolean
    fun saveShield(shieldEntity: ShieldEntity): Long
    fun saveShields(entityList: List<ShieldEntity>)
    fun removeShield(shieldEntity: ShieldEntity): Boolean
    fun removeShields(shieldList: List<ShieldEntity>)
    /**
     * page is 1-based in the implementation, and results start at (page - 1) * count.
     */
    fun pageShieldsSorted(page: Long, count: Long, selectType: Int): List<ShieldEntity>
    fun pageShieldsByKeyword(keyword: String, page: Long, count: Long): List<ShieldEntity>
    fun clearShields()

    // ── VisitedUserRecord ─────────────────────────────────────
    fun saveVisitedUser(record: VisitedUserRecord): Long
    fun findVisitedUserByIdStr(idstr: String): VisitedUserRecord?
    fun removeInfrequentVisitors()
    fun removeInvalidVisitRecord(): Boolean
    /**
     * The implementation also returns true when nothing matches the uid.
     */
    fun removeVisitedUserById(uid: String): Boolean
    fun clearVisitedUsers()
    fun getVisitedUserCount(): Int
    fun pageFrequentVisitors(page: Long, count: Long): List<VisitedUserRecord>
    fun pageRecentVisitors(page: Long, count: Long): List<VisitedUserRecord>

    // ── Network ────────────────────────────────────────────────
    suspend fun fetchDeviceInfo(account: Account): ResDeviceInfo
    suspend fun fetchVoteObjects(voteObjectId: String): Map<String, VoteObject>
    suspend fun submitVote(voteObjectId: String, voteItemId: String): Map<String, VoteObject>
    suspend fun searchNearbyPios(longitude: Double, latitude: Double, searchWord: String, page: Long): ResNearbyPios
    suspend fun fetchWithCommonParams(params: MutableMap<String, String>): PageButtonInfo
    suspend fun fetchBatchUsers(uids: String): ResBatchUserList
    suspend fun operateSuperTopicFriendShip(chunkCount: Int, fid: String): PageButtonInfo
    suspend fun fetchUnreadMessage(): UnreadMessage
}
