/*
 * Declares one Retrofit suspend GET that reads the repost timeline from query parameters into
 * ResStatusReposts.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResStatusReposts
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RepostApi {
    /** 获取转发时间线 */
    @GET("/2/statuses/repost_timeline")
    suspend fun getRepostTimeline(@QueryMap params: Map<String, String>): ResStatusReposts
}
