/*
 * Describes a user group that Gson builds, with @SerializedName mapping the snake_case keys. Every
 * field has a default, which gives a no-argument constructor, so missing keys leave 0 or null.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupInfo(
        var id: Long = 0,
        @SerializedName("group_name") var groupName: String? = null,
        @SerializedName("list_id") var listId: String? = null,
        @SerializedName("member_count") var memberCount: Int = 0,
        var name: String? = null,
        @SerializedName("ownername")var ownerName: String? = null,
        @SerializedName("round_avatar")var roundAvatar: String? = null,
        @SerializedName("total_number") var totalNumber: Int = 0,
        var users: List<User>? = null
) : Serializable
