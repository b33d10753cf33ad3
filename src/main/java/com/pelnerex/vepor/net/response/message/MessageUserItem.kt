/*
 * Pairs a conversation partner with its unread count, latest direct message and the time read from
 * last_at, one entry in a conversation list.
 */
package com.pelnerex.vepor.net.response.message

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.MessageGroupUser

data class MessageUserItem(
    val user: MessageGroupUser,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("direct_message")
    val directMessage: DirectMessage,
    @SerializedName("last_at")
    val lastTime: String
)
