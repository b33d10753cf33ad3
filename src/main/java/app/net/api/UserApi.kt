/*
 * Retrofit suspend calls for user records, remarks, user timelines, profiles and block filters.
 * The two block-filter calls are multipart POSTs that send a query map plus one part per map
 * entry. Both of them decode to ResBlockUser.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResponseProfile
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * showUser hits the same endpoint, with the same return type, as AccountApi.showAccountUser.
 */
interface UserApi {
    // --- 用户 ---
    @GET("/2/users/show")
    suspend fun showUser(@QueryMap query: Map<String, String>): User

    @Multipart
    @POST("/2/!/blocks/filters/update")
    suspend fun updateBlockFilters(
        @QueryMap query: Map<String, String>,
        @PartMap parts: Map<String, String>
    ): ResBlockUser

    /**
     * A remark change declared as a GET: its parameters ride in the URL query, and it returns the
     * updated User.
     */
    @GET("/2/friendships/remark_update")
    suspend fun updateRemark(@QueryMap query: Map<String, String>): User

    @GET("/2/statuses/user_timeline")
    suspend fun getUserTimeline(@QueryMap query: Map<String, String>): StatusResult

    @Multipart
    @POST("/2/!/blocks/filters/deleteAll")
    suspend fun deleteAllBlockFilters(
        @QueryMap query: Map<String, String>,
        @PartMap parts: Map<String, String>
    ): ResBlockUser

    @GET("/2/profile")
    suspend fun getProfile(@QueryMap query: Map<String, String>): ResponseProfile
}
