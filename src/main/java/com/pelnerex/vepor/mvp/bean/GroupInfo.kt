package com.pelnerex.vepor.mvp.bean

import g.m.d.y.b
import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists and absent values stay 0 or null.
 */
data class GroupInfo(
        var id: Long = 0,
        @b("group_name") var groupName: String? = null,
        @b("list_id") var listId: String? = null,
        @b("member_count") var memberCount: Int = 0,
        var name: String? = null,
        @b("ownername")var ownerName: String? = null,
        @b("round_avatar")var roundAvatar: String? = null,
        @b("total_number") var totalNumber: Int = 0,
        var users: List<User>? = null
) : Serializable
