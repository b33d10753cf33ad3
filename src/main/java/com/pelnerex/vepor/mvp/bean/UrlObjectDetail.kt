/*
 * Holds the details of the object a link points at, as filled from JSON by Gson. Snake_case keys
 * reach camelCase properties through @SerializedName, and the other fields match by their own
 * names. Every field is nullable or zeroed, so a missing key leaves the default.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * image is typed Any?, so Gson fills it with whatever shape the JSON holds, such as a map, list,
 * string or number, and callers must check its type. Private fields like timestamp and uuid are
 * still set by Gson through reflection.
 */
data class UrlObjectDetail(
        var id: String? = null,
        var fid: String? = null,
        @SerializedName("target_url") var targetUrl: String? = null,
        @SerializedName("video_orientation") var videoOrientation: String? = null,
        private var timestamp: Long = 0,
        private var uuid: Long = 0,
        var duration: Double = 0.toDouble(),
        var urls: MediaInfo? = null,
        var stream: VideoStream? = null,
        @SerializedName("object_type") var objectType: String? = null,
        @SerializedName("owner_name") var ownerName: String? = null,
        @SerializedName("group_name") private var groupName: String? = null,
        @SerializedName("member_count") var memberCountStr: String? = null,
        @SerializedName("author_mid") private var authorMid: String? = null,
        var summary: String? = null,
        var image: Any? = null,
        @SerializedName("display_name") var displayName: String? = null,
        @SerializedName("vote_object") var voteObject: VoteObject? = null,
        var lookers: String? = null,
        @SerializedName("ext_info") var extInfo: VideoExtInfo? = null,
        @SerializedName("display_price") var displayPrice: String? = null,
        var price: String? = null,
        @SerializedName("full_image") var fullImage: Pic? = null
)
