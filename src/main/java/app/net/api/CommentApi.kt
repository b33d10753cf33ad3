/*
 * Retrofit suspend calls for status comments. Five GET lists all decode to ResStatusComments, and
 * an allowance check decodes to CommentAllow. Create, reply and delete each return one
 * ResStatusComment. Reads pass parameters in the URL query, while create and reply send
 * form-encoded bodies.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.CommentAllow
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.ResStatusComments
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CommentApi {

    @GET("/2/comments/show")
    suspend fun showComments(@QueryMap params: Map<String, String>): ResStatusComments

    @GET("/2/comments/by_me")
    suspend fun getCommentsByMe(@QueryMap params: Map<String, String>): ResStatusComments

    @GET("/2/comments/to_me")
    suspend fun getCommentsToMe(@QueryMap params: Map<String, String>): ResStatusComments

    @GET("/2/comments/mentions")
    suspend fun getMentionComments(@QueryMap params: Map<String, String>): ResStatusComments

    @GET("/2/comments/build_comments")
    suspend fun buildComments(@QueryMap params: Map<String, String>): ResStatusComments

    /**
     * Answers whether commenting is permitted, so it decodes to its own type rather than a comment
     * list.
     */
    @GET("/2/comments/allowed")
    suspend fun getCommentAllowance(@QueryMap params: Map<String, String>): CommentAllow

    @FormUrlEncoded
    @POST("/2/comments/create")
    suspend fun createComment(@FieldMap form: Map<String, String>): ResStatusComment

    @FormUrlEncoded
    @POST("/2/comments/reply")
    suspend fun replyComment(@FieldMap form: Map<String, String>): ResStatusComment

    /**
     * Deletion is declared as a GET, so the comment's identifying parameters travel in the URL
     * query rather than in a form body.
     */
    @GET("/2/comments/destroy")
    suspend fun destroyComment(@QueryMap params: Map<String, String>): ResStatusComment
}
