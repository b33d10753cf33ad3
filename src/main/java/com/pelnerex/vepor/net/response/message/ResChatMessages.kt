/*
 * Decodes one page of a chat's messages, with cursors for paging both ways and the id of the
 * message last read.
 */
package com.pelnerex.vepor.net.response.message

import com.google.gson.annotations.SerializedName

/**
 * totalNumber and following have no annotation, so each is matched by its own name.
 */
data class ResChatMessages(
    @SerializedName("next_cursor")
    val nextCursor: String?,
    @SerializedName("previous_cursor")
    val previousCursor: String?,
    val totalNumber: Int,
    @SerializedName("direct_messages")
    val directMessages: List<DirectMessage>?,
    val following: Boolean,
    @SerializedName("last_read_mid")
    val lastReadMid: Long,
)
