/*
 * Retrofit suspend calls for statuses: timelines, single and batch lookups, long-text and video
 * playback batches, and posting, reposting, deleting and visibility changes. Most timelines decode
 * to StatusResult. The unread_hot_timeline endpoint is declared three times: as a form POST, as a
 * POST with query and form maps returning ResHotStatus, and as a GET. The caller's choice of
 * method decides which response type is parsed.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResHotStatus
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.ResStatusReposts
import com.pelnerex.vepor.mvp.bean.ResVideoBatch
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.net.response.ResLongTextShow
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface StatusApi {
    @GET("/2/statuses/friends_timeline")
    suspend fun getFriendsTimeline(@QueryMap params: Map<String, String>): StatusResult

    @GET("/2/statuses/hot_repost_timeline")
    suspend fun getHotRepostTimeline(@QueryMap params: Map<String, String>): ResStatusReposts

    @GET("/2/statuses/show")
    suspend fun showStatus(@QueryMap params: Map<String, String>): ResStatus

    /**
     * This path has no leading slash, so Retrofit resolves it under the base URL's path instead of
     * at the host root, unlike the other paths here.
     */
    @GET("2/!/statuses/show_batch")
    suspend fun showStatusesBatch(@QueryMap params: Map<String, String>): StatusResult

    @GET("/2/statuses/longtext_show_batch")
    suspend fun getLongTextBatch(@QueryMap params: Map<String, String>): ResLongTextShow

    @GET("/2/!/multimedia/playback/batch_get")
    suspend fun getVideoPlaybackBatch(@QueryMap params: Map<String, String>): ResVideoBatch

    @GET("/2/statuses/mentions")
    suspend fun getMentions(@QueryMap params: Map<String, String>): StatusResult

    /**
     * A visibility change declared as a GET: its parameters go in the URL query, and the answer
     * decodes as StatusResult.
     */
    @GET("/2/statuses/modify_visible")
    suspend fun modifyVisible(@QueryMap params: Map<String, String>): StatusResult

    /**
     * Send, repost and destroy all post form bodies. Send and destroy decode to ResStatus, while
     * repost decodes to ResRepostStatus.
     */
    @FormUrlEncoded
    @POST("/2/statuses/send")
    suspend fun sendStatus(@FieldMap form: Map<String, String>): ResStatus

    @FormUrlEncoded
    @POST("/2/statuses/repost")
    suspend fun repostStatus(@FieldMap form: Map<String, String>): ResRepostStatus

    @FormUrlEncoded
    @POST("/2/statuses/destroy")
    suspend fun destroyStatus(@FieldMap form: Map<String, String>): ResStatus

    // 热门微博未读
    @FormUrlEncoded
    @POST("/2/statuses/unread_hot_timeline")
    suspend fun getHotTimeline(@FieldMap form: Map<String, String>): StatusResult

    @GET("/2/statuses/unread_friends_timeline")
    suspend fun getUnreadFriendsTimeline(@QueryMap query: Map<String, String>): StatusResult

    /**
     * Unlike getHotTimeline on the same endpoint, this call also sends a query map and decodes to
     * ResHotStatus instead of StatusResult.
     */
    @FormUrlEncoded
    @POST("/2/statuses/unread_hot_timeline")
    suspend fun getUnreadHotTimeline(
        @QueryMap query: Map<String, String>,
        @FieldMap form: Map<String, String>
    ): ResHotStatus

    /**
     * The discover feed: the hot timeline read with a GET, paged by max_id.
     */
    @GET("/2/statuses/unread_hot_timeline")
    suspend fun getFeedTimeline(@QueryMap query: Map<String, String>): StatusResult

    @GET("/2/groups/timeline")
    suspend fun getGroupTimeline(@QueryMap params: Map<String, String>): StatusResult
}
