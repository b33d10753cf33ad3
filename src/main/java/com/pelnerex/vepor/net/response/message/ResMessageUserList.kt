/*
 * Decodes one cursor-paged page of conversations, each a MessageUserItem, plus a total count read
 * from the key totalNumber.
 */
package com.pelnerex.vepor.net.response.message

import com.google.gson.annotations.SerializedName

data class ResMessageUserList(
    @SerializedName("next_cursor")
    val nextCursor: String?,
    @SerializedName("previous_cursor")
    val previousCursor: String?,
    val totalNumber: Int,
    @SerializedName("user_list")
    val userList: List<MessageUserItem>?
)
