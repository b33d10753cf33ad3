/*
 * Retrofit suspend calls for managing groups and their members. Reads pass query maps and return
 * ResGroups, ResGroupItems or ResFriendList. Single-group changes return the affected
 * ResGroups.Group, while ordering and member adds return ResGroupResult. Changes post form bodies,
 * except ordering, which is multipart, and updateGroup, which is a GET.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.ResGroupItems
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResGroupResult
import com.pelnerex.vepor.net.response.ResGroups
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

interface GroupApi {
    @GET("/2/groups")
    suspend fun getGroups(@QueryMap query: Map<String, String>): ResGroups

    @GET("/2/groups/allgroups")
    suspend fun getAllGroups(@QueryMap query: Map<String, String>): ResGroupItems

    @FormUrlEncoded
    @POST("/2/!/groups/destroy")
    suspend fun destroyGroup(@FieldMap form: Map<String, String>): ResGroups.Group

    /**
     * Both member reads decode to ResFriendList, the same type FriendshipApi uses for follow
     * lists.
     */
    @GET("/2/groups/allmembers")
    suspend fun getGroupMembers(@QueryMap query: Map<String, String>): ResFriendList

    @GET("/2/groups/allmembers_outgroup")
    suspend fun getOutgroupMembers(@QueryMap query: Map<String, String>): ResFriendList

    @FormUrlEncoded
    @POST("/2/groups/members_destroy")
    suspend fun destroyGroupMembers(@FieldMap form: Map<String, String>): ResGroups.Group

    @GET("/2/groups/update_lists")
    suspend fun getGroupLists(@QueryMap query: Map<String, String>): ResGroups

    @FormUrlEncoded
    @POST("/2/groups/create")
    suspend fun createGroup(@FieldMap form: Map<String, String>): ResGroups.Group

    /**
     * Sends query parameters in the URL and each PartMap entry as a separate multipart part,
     * unlike the form-encoded posts around it.
     */
    @Multipart
    @POST("/2/groups/order")
    suspend fun orderGroups(
        @QueryMap query: Map<String, String>,
        @PartMap parts: Map<String, String>
    ): ResGroupResult

    @FormUrlEncoded
    @POST("/2/groups/members_add")
    suspend fun addGroupMembers(@FieldMap form: Map<String, String>): ResGroupResult

    /**
     * This change is declared as a GET, so its parameters ride in the URL query, and the answer
     * decodes as the updated group record.
     */
    @GET("/2/groups/update")
    suspend fun updateGroup(@QueryMap query: Map<String, String>): ResGroups.Group
}
