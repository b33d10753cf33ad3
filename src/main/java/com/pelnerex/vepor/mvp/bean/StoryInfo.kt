/*
 * Holds a story's slides and slide videos as Gson reads them, with value equality over both lists.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

class StoryInfo {
    @SerializedName("slides")
    private val slides: List<StorySlide>? = null

    @SerializedName("slide_videos")
    val videos: List<StoryVideo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is StoryInfo) {
            // The lists compare element by element, so slide equality rests on StorySlide's
            // equals; two null lists count as equal.
            return slides == other.slides && videos == other.videos
        }

        return false
    }

    override fun hashCode(): Int {
        var result = if (slides != null) slides.hashCode() else 0
        result = 31 * result + if (videos != null) videos.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "StoryInfo(slides=$slides, videos=$videos)"
    }
}
