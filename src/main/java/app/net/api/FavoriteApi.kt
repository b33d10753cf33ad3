/*
 * Retrofit suspend calls that list favorites through query parameters and add or remove one
 * through a form-encoded body. Both changes decode to ResCollectStatus, so callers read the
 * resulting state the same way for either direction.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResCollectStatus
import com.pelnerex.vepor.mvp.bean.ResFavorites
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface FavoriteApi {
    @GET("/2/favorites")
    suspend fun getFavorites(@QueryMap query: Map<String, String>): ResFavorites

    @FormUrlEncoded
    @POST("/2/favorites/create")
    suspend fun createFavorite(@FieldMap form: Map<String, String>): ResCollectStatus

    @FormUrlEncoded
    @POST("/2/favorites/destroy")
    suspend fun destroyFavorite(@FieldMap form: Map<String, String>): ResCollectStatus
}
