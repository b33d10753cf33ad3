package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.User

import com.google.gson.annotations.SerializedName

/**
 * 互相关注对象列表
 */
data class ResFriendList(@SerializedName("total_number") private val totalNumber: String?,
                         @SerializedName("next_cursor") val nextCursor: Long,
                         val users: MutableList<User>)
