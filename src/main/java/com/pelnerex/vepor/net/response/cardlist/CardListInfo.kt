package com.pelnerex.vepor.net.response.cardlist

import com.google.gson.annotations.SerializedName

/**
 * total is a String here but an Int in CardPageInfo; showStyle reads 0 when absent.
 */
data class CardListInfo(
    @SerializedName("cardlist_head_cards")
    var cardListHeaders: List<CardListHead>?,

    @SerializedName("cardlist_title")
    var cardListTitle: String?,

    @SerializedName("containerid")
    var containerId: String?,

    var desc: String?,

    var portrait: String?,

    @SerializedName("show_style")
    var showStyle: Int,

    @SerializedName("since_id")
    var sinceId: String?,

    var total: String?
)

/** since_id, the cursor of the next page, under the names the list presenters read it by. */
val CardListInfo?.cursor: String? get() = this?.sinceId
val CardListInfo?.nextCursor: String? get() = this?.sinceId
val CardListInfo?.pageCursor: String? get() = this?.sinceId
