/*
 * Implements the status repository by handing network calls to StatusRemoteSource, either through
 * its own methods or through its statusApi with a parameter map, and box work to the two boxes in
 * StatusLocalSource. Each statusApi map starts from a helper-built map, gets account fields from
 * putAccountFields and a fixed set of client keys, then the call's own arguments. The current
 * account is read from GlobalApp at call time, and several methods dereference it with !!, so they
 * throw if no account is signed in. Viewed records form a history: markStatusViewed writes them,
 * queryViewedRecords pages them newest first, and deleteViewedRecord and clearViewedRecords remove
 * them.
 */
package app.status.repository

import android.content.Context
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.data.status.source.StatusRemoteSource
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResHotStatus
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.ResStatusReposts
import com.pelnerex.vepor.mvp.bean.ResVideoBatch
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord_
import com.pelnerex.vepor.net.response.ResLongTextShow
import app.util2.CommonHelpers.newPairMap
import app.util2.CommonHelpers.newCheckedMap
import app.util2.CommonHelpers.putAccountFields
import app.util2.CommonHelpers.filterByCurrentUser
import app.util2.CommonHelpers.getAccountUserId
import io.objectbox.query.QueryBuilder
import io.objectbox.relation.ToMany
import com.google.gson.Gson

class StatusRepositoryImpl(
    private val remoteSource: StatusRemoteSource,
    private val localSource: StatusLocalSource
) : StatusRepository {

    /**
     * Sends one feed page: pullDown true sends refresh=pulldown and false sends refresh=loadmore,
     * while lon and lat go as their Double string forms, e.g. 116.4 becomes "116.4".
     */
    override suspend fun fetchFeedPage(
        pullDown: Boolean, lon: Double, lat: Double, count: Int, maxId: String
    ): StatusResult =
        remoteSource.statusApi.getFeedTimeline(
            newCheckedMap(maxId, "maxId", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("count", count.toString())
                it.put("trim_page_recom", "0"); it.put("need_jump_scheme", "0")
                it.put("scenes", "0"); it.put("refresh_type", "0")
                it.put("refresh", if (pullDown) "pulldown" else "loadmore")
                it.put("lon", lon.toString()); it.put("lat", lat.toString())
                it.put("group_id", "1028032222"); it.put("containerid", "102803_2222")
                // The uid comes from the signed-in account, not from a parameter; a missing
                // account or uid throws a NullPointerException here, before any request is sent.
                it.put("uid", GlobalApp.getCurrentAccount()!!.uid!!)
                it.put("v_p", "72"); it.put("extparam", "discover|new_feed")
                // An empty maxId leaves max_id out entirely, so that request carries no cursor;
                // any other value is sent unchanged.
                if (maxId.isNotEmpty()) {
                    it.put("max_id", maxId)
                }
            }
        )

    override suspend fun fetchStatusList(uid: Long, feedGroup: String, page: Int): StatusResult =
        remoteSource.getFriendsTimeLine(uid, feedGroup, page)

    override suspend fun fetchStatusDetail(
        context: Context, status: Status, account: Account, content: String, refreshUser: Boolean
    ): ResStatus =
        remoteSource.newStatus(context, status, account, content, refreshUser)

    override fun putStatus(status: Status): Long = localSource.statusBox.put(status)
    override fun putStatuses(statusList: ToMany<Status>) { localSource.statusBox.put(statusList) }
    override fun removeStatus(status: Status): Boolean = localSource.statusBox.remove(status)

    /**
     * A box id of 0 means the status was never put, so this returns false without a lookup;
     * otherwise it is true only if get finds a stored object under that id, so a status removed
     * after being put gives false.
     */
    override fun hasStatus(status: Status): Boolean =
        status.objBoxId != 0L && localSource.statusBox.get(status.objBoxId) != null

    override suspend fun fetchRepostStatus(
        context: Context, id: Long, status: Status, account: Account, type: Int
    ): ResRepostStatus = remoteSource.repostStatus(context, id, status, account, type)

    /**
     * The lookup matches on statusIdStr alone, so an existing record is refreshed whatever userId
     * it carries; only a new record takes the current user's id.
     */
    override fun markStatusViewed(idstr: String) {
        val existing = localSource.statusRecordBox.query()
            .equal(ViewedStatusRecord_.statusIdStr, idstr)
            .build().findFirst()

        if (existing != null) {
            // A newer createdAt moves the record to the front of queryViewedRecords, which sorts
            // by createdAt descending; put on an object with a nonzero id updates that row in
            // place.
            existing.createdAt = System.currentTimeMillis()
            localSource.statusRecordBox.put(existing)
        } else {
            localSource.statusRecordBox.put(
                ViewedStatusRecord(
                    userId = GlobalApp.getAccountUserId(),
                    statusIdStr = idstr,
                    createdAt = System.currentTimeMillis()
                )
            )
        }
    }

    override suspend fun fetchRefreshedFeed(refresh: String): StatusResult =
        remoteSource.statusApi.getUnreadFriendsTimeline(
            newCheckedMap(refresh, "refresh", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("refresh", refresh)
            }
        )

    override suspend fun fetchStatusById(id: Long): ResStatus =
        remoteSource.statusApi.showStatus(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("id", id.toString())
            }
        )

    override suspend fun fetchLongText(status: String): ResLongTextShow =
        remoteSource.statusApi.getLongTextBatch(
            newCheckedMap(status, "status", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001")
                // The status id is also sent wrapped as JSON, e.g. status "42" gives
                // {"longtexts":["42"]}.
                it.put("preload_datas", Gson().toJson(mapOf("longtexts" to listOf(status))))
            }
        )

    override suspend fun fetchVisibleStatus(id: Long, visible: Int): StatusResult =
        remoteSource.statusApi.modifyVisible(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("ids", id.toString())
                // A visibility of 6 is sent as "2"; every other value goes as its own number, e.g.
                // 1 gives "1". modifyVisible reaches here with the status's shareScope.
                it.put("visible", if (visible != 6) visible.toString() else "2")
                it.put("vp", "46"); it.put("vf", "2")
            }
        )

    override suspend fun fetchStatusWithLongText(id: Long): ResStatus =
        remoteSource.statusApi.showStatus(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("id", id.toString())
                // Same request as fetchStatusById, plus isGetLongText=1.
                it.put("isGetLongText", "1")
            }
        )

    override fun insertStatus(status: Status): Long = localSource.statusBox.put(status)

    override suspend fun fetchStatusesByIdList(ids: String): StatusResult =
        remoteSource.statusApi.showStatusesBatch(
            newCheckedMap(ids, "ids", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("ids", ids)
            }
        )

    override fun deleteViewedRecord(id: Long) {
        // Keeps only rows passed by filterByCurrentUser whose statusIdStr equals the id as text,
        // e.g. id 42 matches "42"; only the first match is removed, and with no match the box is
        // left untouched.
        val candidate = localSource.statusRecordBox.query()
            .also { filterByCurrentUser(it, ViewedStatusRecord_.userId) }
            .equal(ViewedStatusRecord_.statusIdStr, id.toString())
            .build().findFirst()
        if (candidate != null) {
            localSource.statusRecordBox.remove(candidate)
        }
    }

    override suspend fun fetchReposts(id: Long, page: Int): ResStatusReposts =
        remoteSource.statusApi.getHotRepostTimeline(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("id", id.toString())
                it.put("page", page.toString()); it.put("count", "20")
                it.put("vf", "2"); it.put("vp", "72")
            }
        )

    override suspend fun fetchHotStatuses(containerId: String, maxId: Long): ResHotStatus {
        val params = HashMap<String, String>()
        // maxId 0 asks for the first page with since_id and max_adid both "0"; any other value is
        // sent as max_id, and those two keys are left out.
        if (maxId == 0L) {
            params["since_id"] = "0"; params["max_adid"] = "0"
        } else {
            params["max_id"] = maxId.toString()
        }
        // The uid is the signed-in user's id; a missing account or user throws here, before the
        // request.
        params["uid"] = GlobalApp.getCurrentAccount()!!.user!!.id.toString()
        params["count"] = "15"
        params["refresh_sourceid"] = "10000001"
        params["ignore_inturrpted_error"] = "true"
        params["containerid"] = containerId
        params["show_toplist"] = "1"
        params["load_mode"] = "0"
        params["extparam"] = "discover|new_feed"
        params["trim_page_recom"] = "0"
        params["need_jump_scheme"] = "1"
        // Unlike the other calls, this one passes the account map and the paging map as two
        // separate arguments.
        return remoteSource.statusApi.getUnreadHotTimeline(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001")
            }, params
        )
    }

    /**
     * page is 1-based: the offset is (page - 1) * count, so page 3 with count 20 skips 40 records
     * and returns up to the next 20, newest createdAt first.
     */
    override fun queryViewedRecords(page: Long, count: Long): List<ViewedStatusRecord> =
        localSource.statusRecordBox.query()
            .also { filterByCurrentUser(it, ViewedStatusRecord_.userId) }
            .order(ViewedStatusRecord_.createdAt, QueryBuilder.DESCENDING)
            .build().find((page - 1L) * count, count)

    override fun clearViewedRecords() {
        // Filters by the signed-in user's id directly and throws if no account or user is set; the
        // long array from findIds is turned into a list for removeByIds, and an empty result
        // removes nothing.
        localSource.statusRecordBox.query()
            .equal(ViewedStatusRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
            .build().findIds().toMutableList().let { ids -> localSource.statusRecordBox.removeByIds(ids) }
    }

    /**
     * Sends every paging and filter argument as a string to statusApi.getMentions, with trimUser
     * true as "1" and false as "0".
     */
    override suspend fun fetchUserTimeline(
        sinceId: Long, maxId: Long, count: Int, page: Int,
        filterByAuthor: Int, filterBySource: Int, filterByType: Int, trimUser: Boolean
    ): StatusResult =
        remoteSource.statusApi.getMentions(
            newPairMap("c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001")
                it.put("since_id", sinceId.toString()); it.put("max_id", maxId.toString())
                it.put("count", count.toString()); it.put("page", page.toString())
                it.put("filter_by_author", filterByAuthor.toString())
                it.put("filter_by_source", filterBySource.toString())
                it.put("filter_by_type", filterByType.toString())
                it.put("trim_user", if (trimUser) "1" else "0")
            }
        )

    override suspend fun fetchVideoBatch(videoIds: String): ResVideoBatch =
        remoteSource.statusApi.getVideoPlaybackBatch(
            newCheckedMap(videoIds, "videoIds", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("types", "video")
                it.put("media_ids", videoIds); it.put("protocols", "general")
            }
        )

    /**
     * Only the server request is made here; the local box is not changed, which removeStatus does.
     */
    override suspend fun deleteStatus(status: Status): ResStatus =
        remoteSource.statusApi.destroyStatus(
            newCheckedMap(status.id.toString(), "id", "c", "weicoabroad").also {
                putAccountFields(it, "s", "gsid", "aid"); it.put("from", "1299295010")
                it.put("source", "YOUR_APP_KEY"); it.put("lang", "zh_CN")
                it.put("wm", "2468_1001"); it.put("id", status.id.toString())
            }
        )

    /**
     * Sends status.id and status.shareScope through fetchVisibleStatus, so a shareScope of 6 goes
     * out as "2".
     */
    override suspend fun modifyVisible(status: Status, taskId: String): StatusResult =
        fetchVisibleStatus(status.id, status.shareScope)

    /**
     * Reposts by the reposted status's id with type 0, using the app context and current account
     * from GlobalApp; it throws if repostStatus or the current account is null.
     */
    override suspend fun repostStatus(status: Status, taskId: String): ResRepostStatus =
        fetchRepostStatus(GlobalApp.appContext, status.repostStatus!!.id, status, GlobalApp.currentAccount!!, 0)

    /**
     * Same box put as putStatus and insertStatus: it inserts or updates by box id and returns that
     * id.
     */
    override fun updateStatus(status: Status): Long = localSource.statusBox.put(status)
}
