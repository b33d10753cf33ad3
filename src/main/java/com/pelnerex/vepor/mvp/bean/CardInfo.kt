/*
 * Gson model of a card that maps snake_case JSON keys onto fields and nests optional PageInfo and
 * VoteObject. Because every parameter has a default, Kotlin also provides a no-argument
 * constructor.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardInfo(
    @SerializedName("card_type") val cardType: String = "",
    @SerializedName("page_id") val pageId: String = "",
    @SerializedName("page_info") val pageInfo: PageInfo? = null,
    @SerializedName("pic_url") val picUrl: String = "",
    val scheme: String = "",
    @SerializedName("sub_type") val subType: String = "",
    val title: String = "",
    @SerializedName("title_color_type") val titleColorType: String = "",
    @SerializedName("vote_object") val voteObject: VoteObject? = null
) : Serializable
