/*
 * Describes one media item in a video batch: its mediaId, an expireTime and an optional list of
 * ResVideoDetail entries, none of which can be set from outside the class.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class ResVideoBatchItem {
    @SerializedName("expire_time") private var expireTime: Int = 0
    /**
     * mediaId defaults to an empty string and details to null when the JSON omits them.
     */
    @SerializedName("media_id") var mediaId: String = ""
        private set
    var details: List<ResVideoDetail>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResVideoBatchItem) return false

        if (expireTime != other.expireTime) return false
        if (mediaId != other.mediaId) return false
        if (details != other.details) return false

        return true
    }

    /**
     * Starts from expireTime itself and folds in mediaId and details with the factor 31, with null
     * counting as 0.
     */
    override fun hashCode(): Int {
        var result = expireTime
        result = 31 * result + (mediaId?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResVideoBatchItem(expireTime=$expireTime, mediaId=$mediaId, details=$details)"
    }


}
