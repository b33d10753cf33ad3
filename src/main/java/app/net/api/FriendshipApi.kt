/*
 * Retrofit suspend calls for following: two list reads decoded as ResFriendList, and follow and
 * unfollow posts that send form bodies.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResFriendList
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Both follow changes decode the answer as the affected user's User record rather than a status
 * flag, so callers get the user back directly.
 */
interface FriendshipApi {
    /** 关注列表 */
    @GET("/2/friendships/friends")
    suspend fun getFriends(@QueryMap query: Map<String, String>): ResFriendList

    /** 关注 */
    @FormUrlEncoded
    @POST("/2/friendships/create")
    suspend fun createFriendship(@FieldMap form: Map<String, String>): User

    /** 取消关注 */
    @FormUrlEncoded
    @POST("/2/friendships/destroy")
    suspend fun destroyFriendship(@FieldMap form: Map<String, String>): User

    /** 双向关注列表 */
    @GET("/2/friendships/bilateral")
    suspend fun getBilateralFriends(@QueryMap query: Map<String, String>): ResFriendList
}
