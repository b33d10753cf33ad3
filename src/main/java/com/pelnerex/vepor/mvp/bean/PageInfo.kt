/*
 * Serializable page model filled by Gson, with SerializedName mapping JSON keys onto Kotlin names.
 * For example, content1, content2 and content3 become firstContent, secondContent and
 * thirdContent, and slide_cover becomes storyInfo. Every constructor parameter has a default, so
 * any key missing from the JSON keeps its empty string, zero or null. Pictures come in two forms:
 * picInfo is a map from string to Pic, while pagePic and its width and height describe a single
 * image.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * cards holds nested PageInfo objects of the same shape. displayPicWidth and displayPicHeight have
 * no SerializedName, so Gson fills them only from keys spelled exactly that way; otherwise they
 * stay 0 until something assigns them.
 */
data class PageInfo(
        @SerializedName("type") val type: Int? = null,
        @SerializedName("page_id") var pageId: String = "",
        @SerializedName("object_type") var objectType: String? = null,
        @SerializedName("object_id") var objectId: String? = null,
        @SerializedName("content1") var firstContent: String = "",
        @SerializedName("content2") var secondContent: String = "",
        @SerializedName("content3") val thirdContent: String = "",
        @SerializedName("media_info") var mediaInfo: MediaInfo? = null,
        @SerializedName("pic_info") var picInfo: Map<String, Pic>? = null,
        val user: User? = null,
        @SerializedName("content2_html") val secondContentHtml: String? = null,
        @SerializedName("source_type") val sourceType: String = "",
        @SerializedName("page_pic") var pagePic: String = "",
        @SerializedName("page_title") var pageTitle: String = "",
        @SerializedName("page_desc") var pageDesc: String = "",
        @SerializedName("page_url") var pageUrl: String? = null,
        @SerializedName("oid") val oid: String? = null,
        @SerializedName("author_id") val authorId: Long? = null,
        val cards: List<PageInfo>? = null,
        @SerializedName("sina_multicard") val sinaMulticard: Int? = null,
        @SerializedName("card_info") var cardInfo: CardInfo? = null,
        val tips: String = "",
        @SerializedName("page_pic_width") val pagePicWidth: Int = 0,
        @SerializedName("slide_cover") val storyInfo: StoryInfo? = null,
        @SerializedName("page_pic_height") val pagePicHeight: Int = 0,
        var displayPicWidth: Int = 0,
        var displayPicHeight: Int = 0
) : Serializable {

    companion object {
        const val PAGE_WEBPAGE = "webpage"
        const val PAGE_VIDEO = "video"
        const val PAGE_LIVE = "live"
        const val PAGE_MOVIE = "movie"
        const val PAGE_AUDIO = "audio"
        const val PAGE_ARTICLE = "article"
        const val PAGE_VOTE = "vote"
        const val PAGE_APP = "app"
        const val PAGE_HUDONG_VOTE = "hudongvote"
        const val PAGE_USER = "user"
        const val PAGE_TOPIC = "topic"
        const val PAGE_STORY = "story"
        const val PAGE_PLACE = "place"
    }

    // Author details nested under the user key, with every field nullable. It is Serializable so
    // it can travel inside a serialized PageInfo.
    data class User(
            @SerializedName("screen_name") val screenName: String? = null,
            val id: String? = null,
            @SerializedName("avatar_large") val avatarLarge: String? = null,
            @SerializedName("profile_image_url") val profileImageUrl: String? = null
    ) : Serializable
}
