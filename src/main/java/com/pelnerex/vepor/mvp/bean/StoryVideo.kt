/*
 * Models one story video segment that Gson reads from JSON, with @SerializedName mapping
 * snake_case keys onto camelCase properties and a default on every property.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

data class StoryVideo(
        val cover: String = "",
        @SerializedName("create_time")
        val createTime: Long = 0,
        @SerializedName("nickname")
        val nickName: String = "",
        @SerializedName("owner_id")
        val ownerId: Long = 0,
        @SerializedName("segment_duration")
        val segmentDuration: Long = 0,
        @SerializedName("segment_id")
        val segmentId: Long = 0,
        val url: String = ""
)
