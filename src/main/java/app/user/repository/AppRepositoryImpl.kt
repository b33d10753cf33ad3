/*
 * Backs the repository with three ObjectBox boxes held by LocalStore and a remote source whose
 * commonApi makes the HTTP calls. Local reads and writes go straight to the boxes. Visit-record
 * queries are also limited to the current account's user id, which is read from GlobalApp on every
 * call. Most network methods build a query map from the same fixed keys plus the current account's
 * s, gsid and aid values, add their own arguments, and pass the map to commonApi. The paged
 * methods share one formula: offset (page - 1) * count, limit count.
 */
package app.user.repository

import app.network.converter.PageButtonInfo
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.data.common.source.CommonRemoteSource
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.ResBatchUserList
import com.pelnerex.vepor.mvp.bean.ResDeviceInfo
import com.pelnerex.vepor.mvp.bean.ResNearbyPios
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.ShieldEntity_
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord_
import com.pelnerex.vepor.mvp.bean.VoteObject
import io.objectbox.query.QueryBuilder

/**
 * Holds no state beyond the two sources, so every result comes from the boxes or the remote API at
 * call time.
 */
class AppRepositoryImpl(
    private val mRemoteSource: CommonRemoteSource,
    private val mLocalSource: LocalStore,
) : AppRepository {

    // ────────── AppSetting ────────────────────────────────────────
    override fun getAppSetting(): AppSetting? =
        if (mLocalSource.mAppSettingBox.getAll().isEmpty()) null else mLocalSource.mAppSettingBox.getAll()[0]

    /**
     * put inserts when the entity's id is 0, otherwise overwrites the stored row, and returns the
     * id. insertAppSetting does the same, and getAppSetting returns the first element of getAll,
     * or null when the box is empty.
     */
    override fun saveAppSetting(appSetting: AppSetting): Long = mLocalSource.mAppSettingBox.put(appSetting)

    override fun insertAppSetting(appSetting: AppSetting): Long = mLocalSource.mAppSettingBox.put(appSetting)

    // ────────── ShieldEntity ───────────────────────────────────────
    override fun getAllShields(): List<ShieldEntity> = mLocalSource.mShieldEntityBox.getAll()

    /**
     * Matches uid ignoring case. findUnique returns null when nothing matches and throws when more
     * than one shield matches.
     */
    override fun findShieldByUid(uid: String): ShieldEntity? =
        mLocalSource.mShieldEntityBox.query().run {
            equal(ShieldEntity_.uid, uid, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            build()
        }.findUnique()

    /**
     * This is the same lookup as the uid one but on keyword, so one keyword stored twice in
     * different case makes findUnique throw.
     */
    override fun findShieldByKeyword(keyword: String): ShieldEntity? =
        mLocalSource.mShieldEntityBox.query().run {
            equal(ShieldEntity_.keyword, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            build()
        }.findUnique()

    /**
     * selectType 1 counts shields whose uid is not the empty string. Any other value, including 0,
     * counts those whose uid is empty, so getShieldCount(0) and getShieldCount(2) give the same
     * number.
     */
    override fun getShieldCount(selectType: Int): Int {
        val query =
            when (selectType) {
                1 -> {
                    mLocalSource.mShieldEntityBox.query().run {
                        notEqual(ShieldEntity_.uid, "", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        build()
                    }
                }
                else -> {
                    mLocalSource.mShieldEntityBox.query().run {
                        equal(ShieldEntity_.uid, "", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        build()
                    }
                }
            }
        // findIds loads only ids, so counting never builds entity objects.
        return query.findIds().size
    }

    override fun isShieldEmpty(): Boolean {
        val box = mLocalSource.mShieldEntityBox
        // Counts at most one entry
        val count = box.count(1L)
        // A limit of 1 lets the check stop at the first row instead of counting the whole box.
        return count == 0L
    }

    override fun saveShield(shieldEntity: ShieldEntity): Long = mLocalSource.mShieldEntityBox.put(shieldEntity)

    override fun saveShields(entityList: List<ShieldEntity>) =
        mLocalSource.mShieldEntityBox.put(entityList)

    /**
     * remove returns false when no stored row has this entity's id.
     */
    override fun removeShield(shieldEntity: ShieldEntity): Boolean =
        mLocalSource.mShieldEntityBox.remove(shieldEntity)

    override fun removeShields(shieldList: List<ShieldEntity>) =
        mLocalSource.mShieldEntityBox.remove(shieldList)

    /**
     * selectType 0 pages all shields, 1 only those with a non-empty uid, and any other value only
     * those with an empty uid. Each is ordered by createdAt with flag 1, which is ObjectBox's
     * DESCENDING, so the newest come first.
     */
    override fun pageShieldsSorted(page: Long, count: Long, selectType: Int): List<ShieldEntity> {
        val list =
            when (selectType) {
                0 -> {
                    mLocalSource.mShieldEntityBox.query().run {
                        order(ShieldEntity_.createdAt, 1)
                        build()
                    }
                }
                1 -> {
                    mLocalSource.mShieldEntityBox.query().run {
                        notEqual(ShieldEntity_.uid, "", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        order(ShieldEntity_.createdAt, 1)
                        build()
                    }
                }
                else -> {
                    mLocalSource.mShieldEntityBox.query().run {
                        equal(ShieldEntity_.uid, "", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        order(ShieldEntity_.createdAt, 1)
                        build()
                    }
                }
            }
        // Example: page 2 with count 20 skips 20 rows and returns up to 20. page 0 would give a
        // negative offset, so pages start at 1.
        return list.find((page - 1L) * count, count)
    }

    /**
     * Matches keyword substrings, ignoring case. There is no ordering, so page contents follow the
     * store's default order.
     */
    override fun pageShieldsByKeyword(
        keyword: String,
        page: Long,
        count: Long,
    ): List<ShieldEntity> =
        mLocalSource.mShieldEntityBox.query().run {
            contains(ShieldEntity_.keyword, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            build()
        }.find((page - 1L) * count, count)

    override fun clearShields() {
        val box = mLocalSource.mShieldEntityBox
        // Deletes everything in one write transaction
        box.removeAll()
    }

    // ────────── VisitedUserRecord ──────────────────────────────────
    override fun saveVisitedUser(record: VisitedUserRecord): Long =
        mLocalSource.mVisitedUserRecordBox.put(record)

    /**
     * Delegates to LocalStore, which also limits the match to the current user's records.
     */
    override fun findVisitedUserByIdStr(idstr: String): VisitedUserRecord? =
        mLocalSource.findVisitedUserByIdStr(idstr)

    /**
     * Deletes the current user's records whose visitedCount is below 4 (counts 0 to 3) in one
     * batch remove. Like every visit method here that reads GlobalApp, it throws
     * NullPointerException when no account or user is set.
     */
    override fun removeInfrequentVisitors() {
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            less(VisitedUserRecord_.visitedCount, 4L)
            build()
        }.find().let { users -> mLocalSource.mVisitedUserRecordBox.remove(users) }
    }

    /**
     * Orders the current user's records by createdAt ascending (flag 0) and removes the first one,
     * which is the oldest.
     */
    override fun removeInvalidVisitRecord(): Boolean =
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            order(VisitedUserRecord_.createdAt, 0)
            build()
        }.findFirst().let { user -> mLocalSource.mVisitedUserRecordBox.remove(user) }

    /**
     * Returns true when no matching record exists, so a missing record and a successful removal
     * look the same to the caller.
     */
    override fun removeVisitedUserById(uid: String): Boolean =
        mLocalSource.findVisitedUserByIdStr(uid)?.let { user ->
            mLocalSource.mVisitedUserRecordBox.remove(user)
        } ?: true

    /**
     * Removes only the current user's records; other accounts' visit history stays in the box.
     */
    override fun clearVisitedUsers() {
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            build()
        }.find().let { users -> mLocalSource.mVisitedUserRecordBox.remove(users) }
    }


    override fun getVisitedUserCount(): Int =
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            build()
        }.findIds().size

    /**
     * Pages the same set that removeInfrequentVisitors deletes (visitedCount below 4), highest
     * count first through the DESCENDING flag.
     */
    override fun pageFrequentVisitors(page: Long, count: Long): List<VisitedUserRecord> =
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            less(VisitedUserRecord_.visitedCount, 4L)
            order(VisitedUserRecord_.visitedCount, 1)
            build()
        }.find((page - 1L) * count, count)

    /**
     * Returns the current user's newest visits first, with the same 1-based paging as the shield
     * pages.
     */
    override fun pageRecentVisitors(page: Long, count: Long): List<VisitedUserRecord> =
        mLocalSource.mVisitedUserRecordBox.query().run {
            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            order(VisitedUserRecord_.createdAt, 1)
            build()
        }.find((page - 1L) * count, count)

    // ────────── Network (Remote) ───────────────────────────────────
    override suspend fun fetchDeviceInfo(account: Account): ResDeviceInfo =
        mRemoteSource.commonApi.getDeviceInfo(
            HashMap<String, String>().apply {
                // s and gsid come from the account passed in, not the current one, and no aid is
                // sent. Both values must be non-null or the call throws.
                put("c", "weicoabroad")
                put("s", account.sValue!!)
                put("gsid", account.gsid!!)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
            }
        )

    /**
     * The first map carries the common account keys; the second carries only the vote object id.
     */
    override suspend fun fetchVoteObjects(voteObjectId: String): Map<String, VoteObject> =
        mRemoteSource.commonApi.cancelVote(
            HashMap<String, String>().apply {
                put("c", "weicoabroad")
                put("s", GlobalApp.getCurrentAccount()!!.sValue!!)
                put("gsid", GlobalApp.getCurrentAccount()!!.gsid!!)
                put("aid", GlobalApp.getCurrentAccount()!!.aid)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
            },
            mapOf("id" to voteObjectId),
        )

    /**
     * Uses the same common keys as fetchVoteObjects and adds the chosen item to the second map
     * under vote_items.
     */
    override suspend fun submitVote(voteObjectId: String, voteItemId: String): Map<String, VoteObject> =
        mRemoteSource.commonApi.vote(
            HashMap<String, String>().apply {
                put("c", "weicoabroad")
                put("s", GlobalApp.getCurrentAccount()!!.sValue!!)
                put("gsid", GlobalApp.getCurrentAccount()!!.gsid!!)
                put("aid", GlobalApp.getCurrentAccount()!!.aid)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
            },
            mapOf("id" to voteObjectId, "vote_items" to voteItemId),
        )

    override suspend fun searchNearbyPios(
        longitude: Double,
        latitude: Double,
        searchWord: String,
        page: Long,
    ): ResNearbyPios =
        mRemoteSource.commonApi.getNearbyPois(
            HashMap<String, String>().apply {
                put("c", "weicoabroad")
                put("s", GlobalApp.getCurrentAccount()!!.sValue!!)
                put("gsid", GlobalApp.getCurrentAccount()!!.gsid!!)
                put("aid", GlobalApp.getCurrentAccount()!!.aid)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
                // offset and count are fixed at 1 and 30; only page, the coordinates and the
                // optional query change.
                put("offset", "1")
                put("count", "30")
                put("page", page.toString())
                put("long", longitude.toString())
                put("lat", latitude.toString())
                // An empty search word leaves q out entirely instead of sending it blank.
                if (searchWord.isNotEmpty()) put("q", searchWord)
            }
        )

    override suspend fun fetchWithCommonParams(
        params: MutableMap<String, String>
    ): PageButtonInfo =
        mRemoteSource.commonApi.getPageButton(
            params.apply {
                put("c", "weicoabroad")
                put("s", GlobalApp.getCurrentAccount()!!.sValue!!)
                put("gsid", GlobalApp.getCurrentAccount()!!.gsid!!)
                put("aid", GlobalApp.getCurrentAccount()!!.aid)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
            }
        )

    override suspend fun fetchBatchUsers(uids: String): ResBatchUserList =
        mRemoteSource.commonApi.showUsersBatch(
            HashMap<String, String>().apply {
                put("c", "weicoabroad")
                put("s", GlobalApp.getCurrentAccount()!!.sValue!!)
                put("gsid", GlobalApp.getCurrentAccount()!!.gsid!!)
                put("aid", GlobalApp.getCurrentAccount()!!.aid)
                put("from", "1299295010")
                put("source", "YOUR_APP_KEY")
                put("lang", "zh_CN")
                put("wm", "2468_1001")
                put("uids", uids)
            }
        )

    /**
     * Passes the arguments unchanged to the remote source's own method.
     */
    override suspend fun operateSuperTopicFriendShip(chunkCount: Int, fid: String): PageButtonInfo =
        mRemoteSource.operateSuperTopicFriendShip(chunkCount, fid)

    /**
     * Uses RequestParamsBuilder's profile params instead of the common map the other calls build
     * inline.
     */
    override suspend fun fetchUnreadMessage(): UnreadMessage =
        mRemoteSource.commonApi.getUnreadCount(RequestParamsBuilder.buildProfileParams())
}
