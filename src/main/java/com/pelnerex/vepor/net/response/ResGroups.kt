package com.pelnerex.vepor.net.response

import com.google.gson.annotations.SerializedName

/**
 * 分组列表
 */
data class ResGroups(@SerializedName("total_number") private val totalNumber: String?,
                     val lists: MutableList<Group>?) {
    /**
     * 分组
     */
    data class Group(val id: String?,
                     val name: String?,
                     val mode: String?,
                     @SerializedName("member_count") val memberCount: Long)
}
