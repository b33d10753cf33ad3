/*
 * Holds one story slide's segment id, duration and URL as Gson reads them, with equality and
 * hashing over all three fields.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class StorySlide {
    @SerializedName("segment_id")
    private val segmentId: Long = 0

    @SerializedName("segment_duration")
    private val segmentDuration: Long = 0

    private val url: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is StorySlide) {
            return segmentId == other.segmentId && segmentDuration == other.segmentDuration && url == other.url
        }
        return false
    }

    override fun hashCode(): Int {
        var result = segmentId.hashCode()
        result = 31 * result + segmentDuration.hashCode()
        // The null check covers a URL that Gson can set to null from JSON despite the non-null
        // Kotlin type.
        result = 31 * result + (if (url != null) url.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        return "StorySlide(segmentId=$segmentId, segmentDuration=$segmentDuration, url=$url)"
    }
}
