/*
 * Holds one direct message as Gson decodes it from a JSON response, with its sender and recipient,
 * status codes, attached media and any linked page or feed content.
 */
package com.pelnerex.vepor.net.response.message

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.PageInfo
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.UrlObject
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User

data class DirectMessage(
    val id: Long,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("sender_id")
    val senderId: Long,
    @SerializedName("recipient_id")
    val recipientId: Long,
    @SerializedName("sender_screen_name")
    val senderScreenName: String?,
    val sender: User?,
    val recipient: User?,
    @SerializedName("recipient_screen_name")
    val recipientScreenName: String?,
    val isLargeDm: Boolean,
    @SerializedName("msg_status")
    val msgStatus: Int,
    @SerializedName("group_chat_message_type")
    val groupChatMessageType: Int,
    @SerializedName("dm_type")
    val dmType: Int,
    @SerializedName("media_type")
    val mediaType: Int,
    @SerializedName("recall_status")
    val recallStatus: Int,
    @SerializedName("faith_status")
    val faithStatus: Int,
    @SerializedName("page_info")
    val pageInfo: PageInfo?,
    @SerializedName("url_objects")
    val urlObjectList: List<UrlObject>?,
    @SerializedName("url_struct")
    val urlStructList: List<UrlStruct>?,
    val type: Int,
    val attachments: List<Map<String, String>>?,
    val attFid: String?,
    val attFileName: String?,
    val attSoundTime: Int?,
    val text: String,
    @SerializedName("att_ids")
    val attIds: List<Long>?,
    @SerializedName("feed_info")
    val feedInfo: ResStatus?
)
