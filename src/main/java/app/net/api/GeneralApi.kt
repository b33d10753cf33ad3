/*
 * Retrofit suspend calls with no shared theme: voting, batch user lookup, device info, page follow
 * buttons, unread counts and nearby places. Most are GETs with query maps. The two vote calls are
 * multipart POSTs that also carry a query map. Each vote call shares its response type with its
 * undo counterpart, as the page-follow pair does, so both directions parse alike.
 */
package app.net.api

import app.network.converter.PageButtonInfo
import com.pelnerex.vepor.mvp.bean.ResBatchUserList
import com.pelnerex.vepor.mvp.bean.ResDeviceInfo
import com.pelnerex.vepor.mvp.bean.ResNearbyPios
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.VoteObject
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * Each vote call sends every PartMap entry as its own multipart part and decodes the answer as
 * VoteObject values keyed by JSON field name. getUnreadCount targets the same endpoint as
 * MessageApi.getMessageUnreadCount. getPageButton shares the PageButtonInfo type with both
 * page-follow calls.
 */
interface GeneralApi {
    /** 投票 */
    @Multipart
    @POST("/2//vote/vote")
    suspend fun vote(
        @QueryMap query: Map<String, String>,
        @PartMap parts: Map<String, String>
    ): Map<String, VoteObject>

    /** 取消投票 */
    @Multipart
    @POST("/2//vote/cancel")
    suspend fun cancelVote(
        @QueryMap query: Map<String, String>,
        @PartMap parts: Map<String, String>
    ): Map<String, VoteObject>

    /** 批量获取用户信息 */
    @GET("/2/!/users/show_batch")
    suspend fun showUsersBatch(@QueryMap query: Map<String, String>): ResBatchUserList

    /** 获取设备信息 */
    @GET("/2/device/get")
    suspend fun getDeviceInfo(@QueryMap query: Map<String, String>): ResDeviceInfo

    /** 关注页面 */
    @GET("/2/friendships_pages/create")
    suspend fun createFriendshipPage(@QueryMap query: Map<String, String>): PageButtonInfo

    /** 取消关注页面 */
    @GET("/2/friendships_pages/destroy")
    suspend fun destroyFriendshipPage(@QueryMap query: Map<String, String>): PageButtonInfo

    /** 获取未读消息数 */
    @GET("/2/remind/unread_count")
    suspend fun getUnreadCount(@QueryMap query: Map<String, String>): UnreadMessage

    /** 获取附近的 POI */
    @GET("/2/place/nearby_pois")
    suspend fun getNearbyPois(@QueryMap query: Map<String, String>): ResNearbyPios

    /** 获取页面按钮 */
    @GET("/2/page/button")
    suspend fun getPageButton(@QueryMap query: Map<String, String>): PageButtonInfo
}
