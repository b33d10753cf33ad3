/*
 * Retrofit suspend calls for likes. Setting a like decodes to ResLikeStatus. Cancel, destroy and
 * update decode their JSON object into a Map of Boolean, so callers look flags up by the server's
 * field names. Received likes come back as LikedResult, and the like list as ResStatusLikes.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.LikedResult
import com.pelnerex.vepor.mvp.bean.ResLikeStatus
import com.pelnerex.vepor.net.response.ResStatusLikes
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every call except showLikes sends a form-encoded body, including getLikedToMe, which reads data
 * but is still declared as a POST.
 */
interface LikeApi {
    /** 设置点赞 */
    @FormUrlEncoded
    @POST("/2/like/set_like")
    suspend fun setLike(@FieldMap form: Map<String, String>): ResLikeStatus

    /** 取消点赞 */
    @FormUrlEncoded
    @POST("/2/like/cancel_like")
    suspend fun cancelLike(@FieldMap form: Map<String, String>): Map<String, Boolean>

    /** 销毁点赞 */
    @FormUrlEncoded
    @POST("/2/like/destroy")
    suspend fun destroyLike(@FieldMap form: Map<String, String>): Map<String, Boolean>

    /** 更新点赞 */
    @FormUrlEncoded
    @POST("/2/like/update")
    suspend fun updateLike(@FieldMap form: Map<String, String>): Map<String, Boolean>

    /** 获取我收到的赞 */
    @FormUrlEncoded
    @POST("/2/like/to_me")
    suspend fun getLikedToMe(@FieldMap form: Map<String, String>): LikedResult

    /** 显示点赞列表 */
    @GET("/2/like/show")
    suspend fun showLikes(@QueryMap query: Map<String, String>): ResStatusLikes
}
