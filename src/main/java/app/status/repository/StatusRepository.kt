/*
 * Declares the status data contract: suspend calls that fetch statuses, reposts, long text, hot
 * lists and videos over the network, and plain calls that read and write the local status box and
 * viewed-record box. The suspend members must be called from a coroutine, while the box members
 * run synchronously on the calling thread.
 */
package app.status.repository

import android.content.Context
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResHotStatus
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.ResStatusReposts
import com.pelnerex.vepor.mvp.bean.ResVideoBatch
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import com.pelnerex.vepor.net.response.ResLongTextShow
import io.objectbox.relation.ToMany

interface StatusRepository {
    /**
     * pullDown picks refresh or load-more mode; an empty maxId leaves the max_id cursor out of the
     * request.
     */
    suspend fun fetchFeedPage(pullDown: Boolean, lon: Double, lat: Double, count: Int, maxId: String): StatusResult
    suspend fun fetchStatusList(uid: Long, feedGroup: String, page: Int): StatusResult
    suspend fun fetchStatusDetail(context: Context, status: Status, account: Account, content: String, refreshUser: Boolean): ResStatus
    /**
     * In the implementation, putStatus, insertStatus and updateStatus all do the same box put,
     * which inserts when the box id is 0, updates otherwise, and returns the id.
     */
    fun putStatus(status: Status): Long
    fun putStatuses(statusList: ToMany<Status>)
    fun removeStatus(status: Status): Boolean
    /** Whether the local box holds this status (by its box id). */
    fun hasStatus(status: Status): Boolean

    suspend fun fetchRepostStatus(context: Context, id: Long, status: Status, account: Account, type: Int): ResRepostStatus
    /**
     * Marks idstr as viewed now: if a record with that id exists, its time is refreshed and no
     * second record is added.
     */
    fun markStatusViewed(idstr: String)
    suspend fun fetchRefreshedFeed(refresh: String): StatusResult
    suspend fun fetchStatusById(id: Long): ResStatus
    suspend fun fetchLongText(status: String): ResLongTextShow
    suspend fun fetchVisibleStatus(id: Long, visible: Int): StatusResult
    suspend fun fetchStatusWithLongText(id: Long): ResStatus
    fun insertStatus(status: Status): Long

    suspend fun fetchStatusesByIdList(ids: String): StatusResult
    /**
     * id is a status id, matched as text against statusIdStr, not the record's own box id.
     */
    fun deleteViewedRecord(id: Long)
    suspend fun fetchReposts(id: Long, page: Int): ResStatusReposts
    suspend fun fetchHotStatuses(containerId: String, maxId: Long): ResHotStatus
    /**
     * page starts at 1; each page holds up to count of the current user's records, newest viewed
     * first.
     */
    fun queryViewedRecords(page: Long, count: Long): List<ViewedStatusRecord>
    fun clearViewedRecords()
    suspend fun fetchUserTimeline(sinceId: Long, maxId: Long, count: Int, page: Int, filterByAuthor: Int, filterBySource: Int, filterByType: Int, trimUser: Boolean): StatusResult
    suspend fun fetchVideoBatch(videoIds: String): ResVideoBatch

    /** Deletes a sent status on the server. */
    suspend fun deleteStatus(status: Status): ResStatus
    /**
     * Sends the status's shareScope as its new visibility; taskId holds the former one, which the
     * caller restores on failure.
     */
    suspend fun modifyVisible(status: Status, taskId: String): StatusResult
    /** Sends a quick repost: status is the local repost, its repostStatus the reposted one. */
    suspend fun repostStatus(status: Status, taskId: String): ResRepostStatus
    fun updateStatus(status: Status): Long
}
