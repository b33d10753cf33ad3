/*
 * Retrofit suspend calls for direct messages and reminders: sending, reading a conversation,
 * listing chat partners, single and batch deletion, spam reports, and reminder and push settings.
 * Writes post form bodies, while reads and the spam report use query maps. Several calls decode to
 * bare maps keyed by the server's field names, holding Boolean flags or, for batch deletion, Int
 * values.
 */
package app.net.api

import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.pelnerex.vepor.net.response.message.ResChatMessages
import com.pelnerex.vepor.net.response.message.ResMessageUserList
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * getMessageUnreadCount targets the same endpoint as GeneralApi.getUnreadCount and decodes to the
 * same UnreadMessage type. setNoticePushBatch is the only call here that sends both a URL query
 * map and a form body.
 */
interface MessageApi {
    /** 设置提醒计数 */
    @FormUrlEncoded
    @POST("/2/remind/set_count")
    suspend fun setRemindCount(@FieldMap form: Map<String, String>): Map<String, Boolean>

    /** 发消息 */
    @FormUrlEncoded
    @POST("/2/direct_messages/create")
    suspend fun createDirectMessage(@FieldMap form: Map<String, String>): DirectMessage

    /** 获取对话 */
    @GET("/2/direct_messages/conversation")
    suspend fun getConversation(@QueryMap query: Map<String, String>): ResChatMessages

    /** 获取未读消息数 */
    @GET("/2/remind/unread_count")
    suspend fun getMessageUnreadCount(@QueryMap query: Map<String, String>): UnreadMessage

    /** 删除消息 */
    @FormUrlEncoded
    @POST("/2/direct_messages/destroy")
    suspend fun destroyDirectMessage(@FieldMap form: Map<String, String>): DirectMessage

    /** 举报垃圾消息 */
    @GET("/2/report/spam")
    suspend fun reportSpam(@QueryMap query: Map<String, String>): Map<String, Boolean>

    /** 私信列表 */
    @GET("/2/direct_messages/user_list")
    suspend fun getMessageUserList(@QueryMap query: Map<String, String>): ResMessageUserList

    /** 批量删除私信 */
    @FormUrlEncoded
    @POST("/2/direct_messages/destroy_batch")
    suspend fun destroyDirectMessagesBatch(@FieldMap form: Map<String, String>): Map<String, Int>

    /** 批量设置通知推送 */
    @FormUrlEncoded
    @POST("/2/notice_push/set_batch")
    suspend fun setNoticePushBatch(
        @QueryMap query: Map<String, String>,
        @FieldMap form: Map<String, String>
    ): Map<String, Boolean>
}
